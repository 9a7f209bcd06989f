/*
 * Sends record status updates to the server and polls conversion status for records still at
 * voiceStatus 2. submitRecord posts one status change per record id and cancels any earlier
 * request for that id. On success it mirrors the change into AudioRecordStore, and when the new
 * status is 2 it feeds the id into submit. submit merges ids into the shared pendingIds set and
 * asks ApiUtil.fetchConvertStatus for all of them in one call. The listener hands every registered
 * PendingCallback the status-1 and status-3/5 entries, keeps the status-2 ids, and polls again
 * after five seconds until none remain or removeCallback drops the last callback.
 */
package ixbevio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.RecordAudioRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.ApiUtil
import unnamed.AudioRecordStore
import unnamed.CallbackObserver
import unnamed.PendingCallback
import unnamed.RecordOperations
import unnamed.ResultCallback
import okhttp3.MediaType
import okhttp3.RequestBody

object AsrRecordManager {
    /**
     * Receivers of notifyStatusChanged and notifyStopped; an entry is dropped by
     * unregisterContext, which RecordLifecycleObserver calls on destroy.
     */
    private val contextCallbacks = mutableMapOf<Context, RecordOperations>()
    /**
     * Holds the live updateRecordStatus subscription per request id, so a second submitRecord for
     * the same id disposes the first.
     */
    private val requestDisposables = mutableMapOf<String, Disposable>()
    /**
     * Callbacks told about every poll result; the list is cleared once a poll leaves no pending
     * ids.
     */
    private val pendingCallbacks = mutableListOf<PendingCallback>()
    /**
     * Ids still waiting on the poll loop; being a set, an id submitted twice is polled once.
     */
    private val pendingIds = mutableSetOf<String>()
    /**
     * Retries are posted on the main looper, so retryPendingIds runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Subscription of the latest fetchConvertStatus call, kept so removeCallback can cancel it.
     */
    private var syncDisposable: Disposable? = null

    fun notifyStatusChanged(id: String, status: Int?) {
        contextCallbacks.forEach { it.value.onStatusChanged(id, status) }
    }

    fun notifyStopped(id: String) {
        contextCallbacks.forEach { it.value.onStatusFailed(id) }
    }

    fun submitEntities(datas: List<ConvertRecordEntity>, callback: PendingCallback?) {
        submit(getStatusTwoIds(datas), callback)
    }

    /**
     * Picks ids of entries at voiceStatus 2, the only status the poll loop keeps waiting on; e.g.
     * statuses [2, 3, 2] with ids 4, 5, 6 give ["4", "6"].
     */
    fun getStatusTwoIds(datas: List<ConvertRecordEntity>): List<String> {
        return datas.filter { it.voiceStatus == 2 }.map { it.id.toString() }.toMutableList()
    }

    private val retryRunnable = Runnable { retryPendingIds() }

    private val listener = object : ResultCallback<List<ConvertRecordEntity>?> {
        override fun onSubscribe(disposable: Disposable?) {
            syncDisposable = disposable
        }

        override fun onStart() {}

        // A failed poll leaves pendingIds untouched, so a non-empty set is retried after the usual
        // delay.
        override fun onError(message: String?) {
            scheduleCleanup()
        }

        override fun onNext(result: List<ConvertRecordEntity>?) {
            result?.let { datas ->
                val failedDatas = mutableListOf<ConvertRecordEntity>()
                val processedDatas = mutableListOf<ConvertRecordEntity>()
                val pendingDatas = mutableListOf<ConvertRecordEntity>()
                // Entries with any voiceStatus other than 1, 2, 3 or 5 land in no list, so they
                // are neither reported nor polled again.
                datas.forEach { data ->
                    when (data.voiceStatus) {
                        1 -> failedDatas.add(data)
                        3,
                        5 -> processedDatas.add(data)
                        2 -> pendingDatas.add(data)
                    }
                }
                pendingCallbacks.forEach {
                    it.onResult(failedDatas, processedDatas)
                }
                // The set is replaced, not merged. E.g. polling {"4", "6"} and getting 4 at status
                // 3 and 6 at status 2 reports 4 as processed and leaves only {"6"}.
                pendingIds.clear()
                pendingDatas.forEach {
                    pendingIds.add(it.id)
                }
                scheduleCleanup()
            }
        }

        override fun onComplete() {}
    }

    /**
     * Ends the loop when nothing is pending by releasing the callbacks; otherwise schedules one
     * more poll in 5000 ms.
     */
    private fun scheduleCleanup() {
        if (pendingIds.isEmpty()) {
            pendingCallbacks.clear()
        } else {
            handler.postDelayed(retryRunnable, 5000)
        }
    }

    private fun retryPendingIds() {
        submit(pendingIds.toList())
    }

    fun submitIds(ids: List<String>) {
        submit(ids)
    }

    /**
     * Runs the runnable on the io scheduler and discards its result; no caller waits for it to
     * finish.
     */
    private fun runInBackground(runnable: Runnable) {
        Observable.just(runnable).map {
            it.run()
            Unit
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe {

        }
    }

    fun submitRecord(request: RecordAudioRequest, operations: RecordOperations?) {
        val body = RequestBody.create(MediaType.parse("application/json"), ApiUtil.toJson2(request))
        // Disposing first keeps at most one status request in flight per record id.
        requestDisposables[request.id]?.dispose()
        ApiUtil.getService().updateRecordStatus(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackObserver<Any?>(object : ResultCallback<Any?> {
                override fun onSubscribe(disposable: Disposable?) {
                    disposable?.let { requestDisposables[request.id] = it }
                }

                override fun onNext(result: Any?) {
                    // The local copy is changed only after the server accepted the update.
                    runInBackground { AudioRecordStore.updateVoiceStatus(request.id, request.voiceStatus) }
                    operations?.onStatusChanged(request.id, request.voiceStatus)
                    request.voiceStatus?.let {
                        // Status 2 is the value the poll loop waits on, so the id joins polling
                        // right away.
                        if (it == 2) {
                            submitIds(listOf(request.id))
                        }
                    }
                }

                override fun onError(message: String?) {
                    operations?.onStatusFailed(request.id)
                }

                override fun onComplete() {
                    requestDisposables.remove(request.id)
                }

                override fun onStart() {
                    requestDisposables.remove(request.id)
                }

            }))
    }

    /**
     * Polling stops only when the last callback leaves: pending ids are forgotten, the running
     * fetch is disposed and any queued retry is removed.
     */
    fun removeCallback(callback: PendingCallback) {
        pendingCallbacks.remove(callback)
        if (pendingCallbacks.isEmpty()) {
            pendingIds.clear()
            syncDisposable?.dispose()
            handler.removeCallbacks(retryRunnable)
        }
    }

    fun unregisterContext(context: Context) {
        contextCallbacks.remove(context)
    }

    fun submit(ids: List<String>, callback: PendingCallback? = null) {
        callback?.let {
            if (it !in pendingCallbacks) {
                pendingCallbacks.add(it)
            }
        }
        if (ids.isNotEmpty()) {
            pendingIds.addAll(ids)
        }
        // Set.toString gives "[a, b]"; dropping the brackets and spaces yields "a,b". An empty set
        // gives "[]" and so an empty string, which returns before any request.
        val join = pendingIds.toString().substring(1, pendingIds.toString().length - 1).replace(" ", "")
        if (TextUtils.isEmpty(join)) {
            return
        }
        // A queued retry is cancelled because this fetch already covers the same ids, so the timer
        // does not start a second poll.
        handler.removeCallbacks(retryRunnable)
        ApiUtil.fetchConvertStatus(join, listener)
    }

    /**
     * Fills a request with the given id, status and file id; aIVersion is always "1".
     */
    fun createRecordRequest(id: String, voiceStatus: Int, appFileId: String?): RecordAudioRequest {
        val request = RecordAudioRequest()
        request.id = id
        request.voiceStatus = voiceStatus
        request.appFileID = appFileId
        request.setaIVersion("1")
        return request
    }

}
