/*
 * Maps RecordProgressEntity objects to the eight-column RECORD_PROGRESS_ENTITY table and back.
 * Three numberings must stay aligned: each Properties ordinal, the bind index (ordinal plus 1),
 * and the cursor column (offset plus ordinal). For example, lesperiodId is ordinal 4, bound at
 * index 5 and read at offset + 4. The key is the autoincrement _id, copied into the entity after
 * each insert.
 */
package com.bridalor.ykxtapp.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bridalor.ykxtapp.entity.RecordProgressEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RECORD_PROGRESS_ENTITY".
*/
public class RecordProgressEntityDao extends AbstractDao<RecordProgressEntity, Long> {

    public static final String TABLENAME = "RECORD_PROGRESS_ENTITY";

    /**
     * Properties of entity RecordProgressEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * only Id is the key, and it is stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Device = new Property(1, String.class, "device", false, "device");
        /**
         * The type is primitive long, so the column is NOT NULL, and duration is bound and read
         * with no null check; an unset duration is stored as 0.
         */
        public final static Property Duration = new Property(2, long.class, "duration", false, "duration");
        public final static Property JoinTime = new Property(3, String.class, "joinTime", false, "joinTime");
        public final static Property LesperiodId = new Property(4, String.class, "lesperiodId", false, "lesperiodId");
        public final static Property UserId = new Property(5, String.class, "userId", false, "userId");
        public final static Property VideoCoordinate = new Property(6, String.class, "videoCoordinate", false, "videoCoordinate");
        public final static Property VideoType = new Property(7, String.class, "videoType", false, "videoType");
    }


    public RecordProgressEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RecordProgressEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, the guard makes the call harmless on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, since the bind and read code
        // address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_PROGRESS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"device\" TEXT," + // 1: device
                "\"duration\" INTEGER NOT NULL ," + // 2: duration
                "\"joinTime\" TEXT," + // 3: joinTime
                "\"lesperiodId\" TEXT," + // 4: lesperiodId
                "\"userId\" TEXT," + // 5: userId
                "\"videoCoordinate\" TEXT," + // 6: videoCoordinate
                "\"videoType\" TEXT);"); // 7: videoType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_PROGRESS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordProgressEntity entity) {
        // Null fields are skipped below rather than bound, so clearing first keeps a reused
        // statement from carrying over the previous entity's values; cleared parameters bind as
        // NULL.
        stmt.clearBindings();
 
        // A null id leaves _id unbound (NULL), so SQLite assigns the next autoincrement value on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(2, device);
        }
 
        // Always bound, because the column rejects NULL.
        stmt.bindLong(3, entity.getDuration());
 
        String joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindString(4, joinTime);
        }
 
        String lesperiodId = entity.getLesperiodId();
        if (lesperiodId != null) {
            stmt.bindString(5, lesperiodId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String videoCoordinate = entity.getVideoCoordinate();
        if (videoCoordinate != null) {
            stmt.bindString(7, videoCoordinate);
        }
 
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(8, videoType);
        }
    }

    /**
     * The same binding for the platform SQLiteStatement path; any column change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordProgressEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(2, device);
        }
 
        stmt.bindLong(3, entity.getDuration());
 
        String joinTime = entity.getJoinTime();
        if (joinTime != null) {
            stmt.bindString(4, joinTime);
        }
 
        String lesperiodId = entity.getLesperiodId();
        if (lesperiodId != null) {
            stmt.bindString(5, lesperiodId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
 
        String videoCoordinate = entity.getVideoCoordinate();
        if (videoCoordinate != null) {
            stmt.bindString(7, videoCoordinate);
        }
 
        String videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindString(8, videoType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose entity columns start later, as in a
        // joined query; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordProgressEntity readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order; with offset 0, device is column 1 and
        // duration is column 2.
        RecordProgressEntity entity = new RecordProgressEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // device
            cursor.getLong(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // joinTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lesperiodId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoCoordinate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // videoType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordProgressEntity entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDevice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.getLong(offset + 2));
        entity.setJoinTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLesperiodId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoCoordinate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordProgressEntity entity, long rowId) {
        // The rowid returned by an insert is the _id, because _id is INTEGER PRIMARY KEY; the
        // entity gets its key without reading the row again.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordProgressEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordProgressEntity entity) {
        // A null id means the entity has not been inserted; unlike getKey, a null entity here
        // throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true; the entity exposes setters for every column, which the in-place readEntity
        // and updateKeyAfterInsert use.
        return true;
    }
    
}
