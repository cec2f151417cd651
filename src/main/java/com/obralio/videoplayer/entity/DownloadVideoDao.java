/*
 * Maps DownloadVideo objects to rows of the DOWNLOAD_VIDEO table and back for greenDAO.
 * createTable and dropTable manage the table. The two bindValues overloads fill an insert or
 * update statement from an entity's getters, while readKey and the readEntity overloads turn a
 * cursor row back into a key or an entity using the same column order. Each column's position has
 * to agree in four places: the Properties ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes and the 0-based cursor offsets. The key is the video's String id, which the caller sets
 * rather than SQLite.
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
 * DAO for DownloadVideo rows in DOWNLOAD_VIDEO. The key is the video's own String id.
 */
public class DownloadVideoDao extends AbstractDao<DownloadVideo, String> {

    public static final String TABLENAME = "DOWNLOAD_VIDEO";

    /**
     * Properties of entity DownloadVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, whether the property is the primary
         * key, and column name. The ordinal is the cursor offset that readEntity uses. For
         * example, Percent has ordinal 6, so it is read at offset + 6 and bound at index 7.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ThumbnailURL = new Property(2, String.class, "thumbnailURL", false, "THUMBNAIL_URL");
        public final static Property ChannelName = new Property(3, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property Duration = new Property(4, String.class, "duration", false, "DURATION");
        public final static Property DownloadStatus = new Property(5, int.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property Percent = new Property(6, int.class, "percent", false, "PERCENT");
        public final static Property DownloadTaskId = new Property(7, int.class, "downloadTaskId", false, "DOWNLOAD_TASK_ID");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property TimeStamp = new Property(10, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public DownloadVideoDao(DaoConfig config) {
        super(config);
    }

    public DownloadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns because the Java side always has a value. String
        // fields allow NULL, which bindValues produces by leaving them unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_VIDEO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailURL
                "\"CHANNEL_NAME\" TEXT," + // 3: channelName
                "\"DURATION\" TEXT," + // 4: duration
                "\"DOWNLOAD_STATUS\" INTEGER NOT NULL ," + // 5: downloadStatus
                "\"PERCENT\" INTEGER NOT NULL ," + // 6: percent
                "\"DOWNLOAD_TASK_ID\" INTEGER NOT NULL ," + // 7: downloadTaskId
                "\"FILE_NAME\" TEXT," + // 8: fileName
                "\"LOCAL_PATH\" TEXT," + // 9: localPath
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 10: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadVideo entity) {
        // Statements are compiled once and reused for each entity. Without clearing, a null field
        // would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQL parameter indexes start at 1, so the column with ordinal n is bound at n + 1;
            // id, ordinal 0, goes to index 1.
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(3, thumbnailURL);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(4, channelName);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        // The int and long fields are always bound. A fresh entry from DownloadVideo(VideoItem)
        // therefore stores 0 for status, percent, task id and timestamp.
        stmt.bindLong(6, entity.getDownloadStatus());
        stmt.bindLong(7, entity.getPercent());
        stmt.bindLong(8, entity.getDownloadTaskId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }
        stmt.bindLong(11, entity.getTimeStamp());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadVideo entity) {
        // This overload makes the same bindings for the framework statement type. Either overload
        // may be called, so the two have to stay identical.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String thumbnailURL = entity.getThumbnailURL();
        if (thumbnailURL != null) {
            stmt.bindString(3, thumbnailURL);
        }
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(4, channelName);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
        stmt.bindLong(6, entity.getDownloadStatus());
        stmt.bindLong(7, entity.getPercent());
        stmt.bindLong(8, entity.getDownloadTaskId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }
        stmt.bindLong(11, entity.getTimeStamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's data begins in the cursor: 0 for a plain query,
        // and higher when the cursor holds other columns first, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadVideo readEntity(Cursor cursor, int offset) {
        // Primitive columns are read with no null check because the table declares them NOT NULL;
        // the text columns map NULL to null.
        DownloadVideo entity = new DownloadVideo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailURL
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channelName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
            cursor.getInt(offset + 5), // downloadStatus
            cursor.getInt(offset + 6), // percent
            cursor.getInt(offset + 7), // downloadTaskId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localPath
            cursor.getLong(offset + 10) // timeStamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadVideo entity, int offset) {
        // Refreshes an existing instance in place, so objects already held elsewhere, such as in
        // the session's identity scope, see the current row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannelName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDownloadStatus(cursor.getInt(offset + 5));
        entity.setPercent(cursor.getInt(offset + 6));
        entity.setDownloadTaskId(cursor.getInt(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimeStamp(cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DownloadVideo entity, long rowId) {
        // The key is not the SQLite rowid, so rowId is ignored and the id the entity already
        // carries serves as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DownloadVideo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadVideo entity) {
        // A DownloadVideo without an id counts as unsaved to greenDAO.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write the changed fields of an existing row, matched by id.
        return true;
    }
    
}
