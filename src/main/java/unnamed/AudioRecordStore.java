/*
 * session() opens the SQLite database lazily, adds the ENTITY_STORE table, and serves the greenDAO
 * DAOs used for caches and transcripts. The JSON kinds go through putRow or putJson to write and
 * rows or deleteRows to read and remove. REF and TYPE are extra lookup columns beside the JSON.
 * Many public methods are aliases that forward to a single implementation, so a change made in
 * that one method reaches every caller.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ResultVoiceDao;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * The SDK's local store (database "asr_sdk.db"). Recording caches and transcripts are greenDAO
 * entities; convert records, record details, native links and the other kinds are kept as JSON in
 * the table ENTITY_STORE, one row per kind and key, each marked with the user that saved it. Reads
 * return the current user's rows.
 */
public final class AudioRecordStore {
    /**
     * These KIND values, together with "error" (handled in user), separate the JSON kinds held in
     * the shared table.
     */
    static final String CONVERT = "convert";
    static final String RECENT = "recent";
    static final String DETAIL = "detail";
    static final String LINK = "link";
    private static final Gson GSON = new Gson();
    private static Database db;
    private static DaoSession session;
    private static android.content.Context openedFor;

    /** Opened for the SDK's current context (a new AsrInit.init may bring another). */
    static synchronized DaoSession session() {
        // The reopen test compares contexts by identity. Every ENTITY_STORE helper calls session()
        // first so that db is set before it is used.
        if (session == null || openedFor != AppContext.get()) {
            openedFor = AppContext.get();
            db = new DaoMaster.DevOpenHelper(AppContext.get(), "asr_sdk.db").getWritableDb();
            // Runs on every open. IF NOT EXISTS keeps existing rows. The primary key covers only
            // KIND and KEY, not USER_ID, so a save with the same kind and key replaces another
            // user's row.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"ENTITY_STORE\" (\"KIND\" TEXT NOT NULL, \"KEY\" TEXT NOT NULL,"
                    + " \"REF\" TEXT, \"TYPE\" INTEGER NOT NULL, \"USER_ID\" TEXT, \"JSON\" TEXT, PRIMARY KEY (\"KIND\", \"KEY\"));");
            session = new DaoMaster(db).newSession();
        }
        return session;
    }

    private static AudioRecordCacheDao caches() {
        return session().getAudioRecordCacheDao();
    }

    private static ResultVoiceDao voices() {
        return session().getResultVoiceDao();
    }

    // ---- ENTITY_STORE rows

    static void putRow(String kind, String key, String ref, int type, Object value) {
        putJson(kind, key, ref, type, GSON.toJson(value));
    }

    static void putJson(String kind, String key, String ref, int type, String json) {
        // Called only for its side effect of opening db.
        session();
        db.execSQL("INSERT OR REPLACE INTO \"ENTITY_STORE\" (\"KIND\", \"KEY\", \"REF\", \"TYPE\", \"USER_ID\", \"JSON\") VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{kind, key, ref, type, user(kind), json});
    }

    /** The signed-in user; crash reports (DbHelper) are the device's, kept whoever is signed in, or no one. */
    private static String user(String kind) {
        // Rows of every other kind are written and read under the current user token. After the
        // token changes, older rows are hidden from reads but remain in the table.
        return "error".equals(kind) ? "" : AppUtils.getUserToken();
    }

    /** Rows of the current user; column and value narrow them when column is not null. */
    static <T> List<T> rows(String kind, String column, Object value, Type type) {
        session();
        String sql = "SELECT \"JSON\" FROM \"ENTITY_STORE\" WHERE \"KIND\" = ? AND \"USER_ID\" = ?";
        // value is bound as text, so type 1 is sent as "1". SQLite's INTEGER affinity on the TYPE
        // column lets it match the stored number.
        String[] args = column == null ? new String[]{kind, user(kind)}
                : new String[]{kind, user(kind), String.valueOf(value)};
        if (column != null) {
            // The column name is inserted as a quoted identifier, not bound. The callers in this
            // class pass only KEY, REF or TYPE.
            sql += " AND \"" + column + "\" = ?";
        }
        List<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even if Gson throws. ORDER BY rowid returns rows in
        // the order they were written, so first() gives the earliest matching row.
        try (Cursor cursor = db.rawQuery(sql + " ORDER BY rowid", args)) {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), type));
            }
        }
        return list;
    }

    static void deleteRows(String kind, String column, Object value) {
        session();
        if (column == null) {
            db.execSQL("DELETE FROM \"ENTITY_STORE\" WHERE \"KIND\" = ? AND \"USER_ID\" = ?", new Object[]{kind, user(kind)});
        } else {
            // value is bound as an Object here, so an int type stays an integer.
            db.execSQL("DELETE FROM \"ENTITY_STORE\" WHERE \"KIND\" = ? AND \"USER_ID\" = ? AND \"" + column + "\" = ?",
                    new Object[]{kind, user(kind), value});
        }
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    // ---- convert records (type 0 real-time, 1 recording)

    private static String key(ConvertRecordEntity entity) {
        // The type prefix lets the same id exist for both types. Type 1 with id "r3" gives "1:r3";
        // type 1 with an empty id and app file id "f9" gives "1:file:f9".
        return entity.getType() + ":" + (TextUtils.isEmpty(entity.getId()) ? "file:" + entity.getAppFileID() : entity.getId());
    }

    public static void saveConvertRecord(ConvertRecordEntity entity) {
        // When a record that was first saved under its file key ("1:file:f9") later gets a server
        // id, the old row is deleted. Without this, the record would appear twice, as "1:file:f9"
        // and "1:r3".
        if (!TextUtils.isEmpty(entity.getId()) && !TextUtils.isEmpty(entity.getAppFileID())) {
            deleteRows(CONVERT, "KEY", entity.getType() + ":file:" + entity.getAppFileID());
        }
        // REF holds the app file id for findConvertRecord and deleteByAppFileId. TYPE holds the
        // type for the per-type queries and deletes.
        putRow(CONVERT, key(entity), entity.getAppFileID(), entity.getType(), entity);
    }

    public static void saveRecordList(List<ConvertRecordEntity> list) {
        if (list != null) {
            for (ConvertRecordEntity entity : list) {
                saveConvertRecord(entity);
            }
        }
    }

    public static void saveRecords(List<ConvertRecordEntity> list) {
        saveRecordList(list);
    }

    public static void saveConvertRecords(List<ConvertRecordEntity> list) {
        saveRecordList(list);
    }

    /** The records of this type are dropped; the list saved next replaces them. */
    public static void setAllType(int type) {
        clearByType(type);
    }

    public static void clearByType(int type) {
        // Deletes only the current user's rows of that type.
        deleteRows(CONVERT, "TYPE", type);
    }

    public static void clearConvertRecords() {
        deleteRows(CONVERT, null, null);
    }

    public static List<ConvertRecordEntity> loadConvertRecords(int type) {
        return rows(CONVERT, "TYPE", type, ConvertRecordEntity.class);
    }

    public static List<ConvertRecordEntity> queryRecords(int type) {
        return loadConvertRecords(type);
    }

    public static List<ConvertRecordEntity> getAllConvertRecord() {
        return rows(CONVERT, null, null, ConvertRecordEntity.class);
    }

    /**
     * Filters in memory. TextUtils.equals treats two nulls as equal, so a null id matches records
     * that have no id.
     */
    public static List<ConvertRecordEntity> queryConvertRecords(String id, int type) {
        List<ConvertRecordEntity> list = new ArrayList<>();
        for (ConvertRecordEntity entity : loadConvertRecords(type)) {
            if (TextUtils.equals(id, entity.getId())) {
                list.add(entity);
            }
        }
        return list;
    }

    public static ConvertRecordEntity findConvertRecord(String appFileId) {
        return first(rows(CONVERT, "REF", appFileId, ConvertRecordEntity.class));
    }

    public static void updateVoiceStatus(String id, int voiceStatus) {
        // Covers every type. Each match is saved again through saveConvertRecord, which also drops
        // any leftover file-keyed row for it.
        for (ConvertRecordEntity entity : getAllConvertRecord()) {
            if (TextUtils.equals(id, entity.getId())) {
                entity.setVoiceStatus(voiceStatus);
                saveConvertRecord(entity);
            }
        }
    }

    /** Removes the local record of a file: its recording cache and its convert records. */
    public static void deleteByAppFileId(String appFileId) {
        removeById(appFileId);
        // Only CONVERT rows are removed here. LINK and DETAIL rows under the same app file id are
        // not touched.
        deleteRows(CONVERT, "REF", appFileId);
    }

    public static void deleteByFileId(String appFileId) {
        deleteByAppFileId(appFileId);
    }

    // ---- recent records of the main page

    public static List<ConvertRecordEntity> getRecentConvertRecordEntity() {
        // Recent records use the same keys as convert records but their own kind, so they never
        // show up in the per-type lists.
        return rows(RECENT, null, null, ConvertRecordEntity.class);
    }

    public static void deleteRecentRecords() {
        deleteRows(RECENT, null, null);
    }

    public static void insertRecords(List<ConvertRecordEntity> list) {
        if (list != null) {
            for (ConvertRecordEntity entity : list) {
                // Adds or replaces rows without clearing the old ones. deleteRecentRecords must
                // run first for the list to be replaced as a whole.
                putRow(RECENT, key(entity), entity.getAppFileID(), entity.getType(), entity);
            }
        }
    }

    // ---- record details (key: appFileId or record id, "_", type)

    public static void saveRecordDetail(RecordDetail detail) {
        // Keyed by the detail's id, with the voice id in REF for queryRecordDetails.
        putRow(DETAIL, detail.getId(), detail.getVoiceId(), 0, detail);
    }

    public static RecordDetail getRecordDetail(String key) {
        return first(rows(DETAIL, "KEY", key, RecordDetail.class));
    }

    public static RecordDetail findRecordDetail(String key) {
        return getRecordDetail(key);
    }

    public static List<RecordDetail> queryRecordDetails(String voiceId) {
        return rows(DETAIL, "REF", voiceId, RecordDetail.class);
    }

    // ---- links between a local file and its server record

    public static void saveLinkEntity(LinkNativeRecordEntity entity) {
        // Keyed by app file id. REF holds the server record id, which is null for a link made by
        // insertRecord.
        putRow(LINK, entity.getAppFileID(), entity.getId(), 0, entity);
    }

    public static LinkNativeRecordEntity findRecord(String appFileId) {
        return first(rows(LINK, "KEY", appFileId, LinkNativeRecordEntity.class));
    }

    public static LinkNativeRecordEntity findByTaskId(String appFileId) {
        return findRecord(appFileId);
    }

    /** An uploaded file is linked to no server record until its id arrives. */
    public static void insertRecord(String appFileId) {
        // An existing link is never overwritten, so a server id that is already linked is kept.
        if (findRecord(appFileId) == null) {
            LinkNativeRecordEntity entity = new LinkNativeRecordEntity();
            entity.setAppFileID(appFileId);
            saveLinkEntity(entity);
        }
    }

    // ---- recording caches (greenDAO)

    public static AudioRecordCache findCache(String appFileId) {
        // Unlike loadAudioCaches, this lookup has no user filter and returns the first match of
        // any user.
        return first(caches().queryBuilder().where(AudioRecordCacheDao.Properties.AppFileId.eq(appFileId)).list());
    }

    public static AudioRecordCache getCache(String appFileId) {
        return findCache(appFileId);
    }

    public static AudioRecordCache findAudioCache(String appFileId) {
        return findCache(appFileId);
    }

    public static AudioRecordCache findByAppFileId(String appFileId) {
        return findCache(appFileId);
    }

    public static AudioRecordCache loadRecordFile(String appFileId) {
        return findCache(appFileId);
    }

    public static AudioRecordCache findByVoiceId(String voiceId) {
        return first(caches().queryBuilder().where(AudioRecordCacheDao.Properties.VoiceId.eq(voiceId)).list());
    }

    public static List<AudioRecordCache> loadAudioCaches(int type) {
        // Caches are filtered by the access token, while the JSON rows are filtered by the user
        // token from user().
        return caches().queryBuilder().where(AudioRecordCacheDao.Properties.Type.eq(type),
                AudioRecordCacheDao.Properties.UserId.eq(AppUtils.getAccessToken())).list();
    }

    public static List<AudioRecordCache> queryCaches(int type) {
        return loadAudioCaches(type);
    }

    /** Saves the cache in the row of its file, whether or not it was read from the store. */
    public static void save(AudioRecordCache cache) {
        // A new cache object with no id takes the id of the stored row for the same file.
        // insertOrReplace then overwrites that row instead of adding a second one.
        if (cache.getId() == null) {
            AudioRecordCache stored = findCache(cache.getAppFileId());
            if (stored != null) {
                cache.setId(stored.getId());
            }
        }
        caches().insertOrReplace(cache);
    }

    public static void insert(AudioRecordCache cache) {
        save(cache);
    }

    public static void saveCache(AudioRecordCache cache) {
        save(cache);
    }

    public static void put(AudioRecordCache cache) {
        save(cache);
    }

    public static void updateCache(AudioRecordCache cache) {
        save(cache);
    }

    public static void saveAudioRecordCache(AudioRecordCache cache) {
        save(cache);
    }

    public static void remove(AudioRecordCache cache) {
        if (cache != null) {
            removeById(cache.getAppFileId());
        }
    }

    public static void removeById(String appFileId) {
        caches().queryBuilder().where(AudioRecordCacheDao.Properties.AppFileId.eq(appFileId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves the entities in greenDAO's identity scope. detachAll clears that
        // scope so a later load can't return a deleted cache from memory.
        caches().detachAll();
    }

    public static void deleteRecord(String appFileId) {
        removeById(appFileId);
    }

    // ---- transcripts (greenDAO)

    public static void saveResultVoice(ResultVoice voice) {
        if (voice != null) {
            // A null voice is ignored. An existing row with the same key is replaced.
            voices().insertOrReplace(voice);
        }
    }

    public static void saveVoice(ResultVoice voice) {
        saveResultVoice(voice);
    }

    public static ResultVoice findResultVoice(String id) {
        // Loads by primary key and returns null when no row has that id.
        return voices().load(id);
    }

    public static ResultVoice loadResultVoice(String id) {
        return findResultVoice(id);
    }

    public static ResultVoice loadVoice(String id) {
        return findResultVoice(id);
    }

    /** Writes a step's result to the SDK's log. */
    public static void onResult(String tag, Object result) {
        // String.valueOf logs a null result as "null" rather than throwing.
        FileLogger.getInstance().write(tag, String.valueOf(result));
    }
}
