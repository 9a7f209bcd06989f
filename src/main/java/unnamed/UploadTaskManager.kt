/*
 * Tracks audio-file uploads as NetworkTask objects held in two in-memory lists: pendingTasks while
 * an upload is being set up, and tasks once the uploader reports its task id. startUpload and
 * resumeUpload queue a task and hand the file to UploadFileManager. The uploader's
 * ChunkUploadListener callbacks then lead to onTaskStarted, onProgress, onUploadComplete and
 * onUploadError. Tasks are matched by duration, which holds the uploader's task id, or by name,
 * which holds the record id. Status changes go out through AsrRecordManager.submitRecord with a
 * numeric status, and progress is saved through DbHelper on an IO thread.
 */
package unnamed

import android.text.TextUtils
import ixbevio.AsrRecordManager
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import java.io.File

object UploadTaskManager : RecordOperations {

    /**
     * Tasks whose uploader id is known; entries leave this list on completion, error or cancel.
     */
    val tasks = mutableListOf<NetworkTask>()
    /**
     * Tasks queued before the uploader has confirmed them; onTaskStarted moves each one from here
     * to tasks.
     */
    val pendingTasks: MutableList<NetworkTask> = mutableListOf()

    /**
     * Shared listener used for resumed uploads: their id is already known, so onTaskCreated looks
     * the task up in pendingTasks by that id rather than holding a task reference.
     */
    val callback: ChunkUploadListener = object : ChunkUploadListener {
        override fun onTaskCreated(taskId: Long) {
            val task = findPendingTask(taskId)
            onTaskStarted(this@UploadTaskManager, task)
        }

        override fun onUploadSuccess(taskId: Long, fileUrl: String) {
            onUploadComplete(this@UploadTaskManager, taskId, fileUrl)
        }

        override fun onUploadProgress(taskId: Long, current: Long, total: Long) {
            onProgress(taskId, current, total)
        }

        override fun onUploadFinished(taskId: Long, fileUrl: String) {
            onUploadComplete(this@UploadTaskManager, taskId, fileUrl)
        }

        override fun onError(errorCode: String, message: String?, taskId: Long) {
            onUploadError(this@UploadTaskManager, taskId, errorCode, message ?: "")
        }

    }

    /**
     * Per-upload listener for new uploads. The task has no id yet, so onTaskCreated stores the
     * uploader's id in duration and saves the task before it moves to tasks.
     */
    class TaskUploadListener(val task: NetworkTask) : ChunkUploadListener {
        override fun onTaskCreated(taskId: Long) {
            task.duration = taskId
            task.runOnIoThread { DbHelper.saveTask(task) }
            onTaskStarted(UploadTaskManager, task)
        }

        override fun onUploadSuccess(taskId: Long, fileUrl: String) {
            onUploadComplete(UploadTaskManager, taskId, fileUrl)
        }

        override fun onUploadProgress(taskId: Long, current: Long, total: Long) {
            onProgress(taskId, current, total)
        }

        override fun onUploadFinished(taskId: Long, fileUrl: String) {
            onUploadComplete(UploadTaskManager, taskId, fileUrl)
        }

        override fun onError(errorCode: String, message: String?, taskId: Long) {
            onUploadError(UploadTaskManager, taskId, errorCode, message ?: "")
        }
    }

    /**
     * Copies record fields into the task: name gets the record id, errorMessage the file type as
     * text, statusText the app file id, and errorCode the target language. convertRecordEntity
     * must be non-null or the !! throws, and taskId may stay null until onTaskCreated fills it in.
     */
    fun createTask(
        taskId: Long?,
        convertRecordEntity: ConvertRecordEntity?,
        listener: TaskListener
    ): NetworkTask {
        val task = NetworkTask()
        task.duration = taskId
        task.name = convertRecordEntity!!.id
        task.errorMessage = convertRecordEntity.fileType.toString()
        task.statusText = convertRecordEntity.appFileID
        task.errorCode = convertRecordEntity.targeLan
        task.addListener(listener)
        return task
    }

    fun toTaskId(recordId: String): Long? = DbHelper.queryTaskId(recordId)

    /**
     * Listeners are cleared before removal so callers get no further notifications. The uploader
     * request is cancelled even when no local task was found.
     */
    fun cancelTask(taskId: Long) {
        val task = findTask(taskId)
        task?.apply {
            listeners.clear()
            tasks.remove(this)
            pendingTasks.remove(this)
        }
        UploadFileManager.getInstance().cancelRequest(taskId)
    }

    /**
     * Progress is only stored when it does not go backwards. With bytesSent at 500, a report of
     * 400 skips the save, while 600 updates both counters and writes the task. Listeners get
     * notifyCounts either way.
     */
    fun onProgress(taskId: Long, current: Long, total: Long) {
        val task = tasks.find { it.duration == taskId }
        task?.let {
            if (it.bytesSent <= current) {
                it.bytesSent = current
                it.bytesTotal = total
                it.runOnIoThread {
                    it.let { task ->
                        DbHelper.updateTask(task)
                    }
                }
            }
            it.notifyCounts()
        }
    }

    /**
     * Fails through the listener if the file is missing or a task with this id is already tracked.
     * A task restored from DbHelper keeps its stored fields but has its record fields refreshed;
     * otherwise a new task is built with the given id.
     */
    fun resumeUpload(taskId: Long, convertRecordEntity: ConvertRecordEntity, listener: TaskListener) {
        val filePath = convertRecordEntity.voiceFilePath
        val recordId = convertRecordEntity.id
        if (!fileExists(filePath)) {
            listener.onError(ErrorCodes.fileInvalidCode(), "\u97f3\u9891\u5df2\u5931\u6548")
            return
        }
        if (findTask(taskId) != null) {
            listener.onError(ErrorCodes.taskExistsCode(), "\u4efb\u52a1\u5df2\u5b58\u5728")
            return
        }
        var task = DbHelper.queryTask(taskId)
        if (task == null) {
            task = createTask(taskId, convertRecordEntity, listener)
        } else {
            task.errorMessage = convertRecordEntity.fileType.toString()
            task.statusText = convertRecordEntity.appFileID
            task.errorCode = convertRecordEntity.targeLan
            task.addListener(listener)
        }
        // Queued before the uploader call so that the shared callback's onTaskCreated can find it
        // by id.
        pendingTasks.add(task)
        UploadFileManager.getInstance().continueUploadFile(filePath, taskId, callback)
    }

    /**
     * Removes the task from both lists and notifies listeners with the file url. It then submits a
     * status-2 record request carrying the url, task id, file type and target language.
     */
    fun onUploadComplete(callback: UploadTaskManager, taskId: Long, url: String) {
        val task = findTask(taskId)
        task?.let {
            tasks.remove(it)
            pendingTasks.remove(it)
            it.notifyCounts()
            it.notifyStatus(url)
            val request: RecordAudioRequest = AsrRecordManager.createRecordRequest(it.name, 2, it.statusText)
            request.setTaskId(taskId)
            request.setPath(url)
            request.setFileType(it.errorMessage)
            request.setTargeLan(it.errorCode.toString())
            AsrRecordManager.submitRecord(request, callback)
            it.start()
        }
    }

    /**
     * For a matched task, removes it from both lists, passes the error detail to listeners and
     * submits a status-5 record request. A nonzero id that matches no task is ignored.
     */
    fun onUploadError(
        callback: UploadTaskManager,
        taskId: Long,
        errorCode: String,
        errorMessage: String
    ) {
        // Task id 0: fail every pending task
        if (taskId == 0L) {
            for (pendingTask in pendingTasks) {
                pendingTask.notifyDetail(errorCode, errorMessage)
            }
            // Cleared after notifying, so a later id-0 error has nothing left to fail. Tasks
            // already in tasks are not touched by this branch.
            pendingTasks.clear()
            return
        }
        val task = findTask(taskId)
        task?.let {
            tasks.remove(it)
            pendingTasks.remove(it)
            task.notifyDetail(errorCode, errorMessage)
            AsrRecordManager.submitRecord(AsrRecordManager.createRecordRequest(it.name, 5, it.statusText), callback)
            // start runs only for these two codes. Other errors leave the task removed and
            // notified only.
            if (errorCode == ErrorCodes.fatalErrorCode() || errorCode == ErrorCodes.abortErrorCode()) {
                it.start()
            }
        }
    }

    /**
     * Moving the task into tasks makes it visible to onProgress, which searches only that list.
     * duration must be set by now or the !! throws. A status-4 request is sent only when a target
     * language is present.
     */
    fun onTaskStarted(callback: UploadTaskManager, task: NetworkTask?) {
        task?.let {
            pendingTasks.remove(it)
            tasks.add(it)
            for (listener in it.listeners) {
                listener.onTaskCreated(it.duration!!)
            }
            val lan = it.errorCode
            if (lan != null) {
                val request: RecordAudioRequest = AsrRecordManager.createRecordRequest(it.name, 4, it.statusText)
                request.setTargeLan(lan)
                request.setFileType(it.errorMessage)
                AsrRecordManager.submitRecord(request, callback)
            }
        }
    }

    /**
     * Returns silently on an empty record id. It then rejects a missing file, or a record already
     * tracked by name in either list.
     */
    fun startUpload(convertRecordEntity: ConvertRecordEntity, listener: TaskListener) {
        if (TextUtils.isEmpty(convertRecordEntity.id)) {
            return
        }
        val filePath = convertRecordEntity.voiceFilePath
        val recordId = convertRecordEntity.id
        if (!fileExists(filePath)) {
            listener.onError(ErrorCodes.fileInvalidCode(), "\u97f3\u9891\u5df2\u5931\u6548")
            return
        }
        var task = tasks.find { it.name == recordId }
        if (task == null) {
            task = pendingTasks.find { it.name == recordId }
        }
        if (task != null) {
            listener.onError(ErrorCodes.taskExistsCode(), "\u4efb\u52a1\u5df2\u5b58\u5728")
            return
        }

        // Created without an id; TaskUploadListener supplies it once the uploader reports one.
        val task2 = createTask(null, convertRecordEntity, listener)
        pendingTasks.add(task2)
        UploadFileManager.getInstance().createUploadFile(filePath, TaskUploadListener(task2))
    }

    override fun onStatusChanged(recordId: String, targetLanguage: Int?) =
        AsrRecordManager.notifyStatusChanged(recordId, targetLanguage)

    override fun onStatusFailed(recordId: String) = AsrRecordManager.notifyStopped(recordId)

    /**
     * Falls back to the database only when the task is in neither list.
     */
    fun findTaskOrRecord(taskId: Long): NetworkTask? = findTask(taskId) ?: DbHelper.queryTask(taskId)

    fun findPendingTask(taskId: Long): NetworkTask? = pendingTasks.find { it.duration == taskId }

    /**
     * Searches tasks before pendingTasks, so a task found in both comes from tasks.
     */
    fun findTask(taskId: Long): NetworkTask? =
        tasks.find { it.duration == taskId } ?: pendingTasks.find { it.duration == taskId }

    fun fileExists(filePath: String): Boolean = File(filePath).exists()
}
