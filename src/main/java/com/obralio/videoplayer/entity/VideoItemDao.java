/*
 * Maps VideoItem objects to rows of the VIDEO_ITEM SQLite table for greenDAO. The Properties
 * ordinals fix each field's column position, and bindValues, readKey and both readEntity methods
 * all use those same positions (0 to 10), so writes and reads line up. The key is the string id
 * that the entity already carries, not a generated row id, so an insert leaves the entity
 * unchanged. The seven text columns may hold NULL, while the three counters and the timestamp are
 * NOT NULL integers. createTable and dropTable are static and need only a Database, so schema
 * setup can run without a DAO instance.
 */
package com.obralio.videoplayer.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entity type VideoItem, key type String: the key is read from the ID column and never assigned by
 * SQLite.
 */
public class VideoItemDao extends AbstractDao<VideoItem, String> {

    public static final String TABLENAME = "VIDEO_ITEM";

    /**
     * Properties of entity VideoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset, and
         * only Id passes true as the primary-key flag. Statement parameters are 1-based, so a
         * field is bound at its ordinal plus one: Duration has ordinal 5, is read from cursor
         * column offset + 5 and is bound at parameter 6.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property ThumbnailURL = new Property(3, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property ChannelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property Duration = new Property(5, String.class, "duration", false, "DURATION");
        public final static Property PublishDate = new Property(6, String.class, "publishDate", false, "PUBLISH_DATE");
        /**
         * These four fields use primitive long, which matches the NOT NULL INTEGER columns. They
         * are always bound and read back with getLong, with no null check.
         */
        public final static Property ViewCount = new Property(7, long.class, "viewCount", false, "VIEW_COUNT");
        public final static Property LikeCount = new Property(8, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property DisLikeCount = new Property(9, long.class, "disLikeCount", false, "DIS_LIKE_COUNT");
        public final static Property TimeStamp = new Property(10, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public VideoItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The overload that takes a DaoSession ties this DAO to that session. The single-argument form
     * only uses the config.
     */
    public VideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running the statement again on an existing table is not an error.
        // Without it, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the parameter numbers in
        // bindValues. Moving a column means changing all three.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"THUMBNAIL_URL\" TEXT," + // 3: thumbnailURL
                "\"CHANNEL_NAME\" TEXT," + // 4: channelName
                "\"DURATION\" TEXT," + // 5: duration
                "\"PUBLISH_DATE\" TEXT," + // 6: publishDate
                "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 7: viewCount
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 8: likeCount
                "\"DIS_LIKE_COUNT\" INTEGER NOT NULL ," + // 9: disLikeCount
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 10: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists makes dropping a table that is not there a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoItem entity) {
        // The compiled statement is reused for every entity. Null text fields are skipped rather
        // than bound, so without clearing them they would keep the previous entity's values. After
        // clearBindings, every skipped parameter is NULL.
        stmt.clearBindings();
 
        // A null id is left unbound and so becomes NULL. The ID column is NOT NULL, so the id must
        // be set before the entity is inserted.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(4, thumbnailURL);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(7, publishDate);
        }
        // Parameters 8 to 11 carry ordinals 7 to 10. They are bound without a null check because
        // the getters return primitives.
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getLikeCount());
        stmt.bindLong(10, entity.getDisLikeCount());
        stmt.bindLong(11, entity.getTimeStamp());
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for the platform SQLiteStatement. Keep
     * the two in step whenever a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoItem entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(4, thumbnailURL);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(5, channelName);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(6, duration);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(7, publishDate);
        }
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getLikeCount());
        stmt.bindLong(10, entity.getDisLikeCount());
        stmt.bindLong(11, entity.getTimeStamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, at offset + 0. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VideoItem readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start part-way through a cursor that has other columns
        // before them. With offset 0 this reads columns 0 to 10. Text columns are null-checked,
        // while the NOT NULL counters are read directly.
        VideoItem entity = new VideoItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailURL
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // channelName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // publishDate
            cursor.getLong(offset + 7), // viewCount
            cursor.getLong(offset + 8), // likeCount
            cursor.getLong(offset + 9), // disLikeCount
            cursor.getLong(offset + 10) // timeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoItem entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChannelName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPublishDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setViewCount(cursor.getLong(offset + 7));
        entity.setLikeCount(cursor.getLong(offset + 8));
        entity.setDisLikeCount(cursor.getLong(offset + 9));
        entity.setTimeStamp(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoItem entity, long rowId) {
        // The key is the entity's own string id, so rowId is ignored and nothing is written back.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoItem entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoItem entity) {
        // The entity must not be null here. The result is false only when no id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates and refreshes on loaded VideoItem instances.
        return true;
    }
    
}
