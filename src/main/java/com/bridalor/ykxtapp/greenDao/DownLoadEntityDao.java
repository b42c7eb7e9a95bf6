/*
 * Maps DownLoadEntity objects to rows of the DOWN_LOAD_ENTITY SQLite table, one column per entity
 * field plus an autoincrementing _id key. createTable and dropTable manage the schema. The two
 * bindValues overloads turn an entity into statement parameters for writes, and readKey and the
 * readEntity methods turn cursor rows back into entities. Properties, the CREATE statement and the
 * bind and read methods all match columns by position, not by name, so all of them must keep the
 * same order. The key is the nullable Long id, which is filled in after an insert.
 */
package com.bridalor.ykxtapp.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bridalor.ykxtapp.entity.DownLoadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DOWN_LOAD_ENTITY".
*/
public class DownLoadEntityDao extends AbstractDao<DownLoadEntity, Long> {

    public static final String TABLENAME = "DOWN_LOAD_ENTITY";

    /**
     * Properties of entity DownLoadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: it equals the column's position in CREATE
         * TABLE and the cursor offset used by readEntity, and the bind index in bindValues is that
         * ordinal plus one. For example, ProgressPosition is ordinal 17, is read at offset + 17
         * and is bound at 18. Only Id is flagged as the primary key, and its column name is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClassTitle = new Property(1, String.class, "classTitle", false, "classTitle");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "skuId");
        public final static Property CourseTitle = new Property(3, String.class, "courseTitle", false, "courseTitle");
        public final static Property CourseId = new Property(4, String.class, "courseId", false, "courseId");
        public final static Property Lesperiod = new Property(5, String.class, "lesperiod", false, "lesperiod");
        public final static Property LesperiodName = new Property(6, String.class, "lesperiodName", false, "lesperiodName");
        public final static Property DownloadUrl = new Property(7, String.class, "downloadUrl", false, "downloadUrl");
        public final static Property FilePath = new Property(8, String.class, "filePath", false, "filePath");
        /**
         * Declared as a primitive int, so its column is NOT NULL and it is bound and read with no
         * null check; the same holds for Type and ExamType.
         */
        public final static Property State = new Property(9, int.class, "state", false, "state");
        public final static Property DownLocation = new Property(10, Long.class, "downLocation", false, "downLocation");
        public final static Property FileSize = new Property(11, Long.class, "fileSize", false, "fileSize");
        public final static Property Type = new Property(12, int.class, "type", false, "type");
        public final static Property UserId = new Property(13, String.class, "userId", false, "userId");
        public final static Property ImageUrl = new Property(14, String.class, "imageUrl", false, "imageUrl");
        public final static Property KeyVal = new Property(15, String.class, "keyVal", false, "keyVal");
        public final static Property ExamType = new Property(16, int.class, "examType", false, "examType");
        public final static Property ProgressPosition = new Property(17, Long.class, "progressPosition", false, "progressPosition");
    }


    public DownLoadEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds its DAOs with this constructor, passing its own cloned config and itself.
     */
    public DownLoadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. NOT NULL appears only on the three
        // int-backed columns. Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid, so
        // AUTOINCREMENT assigns it when the value is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"classTitle\" TEXT," + // 1: classTitle
                "\"skuId\" TEXT," + // 2: skuId
                "\"courseTitle\" TEXT," + // 3: courseTitle
                "\"courseId\" TEXT," + // 4: courseId
                "\"lesperiod\" TEXT," + // 5: lesperiod
                "\"lesperiodName\" TEXT," + // 6: lesperiodName
                "\"downloadUrl\" TEXT," + // 7: downloadUrl
                "\"filePath\" TEXT," + // 8: filePath
                "\"state\" INTEGER NOT NULL ," + // 9: state
                "\"downLocation\" INTEGER," + // 10: downLocation
                "\"fileSize\" INTEGER," + // 11: fileSize
                "\"type\" INTEGER NOT NULL ," + // 12: type
                "\"userId\" TEXT," + // 13: userId
                "\"imageUrl\" TEXT," + // 14: imageUrl
                "\"keyVal\" TEXT," + // 15: keyVal
                "\"examType\" INTEGER NOT NULL ," + // 16: examType
                "\"progressPosition\" INTEGER);"); // 17: progressPosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadEntity entity) {
        // Clearing first resets every parameter to NULL when the statement is reused. A field
        // skipped below because it is null is then stored as NULL, rather than keeping the value
        // bound for the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, which lets SQLite pick the next _id on insert;
        // updateKeyAfterInsert then copies that value back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classTitle = entity.getClassTitle();
        if (classTitle != null) {
            stmt.bindString(2, classTitle);
        }
 
        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }
 
        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(4, courseTitle);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(5, courseId);
        }
 
        String lesperiod = entity.getLesperiod();
        if (lesperiod != null) {
            stmt.bindString(6, lesperiod);
        }
 
        String lesperiodName = entity.getLesperiodName();
        if (lesperiodName != null) {
            stmt.bindString(7, lesperiodName);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
        // No null check: getState returns a primitive, which matches the NOT NULL column.
        stmt.bindLong(10, entity.getState());
 
        Long downLocation = entity.getDownLocation();
        if (downLocation != null) {
            stmt.bindLong(11, downLocation);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(12, fileSize);
        }
        stmt.bindLong(13, entity.getType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
 
        String keyVal = entity.getKeyVal();
        if (keyVal != null) {
            stmt.bindString(16, keyVal);
        }
        stmt.bindLong(17, entity.getExamType());
 
        // Index 18 is the last of the 18 parameters; SQL bind positions start at 1, while Property
        // ordinals start at 0.
        Long progressPosition = entity.getProgressPosition();
        if (progressPosition != null) {
            stmt.bindLong(18, progressPosition);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadEntity entity) {
        // Binds exactly as the DatabaseStatement overload above, but for the raw Android
        // SQLiteStatement. Both must be edited together, or the two statement paths would store
        // different values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classTitle = entity.getClassTitle();
        if (classTitle != null) {
            stmt.bindString(2, classTitle);
        }
 
        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(3, skuId);
        }
 
        String courseTitle = entity.getCourseTitle();
        if (courseTitle != null) {
            stmt.bindString(4, courseTitle);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(5, courseId);
        }
 
        String lesperiod = entity.getLesperiod();
        if (lesperiod != null) {
            stmt.bindString(6, lesperiod);
        }
 
        String lesperiodName = entity.getLesperiodName();
        if (lesperiodName != null) {
            stmt.bindString(7, lesperiodName);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(8, downloadUrl);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
        stmt.bindLong(10, entity.getState());
 
        Long downLocation = entity.getDownLocation();
        if (downLocation != null) {
            stmt.bindLong(11, downLocation);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(12, fileSize);
        }
        stmt.bindLong(13, entity.getType());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(15, imageUrl);
        }
 
        String keyVal = entity.getKeyVal();
        if (keyVal != null) {
            stmt.bindString(16, keyVal);
        }
        stmt.bindLong(17, entity.getExamType());
 
        Long progressPosition = entity.getProgressPosition();
        if (progressPosition != null) {
            stmt.bindLong(18, progressPosition);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, 0 for a plain select of
        // this table. The key is the entity's first column, and a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 17 in Property order, turning SQL NULL into null
        // for the object-typed fields. For example, with offset 0 a row whose fileSize column is
        // NULL gets a null fileSize, while the int columns state, type and examType are read
        // directly.
        DownLoadEntity entity = new DownLoadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skuId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // courseId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lesperiod
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lesperiodName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // downloadUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filePath
            cursor.getInt(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // downLocation
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // fileSize
            cursor.getInt(offset + 12), // type
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // imageUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // keyVal
            cursor.getInt(offset + 16), // examType
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // progressPosition
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadEntity entity, int offset) {
        // Fills an existing instance in place instead of creating one, with the same column order
        // and null handling as the constructor-based readEntity. Every field is overwritten, so
        // fields whose column is NULL become null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCourseId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLesperiod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLesperiodName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownloadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.getInt(offset + 9));
        entity.setDownLocation(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFileSize(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setKeyVal(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExamType(cursor.getInt(offset + 16));
        entity.setProgressPosition(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadEntity entity, long rowId) {
        // rowId is SQLite's rowid for the new row, which equals _id because _id is INTEGER PRIMARY
        // KEY. For example, the first insert into an empty table gets rowId 1, and the entity's id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DownLoadEntity entity) {
        // Unlike getKey, this calls a method on entity, so entity must not be null. An entity
        // whose id has not been set returns false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be changed by update
        // operations.
        return true;
    }
    
}
