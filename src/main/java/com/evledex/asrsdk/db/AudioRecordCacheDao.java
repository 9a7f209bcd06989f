/*
 * Maps AudioRecordCache objects to and from rows of the AUDIO_RECORD_CACHE SQLite table through
 * greenDAO's AbstractDao. Several places describe the same 18-column layout: the Properties
 * ordinals, the column order in createTable, the 1-based bind slots in both bindValues methods,
 * and the cursor offsets in readKey and readEntity. A column that is added or moved has to change
 * in all of them together. Plain values are stored directly and the boolean as 0 or 1. The four
 * list fields are stored as JSON text, written by static toJson calls and parsed back by the
 * converter instances held in this DAO's fields.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.AstResultListConverter;
import unnamed.PersonNameListConverter;
import unnamed.ResultDtoListConverter;
import unnamed.DaoSession;

/**
 * DAO for table "AUDIO_RECORD_CACHE".
 */
public class AudioRecordCacheDao extends AbstractDao<AudioRecordCache, Long> {

    /**
     * The same name also appears as separate string literals in createTable and dropTable, so a
     * rename has to touch all three.
     */
    public static final String TABLENAME = "AUDIO_RECORD_CACHE";

    /**
     * Properties of entity AudioRecordCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, as the true flag marks, and maps to the "_id" column;
         * readKey, getKey and hasKey all rely on it being the Long id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VoiceName = new Property(1, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property AppFileId = new Property(2, String.class, "appFileId", false, "APP_FILE_ID");
        /**
         * Ordinals 3, 5, 8, 13, 14 and 15 have primitive types, so their columns are NOT NULL and
         * bindValues binds them every time; the object-typed properties may be NULL.
         */
        public final static Property UploadStartTime = new Property(3, long.class, "uploadStartTime", false, "UPLOAD_START_TIME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UploadEndTime = new Property(5, long.class, "uploadEndTime", false, "UPLOAD_END_TIME");
        public final static Property LanStatus = new Property(6, String.class, "lanStatus", false, "LAN_STATUS");
        public final static Property VoiceId = new Property(7, String.class, "voiceId", false, "VOICE_ID");
        public final static Property VoiceTime = new Property(8, long.class, "voiceTime", false, "VOICE_TIME");
        public final static Property FileSize = new Property(9, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        /**
         * Ordinals 11, 12, 16 and 17 hold lists in the entity but are declared String because the
         * column stores their JSON text, so a query on them compares against that text.
         */
        public final static Property AstResultList = new Property(11, String.class, "astResultList", false, "AST_RESULT_LIST");
        public final static Property ResultDtoList = new Property(12, String.class, "resultDtoList", false, "RESULT_DTO_LIST");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
        public final static Property FileType = new Property(14, int.class, "fileType", false, "FILE_TYPE");
        public final static Property IsNew = new Property(15, boolean.class, "isNew", false, "IS_NEW");
        public final static Property FilterPersonNameList = new Property(16, String.class, "filterPersonNameList", false, "FILTER_PERSON_NAME_LIST");
        public final static Property PersonNameList = new Property(17, String.class, "personNameList", false, "PERSON_NAME_LIST");
    }

    /**
     * These converters are used only on the read path in readEntity; the write path calls the
     * static toJson methods instead.
     */
    private final AstResultListConverter astResultConverter = new AstResultListConverter();
    private final ResultDtoListConverter resultDtoConverter = new ResultDtoListConverter();
    /**
     * The filter and plain person-name columns each get their own PersonNameListConverter
     * instance, although both parse the same element type.
     */
    private final PersonNameListConverter filterPersonNameConverter = new PersonNameListConverter();
    private final PersonNameListConverter personNameConverter = new PersonNameListConverter();

    /**
     * Both arguments go straight to AbstractDao; the config carries this DAO's table and column
     * metadata.
     */
    public AudioRecordCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "AUDIO_RECORD_CACHE" (, so running it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out increasing ids that are not reused after
        // deletes. The column order here must match the Properties ordinals, because bind slot n+1
        // and cursor offset n both point at ordinal n.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_RECORD_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VOICE_NAME\" TEXT," + // 1: voiceName
                "\"APP_FILE_ID\" TEXT," + // 2: appFileId
                "\"UPLOAD_START_TIME\" INTEGER NOT NULL ," + // 3: uploadStartTime
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"UPLOAD_END_TIME\" INTEGER NOT NULL ," + // 5: uploadEndTime
                "\"LAN_STATUS\" TEXT," + // 6: lanStatus
                "\"VOICE_ID\" TEXT," + // 7: voiceId
                "\"VOICE_TIME\" INTEGER NOT NULL ," + // 8: voiceTime
                "\"FILE_SIZE\" TEXT," + // 9: fileSize
                "\"USER_ID\" TEXT," + // 10: userId
                "\"AST_RESULT_LIST\" TEXT," + // 11: astResultList
                "\"RESULT_DTO_LIST\" TEXT," + // 12: resultDtoList
                "\"TYPE\" INTEGER NOT NULL ," + // 13: type
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 14: fileType
                "\"IS_NEW\" INTEGER NOT NULL ," + // 15: isNew
                "\"FILTER_PERSON_NAME_LIST\" TEXT," + // 16: filterPersonNameList
                "\"PERSON_NAME_LIST\" TEXT);"); // 17: personNameList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the SQL is DROP TABLE "AUDIO_RECORD_CACHE" and fails when the table
        // is absent; true adds IF EXISTS to skip that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_RECORD_CACHE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, AudioRecordCache entity) {
        // Clearing first matters because the statement is reused. A null field is left unbound,
        // and without this step it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null id stays unbound, so an insert writes NULL into the INTEGER PRIMARY KEY and
        // SQLite assigns the next row id; updateKeyAfterInsert then copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(2, voiceName);
        }
 
        String appFileId = entity.getAppFileId();
        if (appFileId != null) {
            stmt.bindString(3, appFileId);
        }
        // Statement slots are 1-based, so ordinal 3 binds at slot 4. Primitive fields need no null
        // check because their columns are NOT NULL.
        stmt.bindLong(4, entity.getUploadStartTime());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getUploadEndTime());
 
        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(8, voiceId);
        }
        stmt.bindLong(9, entity.getVoiceTime());
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
 
        List<AstResult> astResultList = entity.getAstResultList();
        if (astResultList != null) {
            // The list is stored as JSON text. A null list leaves slot 12 NULL, and readEntity
            // maps that back to null without parsing anything.
            stmt.bindString(12, AstResultListConverter.toJson(astResultList));
        }
 
        List<ResultVoice.ResultDtoListBean> resultDtoList = entity.getResultDtoList();
        if (resultDtoList != null) {
            stmt.bindString(13, ResultDtoListConverter.toJson(resultDtoList));
        }
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getFileType());
        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity treats any
        // non-zero value as true.
        stmt.bindLong(16, entity.getIsNew() ? 1L: 0L);
 
        List<PersonNameEntity> filterPersonNameList = entity.getFilterPersonNameList();
        if (filterPersonNameList != null) {
            // Both person-name lists go through the same static serializer, each into its own
            // column.
            stmt.bindString(17, PersonNameListConverter.toJson(filterPersonNameList));
        }
 
        List<PersonNameEntity> personNameList = entity.getPersonNameList();
        if (personNameList != null) {
            stmt.bindString(18, PersonNameListConverter.toJson(personNameList));
        }
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, AudioRecordCache entity) {
        // This is the same mapping as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. The two must stay in step, or rows written through one path would read
        // back differently from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(2, voiceName);
        }
 
        String appFileId = entity.getAppFileId();
        if (appFileId != null) {
            stmt.bindString(3, appFileId);
        }
        stmt.bindLong(4, entity.getUploadStartTime());
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getUploadEndTime());
 
        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }
 
        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(8, voiceId);
        }
        stmt.bindLong(9, entity.getVoiceTime());
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }
 
        List<AstResult> astResultList = entity.getAstResultList();
        if (astResultList != null) {
            stmt.bindString(12, AstResultListConverter.toJson(astResultList));
        }
 
        List<ResultVoice.ResultDtoListBean> resultDtoList = entity.getResultDtoList();
        if (resultDtoList != null) {
            stmt.bindString(13, ResultDtoListConverter.toJson(resultDtoList));
        }
        stmt.bindLong(14, entity.getType());
        stmt.bindLong(15, entity.getFileType());
        stmt.bindLong(16, entity.getIsNew() ? 1L: 0L);
 
        List<PersonNameEntity> filterPersonNameList = entity.getFilterPersonNameList();
        if (filterPersonNameList != null) {
            stmt.bindString(17, PersonNameListConverter.toJson(filterPersonNameList));
        }
 
        List<PersonNameEntity> personNameList = entity.getPersonNameList();
        if (personNameList != null) {
            stmt.bindString(18, PersonNameListConverter.toJson(personNameList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which can be non-zero when the
        // row carries other columns before it; column offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AudioRecordCache readEntity(Cursor cursor, int offset) {
        // Fills the all-arguments constructor in ordinal order. Nullable columns are checked with
        // isNull, so NULL becomes null and a NULL list column skips JSON parsing. NOT NULL columns
        // are read directly.
        AudioRecordCache entity = new AudioRecordCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voiceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appFileId
            cursor.getLong(offset + 3), // uploadStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.getLong(offset + 5), // uploadEndTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lanStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voiceId
            cursor.getLong(offset + 8), // voiceTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? null : astResultConverter.fromJson2(cursor.getString(offset + 11)), // astResultList
            cursor.isNull(offset + 12) ? null : resultDtoConverter.fromJson2(cursor.getString(offset + 12)), // resultDtoList
            cursor.getInt(offset + 13), // type
            cursor.getInt(offset + 14), // fileType
            cursor.getShort(offset + 15) != 0, // isNew
            cursor.isNull(offset + 16) ? null : filterPersonNameConverter.fromJson2(cursor.getString(offset + 16)), // filterPersonNameList
            cursor.isNull(offset + 17) ? null : personNameConverter.fromJson2(cursor.getString(offset + 17)) // personNameList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AudioRecordCache entity, int offset) {
        // Refreshes an existing instance in place from the same column layout, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoiceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadStartTime(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadEndTime(cursor.getLong(offset + 5));
        entity.setLanStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoiceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVoiceTime(cursor.getLong(offset + 8));
        entity.setFileSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAstResultList(cursor.isNull(offset + 11) ? null : astResultConverter.fromJson2(cursor.getString(offset + 11)));
        entity.setResultDtoList(cursor.isNull(offset + 12) ? null : resultDtoConverter.fromJson2(cursor.getString(offset + 12)));
        entity.setType(cursor.getInt(offset + 13));
        entity.setFileType(cursor.getInt(offset + 14));
        // getShort on the stored 0 or 1 gives false or true; a stored 1, for example, yields 1 !=
        // 0, which is true.
        entity.setIsNew(cursor.getShort(offset + 15) != 0);
        entity.setFilterPersonNameList(cursor.isNull(offset + 16) ? null : filterPersonNameConverter.fromJson2(cursor.getString(offset + 16)));
        entity.setPersonNameList(cursor.isNull(offset + 17) ? null : personNameConverter.fromJson2(cursor.getString(offset + 17)));
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(AudioRecordCache entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY, the row id returned by the insert is the _id
        // value. Writing it back lets a later update or delete find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AudioRecordCache entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AudioRecordCache entity) {
        // Expects a non-null entity. It returns true once an id is set, for example after
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
}
