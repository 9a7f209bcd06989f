/*
 * Starts file downloads through FileDownloader and tracks them per key, so repeated requests for
 * the same key do not start a second transfer. When a key is already tracked, singletonDownload
 * asks FileDownloader for the task's status, and only an invalid status leads on to building a new
 * task. Each new task's listener posts AstDownloadEvent objects on the default EventBus and drops
 * the map entry once the task completes or fails, so the next call for that key starts fresh.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.evledex.asrsdk.bean.ast.AstDownloadEvent;
import com.evledex.asrsdk.bean.ast.DownloaderInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

/**
 * 下载工具
 */
public final class DownloadManager {
    public final String TAG = DownloadManager.class.getSimpleName();
    public final String baseDir = StoragePaths.getRootDir();
    /**
     * Maps each key to its running task's id, listener and task object; an entry is written after
     * each start and removed by the listener's terminal callbacks.
     */
    public Map<String, DownloaderInfo> downloaders = new HashMap<>();

    /**
     * 单例下载
     *
     * @param url 下载地址
     * @param key 文件服务器存储的文件名key
     */
    public final void singletonDownload(final String url, final String key) {
        final String targetFilepath = resolvePath(key);
        File cacheFile = new File(targetFilepath);
        cacheFile.deleteOnExit();

        DownloaderInfo downloaderInfo = downloaders.get(key);
        if (null != downloaderInfo) {
            final byte status = FileDownloader.getImpl().getStatus(downloaderInfo.getTaskId(), targetFilepath);
            switch (status) {
                //等待中
                case FileDownloadStatus.pending:
                case FileDownloadStatus.started:
                case FileDownloadStatus.connected:
                    // A task that is queued or transferring is left alone and the call returns.
                    return;
                //暂停
                case FileDownloadStatus.paused:
                    // Paused: the task is reset and started again. Error: reuse() is called and the
                    // method returns without creating a new task.
                    downloaderInfo.getDownloadTask().reuse();
                    downloaderInfo.getDownloadTask().start();
                    return;
                //已完成
                case FileDownloadStatus.completed:
                case FileDownloadStatus.blockComplete:
                    "任务已下载完成至:".concat(String.valueOf(targetFilepath));
                    return;
                //错误
                case FileDownloadStatus.error:
                    String msg = "任务下载出错:" + downloaderInfo.getDownloadTask().getErrorCause();
                    downloaderInfo.getDownloadTask().reuse();
                    return;
                //无效状态,重新下载
                case FileDownloadStatus.INVALID_STATUS:
                    // Only the invalid status falls through to the code below, which creates a new
                    // task and overwrites this key's map entry.
                    break;
                default:
                    return;
            }
        }

        FileDownloadSampleListener sampleListener = new FileDownloadSampleListener() {
            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                String msg = TAG + "completed:" + task.getFilename();
                // Completion posts the event (100, true, false, key); blockComplete below posts
                // the identical event, and both remove the key.
                EventBus.getDefault().post(new AstDownloadEvent(100, true, false, key));
                downloaders.remove(key);
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String msg = TAG + "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (double) soFarBytes * 1.0 / (double) totalBytes;
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                String msg = TAG + "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage();
                // Failure posts (100, false, true, key), so a receiver must check the flags rather
                // than the progress value to tell success from failure; removing the key lets the
                // next call for it create a new task.
                EventBus.getDefault().post(new AstDownloadEvent(100, false, true, key));
                downloaders.remove(key);
            }

            @Override
            public void warn(BaseDownloadTask task) {
                String msg = TAG + "warn taskId:" + task.getId();
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Fraction done as a float: 512 of 2048 bytes gives 0.25, posted below as 25; a
                // totalBytes of 0 yields NaN or infinity instead of throwing.
                float percent = ((float) soFarBytes / (1.f * totalBytes));
                String msg = TAG + "progress taskId:" + task.getId() + ",fileName:" + task.getFilename() +
                        ",soFarBytes:" + soFarBytes +
                        ",totalBytes:" + totalBytes +
                        ",percent:" + (double) soFarBytes * 1.0 / (double) totalBytes +
                        ",speed:" + task.getSpeed();
                String msg2 = TAG + "progress:" + String.valueOf(percent);
                EventBus.getDefault().post(new AstDownloadEvent((int) (percent * 100.f), false, false, key));
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
                String msg = TAG + "blockComplete:" + task.getFilename();
                EventBus.getDefault().post(new AstDownloadEvent(100, true, false, key));
                downloaders.remove(key);
            }
        };

        // Each request carries an Authorization header built from the device id, and the file is
        // written straight to the path derived from the key.
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .addHeader("Authorization", ("ticket " + AppUtils.getDeviceId()))
                .setPath(targetFilepath).setListener(sampleListener);
        int taskId = task.start();
        // The entry is stored after start() returns the id, pairing id, listener and task so a
        // later call can query the status and reuse the task.
        downloaders.put(key, new DownloaderInfo(taskId, sampleListener, task));
    }

    public final String resolvePath(String key) {
        // Plain concatenation with no separator: a baseDir of "/data/" and key "a.mp3" give
        // "/data/a.mp3", so the key acts as a file name within baseDir.
        return baseDir + key;
    }

    public static final class SingletonHolder {
        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public DownloadManager() {
    }
}
