/*
 * greenDAO session holding one DAO per table, built from DaoMaster's registered configs. Each
 * config is cloned so that this session's identity scope is its own. The entity classes are
 * registered so the generic session methods can find each entity's DAO.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioRecordCacheDaoConfig;
    private final DaoConfig resultVoiceDaoConfig;

    private final AudioRecordCacheDao audioRecordCacheDao;
    private final ResultVoiceDao resultVoiceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The cast-free get relies on DaoMaster having registered the class, and it throws
        // NullPointerException otherwise.
        audioRecordCacheDaoConfig = daoConfigMap.get(AudioRecordCacheDao.class).clone();
        // Without the clone, sessions would share and overwrite one identity scope.
        audioRecordCacheDaoConfig.initIdentityScope(type);

        resultVoiceDaoConfig = daoConfigMap.get(ResultVoiceDao.class).clone();
        resultVoiceDaoConfig.initIdentityScope(type);

        audioRecordCacheDao = new AudioRecordCacheDao(audioRecordCacheDaoConfig, this);
        resultVoiceDao = new ResultVoiceDao(resultVoiceDaoConfig, this);

        registerDao(AudioRecordCache.class, audioRecordCacheDao);
        registerDao(ResultVoice.class, resultVoiceDao);
    }

    /**
     * Empties both identity caches, so later reads load fresh objects from the database instead of
     * returning cached ones.
     */
    public void clear() {
        audioRecordCacheDaoConfig.clearIdentityScope();
        resultVoiceDaoConfig.clearIdentityScope();
    }

    public AudioRecordCacheDao getAudioRecordCacheDao() {
        return audioRecordCacheDao;
    }

    public ResultVoiceDao getResultVoiceDao() {
        return resultVoiceDao;
    }

}
