/*
 * Keeps an in-memory list of audio records grouped under month headers and filters it by file name
 * for a search view. loadRecords builds the list on an io thread and replaces records on the main
 * thread. search filters a copy of records, so a search made before loading finishes sees an empty
 * or older list. Each new search disposes the previous one. Local audio imports report back
 * through this presenter as Callback2, which toasts the outcome and finishes an Activity view on
 * success.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evledex.asrsdk.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import pub.devrel.easypermissions.EasyPermissions

/**
 * 记录搜索 Presenter
 */
class RecordSearchPresenter(view: RecordSearchView) : BasePresenter<RecordSearchView>(view),
    Callback2 {

    /**
     * Cached list from the last successful load, with MonthHeaderItem entries between months; an
     * empty keyword shows it as is.
     */
    private val records = ArrayList<ListItem>()

    /**
     * The AudioParser instance is fetched on first use inside loadRecords, which runs on an io
     * thread.
     */
    private val repoLazy = lazy { AudioParser.getInstance(view.getContext()) }

    /**
     * Holds the pending search so a newer keyword or a cleared field can cancel it before its
     * result reaches the view.
     */
    private var searchDisposable: Disposable? = null

    override fun onComplete() {
        ToastUtil.showToast("导入成功,请查看最新记录", Gravity.CENTER)
        EventBus2.post(ImportSuccessEvent())
        if (view is Activity) {
            (view as Activity).finish()
        }
    }

    override fun onError(throwable: Throwable) {
        ToastUtil.showToast("导入失败，请稍后再试", Gravity.CENTER)
    }

    fun importLocalAudio(audioFile: AudioFile) {
        // The subscription joins the presenter's disposables; the outcome arrives through
        // onComplete or onError.
        addDisposable(AudioImporter.importAudioFile(view.getContext(), audioFile, this))
    }

    fun search(keyword: String) {
        // An empty keyword cancels any running search and shows the whole cache, or onNoRecords
        // when nothing is loaded.
        if (TextUtils.isEmpty(keyword)) {
            searchDisposable?.dispose()
            if (records.isEmpty()) {
                view.onNoRecords()
            } else {
                view.onRecordsUpdated(records)
            }
            return
        }
        searchDisposable?.dispose()
        val resultList = ArrayList<ListItem>()
        // The copy lets the io thread filter without seeing records being replaced by a later
        // loadRecords.
        val snapshot = ArrayList(records)
        // The emitted "" is ignored; map only moves the filtering onto the io thread. resultList
        // is filled there and read in subscribe on the main thread.
        searchDisposable = Observable.just("").map {
            // Matching ignores spaces and case: a name "My Song" matches the keyword "mys ong".
            // Headers are rebuilt for the hits alone, so a month appears only if it has a match.
            snapshot.filterIsInstance<AudioFileItem>()
                .filter { item ->
                    item.audioFile.name.replace(" ", "").contains(keyword.replace(" ", ""), true)
                }
                .forEach { item ->
                    if (!resultList.contains(item)) {
                        // Items already in resultList are skipped, so an item equal to an earlier
                        // one is listed once.
                        addWithMonthHeader(resultList, item)
                        resultList.add(item)
                    }
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (resultList.isEmpty()) {
                view.onNoRecords()
            } else {
                view.onRecordsUpdated(resultList)
            }
        }
    }

    /**
     * 当记录所在月份与列表中最后一个月份标题不同时，先插入新的月份标题
     */
    private fun addWithMonthHeader(list: MutableList<ListItem>, item: AudioFileItem) {
        // Dates are reduced to year and month, so records from the same month produce the same
        // title.
        val date = DateUtils.formatDate(item.audioFile.createTime, "yyyy年M月")
        // Only the last header is compared, so a header is added whenever the month differs from
        // the previous record's: months A, A, B give header A, item, item, header B, item, and an
        // unsorted order A, B, A yields a second A header.
        if (list.filterIsInstance<MonthHeaderItem>()
                .lastOrNull()?.title != date
        ) {
            MonthHeaderItem().also {
                it.title = date
                list.add(it)
            }
        }
    }

    /**
     * 检查存储权限
     * @return true 有权限 false 无权限
     */
    fun checkStoragePermission(): Boolean {
        val context: Context = view.getContext()
        // Returns true when the permission is held; otherwise it shows the dialog and returns
        // false. Closing the dialog calls onStoragePermissionDenied, and its next button requests
        // the permission with code 102.
        return if (EasyPermissions.hasPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            true
        } else {
            val dialog = PermissionDialog(context, 102)
            dialog.setContent(R.string.permission_request_sdcard)
            dialog.setTitleRes(R.string.permission_read_sdcard)
            dialog.closeListener = View.OnClickListener {
                dialog.dismiss()
                view.onStoragePermissionDenied()
            }
            dialog.nextListener = View.OnClickListener { requestStoragePermission() }
            dialog.show()
            false
        }
    }

    private fun requestStoragePermission() {
        val activity = view.getContext() as Activity
        ResourceUtils.getResString(R.string.sdcard)
        PermissionRequester.requestPermissions(activity, 102, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    /**
     * 加载所有的记录
     */
    fun loadRecords() {
        addDisposable(Observable.just("").map {
            // The exception goes to the error consumer, which prints the stack trace and calls
            // view.onError, leaving records unchanged.
            if (view !is FragmentActivity) {
                throw Exception("view is not context")
            }
            // A new list is filled on the io thread; records is replaced on the main thread.
            val loaded = ArrayList<ListItem>()
            repoLazy.value.getAllFiles().forEach { file ->
                val recordItem = AudioFileItem().also { afi -> afi.audioFile = file }
                addWithMonthHeader(loaded, recordItem)
                loaded.add(recordItem)
            }
            // Emits the newly built list.
            loaded
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // records is replaced as a whole, so searches started after this filter the new list.
            records.clear()
            records.addAll(it)
            // An empty load still clears the cache, so a later empty keyword reports onNoRecords.
            if (it.isEmpty()) {
                view?.onNoRecords()
            } else {
                view?.onRecordsLoaded(it)
            }
        }, {
            it.printStackTrace()
            view?.onError(it)
        }))
    }
}
