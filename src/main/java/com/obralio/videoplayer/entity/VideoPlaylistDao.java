/*
 * Maps VideoPlaylist entries to rows of VIDEO_PLAYLIST, where each row links one video id string
 * to a numeric playlist id. The key is a nullable Long in the "_id" column: it is null before the
 * first insert, and updateKeyAfterInsert then copies the row id SQLite assigned back into the
 * entity. bindValues and readEntity share the column order of Properties, ordinals 0 to 2. Both
 * videoId and playlistId are NOT NULL columns.
 */
package com.obralio.videoplayer.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoPlaylistDao extends AbstractDao<VideoPlaylist, Long> {

    public static final String TABLENAME = "VIDEO_PLAYLIST";

    /**
     * Properties of entity VideoPlaylist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other columns, the key column is the lowercase "_id". Queries built from
         * Properties pick up that name automatically.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property PlaylistId = new Property(2, long.class, "playlistId", false, "PLAYLIST_ID");
    }


    public VideoPlaylistDao(DaoConfig config) {
        super(config);
    }

    public VideoPlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite assign a new, larger id to each
        // inserted row whose _id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAYLIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT NOT NULL ," + // 1: videoId
                "\"PLAYLIST_ID\" INTEGER NOT NULL );"); // 2: playlistId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoPlaylist entity) {
        stmt.clearBindings();
 
        // A null id stays unbound (NULL after clearBindings), so SQLite picks the next row id on
        // insert. A set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // videoId is bound with no null check. It must be non-null, because the platform
        // bindString rejects null and the column is NOT NULL.
        stmt.bindString(2, entity.getVideoId());
        stmt.bindLong(3, entity.getPlaylistId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoPlaylist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Mirrors the DatabaseStatement overload above. Both must change together.
        stmt.bindString(2, entity.getVideoId());
        stmt.bindLong(3, entity.getPlaylistId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoPlaylist readEntity(Cursor cursor, int offset) {
        // videoId is read without an isNull check because the schema keeps that column NOT NULL.
        VideoPlaylist entity = new VideoPlaylist(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // videoId
            cursor.getLong(offset + 2) // playlistId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoPlaylist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getString(offset + 1));
        entity.setPlaylistId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoPlaylist entity, long rowId) {
        // Writes the new row id into the entity so that later update or delete calls can find it
        // by key. For example, the first insert into an empty table usually gets row id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VideoPlaylist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoPlaylist entity) {
        // Returns false for an entry that has not been inserted yet, since the id is only set
        // after insert. The entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
