/*
 * Shows a list of recording records in an adapter that each subclass supplies, and turns taps,
 * long presses and row buttons into presenter calls and dialogs. A tap saves the chosen record in
 * curItem and curPosition and then goes through a storage-permission check. If the permission is
 * missing, onPermissionsGranted later resumes the same action from those saved fields. Results
 * come back through the AstView callbacks and EventBus subscribers, which find a row by id (or by
 * appFileID when there is no id) and refresh it at its data index plus headerCount. The dispatch
 * and email dialogs are kept in fields so that async callbacks can update them later.
 */
package ixbevio

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.UploadFileEntity
import com.evledex.asrsdk.bean.ast.AstRenameEvent
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.bean.ast.DispatchDetailBean
import com.evledex.asrsdk.bean.ast.DispatchRequest
import com.evledex.asrsdk.bean.ast.IconItem
import com.evledex.asrsdk.bean.ast.RecordItemInfo
import com.evledex.asrsdk.bean.ast.SectionBean
import com.evledex.asrsdk.bean.ast.ShareWithEmail
import com.evledex.asrsdk.ui.AstMainActivity
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import unnamed.ApiUtil
import unnamed.AppUtils
import unnamed.AstView
import unnamed.AudioCacheHolder
import unnamed.AudioUtil
import unnamed.BasePresenter
import unnamed.ChoiceMenuDialog
import unnamed.ConvertUpdateEvent
import unnamed.DispatchCallbacks
import unnamed.DispatchDialog
import unnamed.DispatchTaskDialog
import unnamed.DisplayUtil
import unnamed.ExportDialogHelper
import unnamed.FileDeletedEvent
import unnamed.FileTypeUtils
import unnamed.ItemEditStateEvent
import unnamed.ListenerUtils
import unnamed.NetworkUtils
import unnamed.PermissionDialog
import unnamed.PermissionRequester
import unnamed.ResourceUtils
import unnamed.RecordPresenter2
import unnamed.RecordReadEvent
import unnamed.RenameDialog
import unnamed.RenameEvent
import unnamed.StoragePaths
import org.greenrobot.eventbus.Subscribe
import unnamed.TextFileUtils
import unnamed.ToastUtil
import unnamed.UploadStatusEvent
import java.io.File
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 * desc   : sdk列表
 * </pre>
 */
abstract class AstVoiceListActivity<T : RecordPresenter2<*>> : BaseCommonActivity<T>(), AstView, EasyPermissions.PermissionCallbacks {
    /**
     * Value 1 turns on the empty view in onCreate and the FileDeletedEvent broadcast in
     * removeItem. onCreate reads it before super.onCreate, so a subclass must set it in its
     * initializer for the empty view to follow it.
     */
    @JvmField
    var listType = 1

    /**
     * Set to false while the long-press popup is open and set back to true when the popup is
     * dismissed.
     */
    @JvmField
    var itemClickable = true
    /**
     * Called once, at the start of onCreate, before super.onCreate runs; the result becomes
     * mAdapter.
     */
    abstract fun createAdapter(): RecordListAdapter

    lateinit var mAdapter: RecordListAdapter
    private var popupWindow: PopupWindow? = null
    private var mLoadingDialog: DispatchTaskDialog? = null

    /**
     * The record last chosen by a tap or the import button. It is kept in a field so a permission
     * callback that arrives later can still act on it. Null means the permission paths do nothing.
     */
    private var curItem: ConvertRecordEntity? = null
    private var astDispatchDialog: DispatchDialog? = null
    /**
     * Set only by the item tap, not by the import button, and passed to AstMainActivity; it stays
     * -1 until the first tap.
     */
    private var curPosition = -1
    /**
     * These request codes tell checkPermissionAndRun and onPermissionsGranted which action to
     * resume: export or open for storage, open the record screen for audio.
     */
    private val storageRequestCode: Int = 9001
    private val audioRequestCode: Int = 9002

    @JvmField
    val otherRequestCode: Int = 9003

    /**
     * The adapter and its empty view are created before super.onCreate, and the listeners are
     * attached after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mAdapter = createAdapter()
        if (listType == 1) {
            val emptyView = View.inflate(this, R.layout.layout_loadsir_empty, null)
            mAdapter.setEmptyView(emptyView)
        }
        super.onCreate(savedInstanceState)
        bindAdapter(mAdapter)
        // A tap records the item and position, then opens the record screen through the
        // audio-request branch of the permission check.
        ListenerUtils.setOnItemClick(mAdapter) { _, position ->
            curItem = mAdapter.data[position]
            curPosition = position
            checkPermissionAndRun(audioRequestCode)
        }
        mAdapter.onItemLongClickListener = AstItemAdapter.OnItemLongClickListener { adapter, view, position ->
            onItemLongClick(adapter, view, position)
        }
    }

    /**
     * Marks the pressed row with a gray background and shows a small 100x50 dp popup for that row.
     * Returning true consumes the long press, so the normal tap does not also fire.
     */
    private fun onItemLongClick(adapter: AstItemAdapter<*, *>, view: View, position: Int): Boolean {
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_gray_divider_F5))

        val item = mAdapter.data[position]
        val popupView = View.inflate(this@AstVoiceListActivity, R.layout.layout_ast_voice_list_menu, null)
        popupWindow = PopupWindow(
            popupView,
            DisplayUtil.dpToPx(100f).toInt(),
            DisplayUtil.dpToPx(50f).toInt()
        )
        popupWindow?.setOutsideTouchable(true)
        popupWindow?.setFocusable(true)

        popupView.setOnClickListener { onPopupViewClicked(item, it) }
        // Only the vertical coordinate of the computed location is used; the popup is placed
        // horizontally at half the row's width.
        val location: IntArray = AppUtils.computePopupLocation(view, popupWindow?.contentView)
        location[0] -= 100
        popupWindow?.showAtLocation(view, Gravity.NO_GRAVITY, view.width / 2, location[1])
        // On dismiss, the row's selector background and item clicks are both restored. This undoes
        // the gray background and the itemClickable=false set below.
        popupWindow?.setOnDismissListener {
            itemClickable = true
            view.setBackgroundResource(R.drawable.selector_ast_voice_item)
        }
        itemClickable = false
        return true
    }

    /**
     * Any click on the popup closes it and opens a delete menu. "Delete recording and transcript"
     * (262) is always offered. "Delete recording" (263) is offered only when initVoiceExists finds
     * the audio file, which must run before voiceExists.
     */
    private fun onPopupViewClicked(item: ConvertRecordEntity, view: View) {
        popupWindow?.dismiss()
        item.initVoiceExists()
        val configIcon = arrayListOf(
            IconItem(262, "删除录音和转写记录")
        )

        if (item.voiceExists()) {
            configIcon.add(IconItem(263, "删除录音"))
        }

        ChoiceMenuDialog(context, configIcon).run {
            itemClickListener = ChoiceMenuDialog.OnItemClickListener { iconItem -> onMenuItemSelected(item, iconItem) }
            show()
        }
    }

    /**
     * Handles the delete-menu choice and always returns true. The analytics report is sent
     * whatever branch ran.
     */
    private fun onMenuItemSelected(item: ConvertRecordEntity, iconItem: IconItem): Boolean {
        when (iconItem.id) {
            // Deletes only the local files and keeps the list entry. Type 1 removes the audio
            // under the root directory and the text under the ast directory. Type 2 removes the
            // audio and the text under the word directory. Type 3 does nothing and shows no error,
            // and any other type shows an "unsupported" toast.
            263 -> {
                val requestBuilder = presenter as RecordPresenter2<*>
                val type = item.recordType
                val appFileID = item.appFileID
                if (type == 1) {
                    val audioFile = File(StoragePaths.getRootDir() + appFileID)
                    val txtFile = File(StoragePaths.getAstDir() + appFileID)
                    if (audioFile.isFile) {
                        audioFile.delete()
                    }
                    if (txtFile.isFile) {
                        txtFile.delete()
                    }
                    (requestBuilder.view as AstView).onAppFileDeleted(appFileID)
                    ToastUtil.showBottomToast("删除成功")
                } else if (type == 2) {
                    val audioFile = File(StoragePaths.getRootDir() + appFileID)
                    val txtFile = File(StoragePaths.getWordDir() + appFileID)
                    if (audioFile.isFile) {
                        audioFile.delete()
                    }
                    if (txtFile.isFile) {
                        txtFile.delete()
                    }
                    (requestBuilder.view as AstView).onAppFileDeleted(appFileID)
                    ToastUtil.showBottomToast("删除成功")
                } else if (type != 3) {
                    ToastUtil.showBottomToast("不支持的类型")
                }
                ApiUtil.reportHandleStatus(item.id, "13")
            }

            // Deletes the whole record. A record with no server id is removed locally at once: the
            // cache entry is dropped and the row is removed here. Otherwise the presenter call
            // that matches recordType 1, 2 or 3 does the work, and the presenter is expected to
            // answer through hideLoading and removeItem.
            262 -> {
                val requestBuilder = presenter as RecordPresenter2<*>
                val id = item.id
                val type = item.recordType
                val appFileID = item.appFileID ?: ""
                (requestBuilder.view as AstView).showLoading2()
                if (id == null || id.isEmpty()) {
                    //删除
                    AudioCacheHolder.remove(appFileID)
                    (requestBuilder.view as AstView).hideLoading()
                    (requestBuilder.view as AstView).removeItem(id, appFileID)
                    ToastUtil.showBottomToast("删除成功")
                } else if (type == 1) {
                    requestBuilder.deleteItemById(id, appFileID)
                } else if (type == 2) {
                    requestBuilder.deleteAudioItem(id, appFileID)
                } else if (type == 3) {
                    requestBuilder.deleteRecord(id, appFileID)
                } else {
                    ToastUtil.showBottomToast("不支持的类型")
                    (requestBuilder.view as AstView).hideLoading()
                }

                ApiUtil.reportHandleStatus(item.id, "5")
            }
        }
        return true
    }

    /**
     * Routes clicks on a row's child views by view id; the position is used directly as an index
     * into adapter data.
     */
    fun bindAdapter(adapter: RecordListAdapter) {
        ListenerUtils.setOnItemChildClick(adapter) { view, position ->
            val item = adapter.data[position]
            when (view.id) {
                // Transcription needs the local audio file first and a network connection second;
                // each failure shows its own message.
                R.id.tv_translate -> {
                    item.initVoiceExists()
                    if (!item.voiceExists()) {
                        showMessageText("音频文件不存在，不可进行转写")
                    } else if (NetworkUtils.isConnected()) {
                        presenter.startTranscribe(item, position)
                    } else {
                        showMessageText(getString(R.string.no_network_error))
                    }
                }

                R.id.tv_rename -> showRenameDialog(item)

                R.id.tv_import -> {
                    curItem = item
                    checkPermissionAndRun(storageRequestCode)
                }

                // Only recordType 1 records react to the dispatch button. If flag is set, the
                // record is opened for shared editing. Otherwise a dispatch is requested, which
                // needs both the audio file and non-empty content.
                R.id.tv_dispatch -> {
                    if (item.recordType == 1) {
                        if (item.flag) {
                            presenter.editTogether(item.id, item.recordType.toString())
                        } else {
                            item.initVoiceExists()
                            if (!item.voiceExists()) {
                                showMessageText("音频文件不存在，不可进行任务分派")
                            } else if (!item.content.isNullOrEmpty()) {
                                presenter.requestDispatch(item, "1")
                            } else {
                                showMessageText("内容为空无法分派任务")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog starts with the current name; RenameCallback checks the new name and sends it to
     * the presenter.
     */
    private fun showRenameDialog(item: ConvertRecordEntity) {
        val dialog = RenameDialog(context, item.voiceName)
        dialog.confirmListener = RenameCallback(this, item)
        dialog.show()
    }

    // Without storage permission a request dialog is shown first
    private fun checkPermissionAndRun(requestCode: Int) {
        // The check requires every storage permission. With them, the storage code exports:
        // records that are not type 3 get the export dialog, and type 3 records are opened
        // directly. Any other code opens the record screen at curPosition. Without them, the
        // dialog's next button starts the system request, and its result arrives in
        // onPermissionsGranted.
        if (EasyPermissions.hasPermissions(context, *PermissionRequester.storagePermissions)) {
            curItem?.run {
                if (requestCode == storageRequestCode) {
                    if (this.recordType != 3) {
                        ExportDialogHelper.showExportDialog(this@AstVoiceListActivity) {
                            it.setOnHide {
                                // curItem is read again when the dialog callback fires, not
                                // captured now, so it must still be set at that moment.
                                AudioUtil.saveAudio(presenter, curItem!!.voiceFilePath, curItem!!.voiceName)
                            }
                            it.setOnShow {
                                (presenter as RecordPresenter2<*>).openItemByType(curItem!!)
                            }
                        }
                    } else {
                        (presenter as RecordPresenter2<*>).openItemByType(curItem!!)
                    }
                } else {
                    AstMainActivity.Launcher.openByRecordType(this@AstVoiceListActivity, curPosition, this)
                }
            }
        } else {
            val permissionDialog = PermissionDialog(context, requestCode)
            permissionDialog.setTitleRes(R.string.permission_request_sdcard)
            permissionDialog.setContent(R.string.permission_read_sdcard)
            permissionDialog.nextListener = View.OnClickListener {
                ResourceUtils.getResString(R.string.sdcard)
                PermissionRequester.requestPermissions(this, requestCode, *PermissionRequester.storagePermissions)
            }
            permissionDialog.show()
        }
    }

    override fun onUploadFinished(uploadFile: UploadFileEntity) {
    }

    /**
     * Builds a new dispatch dialog for this record, with every callback bound to the item and
     * position, and shows it. Contacts are fetched to preselect members, and the detail is filled
     * in at once when bean is not null. Otherwise the dialog asks for it through
     * loadDispatchDetail.
     */
    override fun onDispatchDetail(
        item: ConvertRecordEntity, position: Int, bean: DispatchDetailBean?, mutableList: MutableList<SectionBean>
    ) {
        astDispatchDialog = DispatchDialog(
            this, item.id,
            mutableList, item.voiceFilePath, position,
            { loadDispatchDetail(item) },
            DispatchCallbacks.instance,
            { submitDispatch(item, it) },
            { deleteFromDispatch(item) },
            { sendShortMessageForItem(item, it) },
            object : DispatchDialog.ExtraCallback {},
            { submitDeadline(item, it) }
        )
        // Dismissing the dispatch dialog also closes any dialogs it opened.
        astDispatchDialog?.setOnDismissListener { astDispatchDialog?.dismissDialogs() }
        val onSuccess = BasePresenter.SuccessCallback<List<*>> { updateContacts(it) }
        val onFailure = BasePresenter.ErrorCallback { ToastUtil.showBottomToast(it) }
        (presenter as RecordPresenter2<*>).fetchContactList2(onSuccess)
        astDispatchDialog?.show()

        bean?.run {
            astDispatchDialog?.showDispatchDetail(this)
        }
    }

    /**
     * Passes false as the third argument; the result is shown only if the dispatch dialog is still
     * open, so a late reply after dismissal is dropped.
     */
    private fun loadDispatchDetail(item: ConvertRecordEntity) {
        presenter.getDispatchDetail(item.id, "1", false, { bean ->
            if (astDispatchDialog != null && astDispatchDialog!!.isShowing) {
                astDispatchDialog!!.showDispatchDetail(bean)
            }
        }, { msg ->
            ToastUtil.showBottomToast("获取分派任务列表失败：" + msg)
        })
    }

    private fun reloadDispatchDetail(item: ConvertRecordEntity) {
        presenter.getDispatchDetail(item.id, "1", true, { bean ->
            astDispatchDialog?.showDispatchDetail(bean)
            hideLoading()
        }, {
            astDispatchDialog?.showError(it)
            hideLoading()
        })
    }

    /**
     * Submits only while the dispatch dialog is open, because the upload URL is read from it. On
     * success the row is marked as being edited (editFlag true, the other two flags false). If the
     * item has since left the list, indexOf returns -1 and only the dialog is updated.
     */
    private fun submitDispatch(item: ConvertRecordEntity, request: DispatchRequest) {
        if (astDispatchDialog != null && astDispatchDialog!!.isShowing) {
            presenter.dispatchTask(
                astDispatchDialog!!.uploadUrl, item.voiceFilePath, item.appFileID, request,
                {
                    astDispatchDialog?.showDispatchSuccess()
                    val index = mAdapter.data.indexOf(item)
                    if (index != -1) {
                        item.editDelFlag = false
                        item.statusFlag = false
                        item.editFlag = true
                        // RecyclerView positions include header rows, so the data index is moved
                        // by headerCount; for example, data index 2 with one header becomes
                        // adapter position 3.
                        mAdapter.notifyItemChanged(index + mAdapter.headerCount)
                    }
                },
                {
                    "fai:" + it
                    astDispatchDialog?.showError(it)
                })
        }
    }

    /**
     * Cancels the dispatch. On success all three row flags are cleared, the dialog is reset, and
     * contacts are fetched again so the member selection matches the server. The dispatch dialog
     * must still be assigned when this callback runs.
     */
    private fun deleteFromDispatch(item: ConvertRecordEntity) {
        presenter.cancelDispatch(item.id, "1", {
            val index = mAdapter.data.indexOf(item)
            if (index != -1) {
                item.editDelFlag = false
                item.statusFlag = false
                item.editFlag = false
                mAdapter.notifyItemChanged(index + mAdapter.headerCount)
            }
            astDispatchDialog!!.resetDispatch()
            hideLoading()
            val onSuccess = BasePresenter.SuccessCallback<List<*>> { list -> updateContacts(list) }
            val onFailure = BasePresenter.ErrorCallback { msg -> ToastUtil.showBottomToast(msg) }
            presenter.fetchContactList2(onSuccess)
        }, {
            if (astDispatchDialog != null) {
                DispatchDialog.showToast(it)
            }
            hideLoading()
        })
    }

    /**
     * The toast shows the success text, or the error message, with gravity 17 (centered); the
     * loading indicator is hidden in both cases.
     */
    private fun sendShortMessageForItem(item: ConvertRecordEntity, content: String) {
        presenter.sendShortMessage(item.id, "1", content, {
            ToastUtil.showToast("短信发送成功", 17)
            hideLoading()
        }, {
            ToastUtil.showToast(it, 17)
            hideLoading()
        })
    }

    /**
     * On success the dialog shows the new deadline string as it was entered.
     */
    private fun submitDeadline(item: ConvertRecordEntity, time: String) {
        presenter.updateDeadline(item.id, time, {
            ToastUtil.showBottomToast("分派截止时间修改成功")
            astDispatchDialog!!.showDeadline(time)
            hideLoading()
        }, {
            hideLoading()
            ToastUtil.showBottomToast("分派截止时间修改失败")
        })
    }

    /**
     * The list is cast to contact entities without a check; callers pass the contact-list results.
     */
    private fun updateContacts(list: List<*>) {
        astDispatchDialog?.setSelectedMembers(list as List<ContactUserEntity>)
    }

    override fun onAudioStatus(appFileID: String, tip: Int) {
    }


    /**
     * Empty text stops the export with a toast. Otherwise the menu order is: share (only when the
     * package name equals one fixed value), email, Word (only when curItem has a server id), TXT,
     * copy. The menu acts on curItem, not on the item passed in.
     */
    override fun onExportMenu(item: ConvertRecordEntity, result: String) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showBottomToast("文本为空，不可导出")
            return
        }


        val configIcon = ArrayList<IconItem>()
        if (TextUtils.equals(packageName, "com.mobile.moanew")) {
            configIcon += IconItem(268, AppUtils.getShareLabel())
        }
        AppUtils.reportOpenEvent()
        configIcon += IconItem(267, "邮件导出")
        if (!TextUtils.isEmpty(curItem?.id)) {
            configIcon += IconItem(266, "Word导出")
        }
        configIcon += IconItem(265, "TXT导出")
        configIcon += IconItem(264, "复制文本")

        ChoiceMenuDialog(context, configIcon).run {
            itemClickListener = ChoiceMenuDialog.OnItemClickListener { onExportItemSelected(result, it) }
            show()
        }
    }

    /**
     * Each export choice works on curItem, which must not be null for the TXT, Word and email
     * options. The report with code "6" is sent after any choice.
     */
    private fun onExportItemSelected(result: String, iconItem: IconItem): Boolean {
        when (iconItem.id) {
            264 -> {
                AppUtils.copyToClipboard(context, result)
                ToastUtil.showBottomToast("内容已复制到剪切板")
            }

            265 -> {
                // The TXT file is named after the voice name without its suffix; exportFile shares
                // it only if the save produced an existing file.
                val filePath = TextFileUtils.saveTxt(AppUtils.getFileNameWithoutSuffix(curItem!!.voiceName), result)
                exportFile(curItem!!.id, "以 TXT 形式导出", filePath)
            }

            // Word export runs asynchronously with false as its second argument, and the finished
            // file arrives in onExportFileReady. Option 268 makes the same call with true.
            266 -> {
                showLoading("正在生成word文件")
                presenter.exportWord(curItem!!, false)
            }

            // The email dialog has two callbacks: one searches contacts by keyword and one sends
            // to the chosen list. The send request takes curItem at send time, type 1 for a local
            // file and 0 otherwise, and the user token. The saved email contacts are loaded after
            // the dialog is shown.
            267 -> {
                mLoadingDialog = DispatchTaskDialog(this, { keyword ->
                    mLoadingDialog?.showLoading()
                    presenter.searchContacts(keyword!!, { list ->
                        mLoadingDialog?.showSearchResult(list, keyword)
                    }, {
                        mLoadingDialog?.showSearchError(it)
                    })
                }, { list ->
                    val email = ShareWithEmail()
                    email.shareName = AppUtils.getTitle()
                    email.sourceDataType = curItem!!.recordType
                    email.type = if (FileTypeUtils.isLocalFile(curItem!!.appFileID)) 1 else 0
                    email.sourceDataId = curItem!!.id
                    email.userId = AppUtils.getUserToken()
                    email.details = list
                    presenter.shareWithEmail(email, {
                        mLoadingDialog?.showSendResult(it)
                    }, {
                        mLoadingDialog?.showSendError(it)
                    })
                })
                mLoadingDialog?.show()
                val onSuccess = BasePresenter.SuccessCallback<List<*>> { data -> mLoadingDialog?.showContacts(data) }
                val onFailure = BasePresenter.ErrorCallback { ToastUtil.showBottomToast(it) }
                presenter.getEmailContacts(onSuccess)
            }

            268 -> {
                showLoading("正在生成word文件")
                presenter.exportWord(curItem!!, true)
            }
        }
        ApiUtil.reportHandleStatus(curItem?.id, "6")
        return true
    }

    /**
     * The file is shared only when the path is non-empty and points to an existing regular file;
     * otherwise a "file not found" toast is shown.
     */
    private fun exportFile(id: String, title: String, filePath: String) {
        if (!TextUtils.isEmpty(filePath) && File(filePath).isFile) {
            AppUtils.shareFiles(this, mutableListOf(File(filePath)))
            return
        }
        ToastUtil.showBottomToast("文件不存在")
    }

    override fun onExportFileReady(title: String, filePath: String) {
        if (!TextUtils.isEmpty(filePath) && File(filePath).isFile) {
            AppUtils.shareFiles(this, mutableListOf(File(filePath)))
            return
        }
        ToastUtil.showBottomToast("文件不存在")
    }

    /**
     * Renames every cached audio entry with the same appFileID, then broadcasts the new name;
     * onEvent(AstRenameEvent) in this class applies it to the list row.
     */
    override fun onRenameSuccess(voiceName: String, id: String?, appFileID: String?) {
        for (cache in AudioCacheHolder.caches) {
            if (TextUtils.equals(cache.appFileId, appFileID)) {
                cache.voiceName = voiceName
            }
        }
        EventBus.getDefault().post(AstRenameEvent(id, appFileID, voiceName))
    }

    override fun showMessageText(msg: String) {
        ToastUtil.showBottomToast(msg)
    }

    /**
     * Both hide methods dismiss the same loadingHelper that showLoading2 shows.
     */
    override fun showLoading2() {
        loadingHelper.show()
    }

    override fun hideDefaultLoading() {
        loadingHelper.dismiss()
    }

    override fun hideLoading() {
        loadingHelper.dismiss()
    }

    override fun onSaveSuccess(s: String, filePath: String) {
        AppUtils.onSaveDone()
    }

    override fun onAppFileDeleted(appFileID: String) {}

    /**
     * Finds the row by id, or by appFileID when id is null or empty. For example, a local-only
     * record (id "") is matched on appFileID only. Nothing happens if no row matches.
     */
    override fun removeItem(id: String?, appFileID: String) {
        val data = mAdapter.data
        val index = if (id.isNullOrEmpty()) {
            data.indexOfFirst { it.appFileID == appFileID }
        } else {
            data.indexOfFirst { it.id == id }
        }

        if (index != -1) {
            // The entry is read before removal so its id and appFileID can still go into the
            // broadcast.
            val listItem = mAdapter.data[index]

            mAdapter.remove(index)
            onItemsChanged()
            // Only the main list (listType 1) broadcasts deletions, so other screens can drop the
            // same record.
            if (listType == 1) {
                EventBus.getDefault().post(FileDeletedEvent().apply {
                    this.id = listItem.id
                    this.appFileID = listItem.appFileID
                })
            }
        }
    }

    /**
     * Hook that subclasses can override; it runs after a row is removed or rows are appended.
     */
    open fun onItemsChanged() {}

    /**
     * Dismisses the email dialog if it is showing, releases it and drops the reference so no later
     * callback reaches it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
            mLoadingDialog!!.release()
            mLoadingDialog = null
        }
    }

    /**
     * event.position is a data index. It is checked against the list size, then moved by
     * headerCount for the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun itemStateChanged(event: ItemEditStateEvent) {
        if (event.position != -1 && event.position < mAdapter.data.size) {
            val listItem = mAdapter.data[event.position]
            listItem.editDelFlag = event.editDelFlag
            listItem.editFlag = event.editFlag
            listItem.statusFlag = event.statusFlag
            mAdapter.notifyItemChanged(event.position + mAdapter.headerCount)
        }
    }

    /**
     * Uses findRecordItem: when the event has an id, only the id is matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AstRenameEvent) {
        val recordItemInfo = findRecordItem(mAdapter, event.id, event.appFileID)
        if (recordItemInfo != null) {
            recordItemInfo.item.voiceName = event.newName
            mAdapter.notifyItemChanged(recordItemInfo.index + mAdapter.headerCount)
        }

    }


    /**
     * Appends the event's records to the end of the list; a null list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConvertUpdateEvent) {
        if (event.list != null) {
            mAdapter.addAll(event.list)
            onItemsChanged()
        }
    }

    /**
     * Matches by id first, then by appFileID. If both are empty, index is -1 and the event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RenameEvent) {
        val index = if (!event.id.isNullOrEmpty()) {
            mAdapter.data.indexOfFirst { it.id == event.id.toString() }
        } else if (!event.appFileID.isNullOrEmpty()) {
            mAdapter.data.indexOfFirst { it.appFileID == event.appFileID }
        } else {
            -1
        }
        if (index != -1) {
            val listItem = mAdapter.data[index]
            // For recordType 2 with a fileType other than 1, content is filled in only when the
            // row has none and the event carries some. With fileType 1, content is always
            // replaced, even by empty. In both cases voiceStatus becomes 1.
            if (listItem.recordType == 2) {
                if (listItem.fileType != 1) {
                    if (listItem.content.isNullOrEmpty() && !event.content.isNullOrEmpty()) {
                        listItem.voiceStatus = 1
                        listItem.content = event.content
                    }
                } else {
                    listItem.voiceStatus = 1
                    listItem.content = event.content
                }
            } else {
                // Other types take only non-empty content, and the word count becomes its
                // character length; for example, content "hello" gives 5.
                if (!event.content.isNullOrEmpty()) {
                    listItem.content = event.content
                    listItem.numberOfWords = listItem.content.length.toLong()
                }
            }
            if (!event.voiceName.isNullOrEmpty()) {
                listItem.voiceName = event.voiceName
            }
            mAdapter.notifyItemChanged(index + mAdapter.headerCount)
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == audioRequestCode || requestCode == storageRequestCode) {
            updateContacts(perms)
        }
    }


    /**
     * Repeats the branches of checkPermissionAndRun once the grant arrives. It checks all storage
     * permissions again, because a grant can cover only some of them. Both request codes depend on
     * storage permissions, and nothing happens if curItem is null.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == storageRequestCode) {
            if (EasyPermissions.hasPermissions(context, *PermissionRequester.storagePermissions)) {
                curItem?.run {
                    if (this.recordType != 3) {
                        ExportDialogHelper.showExportDialog(this@AstVoiceListActivity) {
                            it.setOnHide {
                                AudioUtil.saveAudio(presenter, curItem!!.voiceFilePath, curItem!!.voiceName)
                            }
                            it.setOnShow {
                                (presenter as RecordPresenter2<*>).openItemByType(curItem!!)
                            }
                        }
                    } else {
                        (presenter as RecordPresenter2<*>).openItemByType(curItem!!)
                    }
                }
            }
        } else if (requestCode == audioRequestCode) {
            if (EasyPermissions.hasPermissions(context, *PermissionRequester.storagePermissions)) {
                curItem?.run {
                    AstMainActivity.Launcher.openByRecordType(this@AstVoiceListActivity, curPosition, this)
                }
            }
        }
    }


    /**
     * Closes the long-press popup when the activity stops, which also runs its dismiss listener.
     */
    override fun onStop() {
        super.onStop()
        if (popupWindow != null && popupWindow!!.isShowing) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Applies the upload status to the matching row, or returns if there is none. A missing local
     * id is filled in from the event. updateTime is copied only when the status is 2 and the row
     * has no time yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadStatusEvent(event: UploadStatusEvent) {
        val entity = event.convertRecordEntity
        val cache = findEntity(mAdapter, entity.id, entity.appFileID) ?: return
        if (cache.id.isNullOrEmpty()) {
            cache.id = event.convertRecordEntity.id
        }
        cache.voiceStatus = event.convertRecordEntity.voiceStatus
        if (event.convertRecordEntity.voiceStatus == 2) {
            if (cache.updateTime.isNullOrEmpty()) {
                cache.updateTime = event.convertRecordEntity.updateTime
            }
        }
        mAdapter.notifyItemChanged(mAdapter.data.indexOf(cache) + mAdapter.headerCount)
    }

    /**
     * Playback stop and finish both reset voiceStatus to 0 for the first row with that appFileID.
     */
    override fun onVoiceStopped(appFileID: String) {
        val i = mAdapter.data.indexOfFirst { it.appFileID == appFileID }
        if (i != -1) {
            mAdapter.data[i].voiceStatus = 0
            mAdapter.notifyItemChanged(i + mAdapter.headerCount)
        }
    }

    override fun onVoiceFinished(appFileID: String) {
        val i = mAdapter.data.indexOfFirst { it.appFileID == appFileID }
        if (i != -1) {
            mAdapter.data[i].voiceStatus = 0
            mAdapter.notifyItemChanged(i + mAdapter.headerCount)
        }
    }

    companion object {
        @SuppressLint("NotifyDataSetChanged")
        fun onConvertUpdate(adapter: RecordListAdapter, event: RecordReadEvent): ConvertRecordEntity? {
            val entity = findEntity(adapter, event.id, event.appFileID)
            entity?.isNew = false
            adapter.notifyDataSetChanged()
            return entity
        }

        /**
         * Returns the first record that matches. When id is non-empty, a record that has its own
         * id must match that id, and a record without one is matched on appFileID. When id is
         * empty, only appFileID is compared. For example, id "5" matches a record with id "" and
         * the same appFileID.
         */
        private fun findEntity(adapter: RecordListAdapter, id: String?, appFileID: String?): ConvertRecordEntity? {
            for (entity in adapter.data) {
                if (if (!TextUtils.isEmpty(id)) {
                        if (entity.id.isNullOrEmpty()) appFileID == entity.appFileID else id == entity.id
                    } else {
                        appFileID == entity.appFileID
                    }
                ) {
                    return entity
                }
            }
            return null
        }

        /**
         * Unlike findEntity, a non-empty id is compared only with ids, so a record that has no
         * server id yet is not found this way. The result holds the record and its data index.
         */
        fun findRecordItem(adapter: RecordListAdapter, id: String?, appFileID: String?): RecordItemInfo? {
            val data = adapter.data
            val index = if (id.isNullOrEmpty()) {
                data.indexOfFirst { it.appFileID == appFileID }
            } else {
                data.indexOfFirst { it.id == id }
            }
            if (index != -1) {
                return RecordItemInfo(adapter.data[index], index)
            }
            return null
        }
    }

    /**
     * Checks the new name and sends the rename to the presenter call that matches the record.
     * Success arrives later through onRenameSuccess.
     */
    class RenameCallback(private val activity: AstVoiceListActivity<*>, private val item: ConvertRecordEntity) :
        RenameDialog.OnConfirmListener() {
        override fun confirm(newName: String): Boolean {
            // Empty names and names longer than 24 characters are rejected with a toast and false.
            // A 24-character name passes; 25 does not.
            if (TextUtils.isEmpty(newName)) {
                ToastUtil.showResText(R.string.please_input_a_new_file_name)
                return false
            }

            if (newName.length > 24) {
                ToastUtil.showResText(R.string.please_input_a_file_name_not_more_than_24_char)
                return false
            }

            val requestBuilder = activity.presenter as RecordPresenter2<*>
            val type = item.recordType
            val appFileID = item.appFileID
            val id = item.id

            (requestBuilder.view as AstView).showLoading2()
            // Records without a server id use the quick rename. Otherwise recordType 1, 2 or 3
            // picks the call, and any other type shows a toast and hides the loading indicator.
            if (id.isNullOrEmpty()) {
                requestBuilder.renameQuick(newName, id, appFileID)
            } else if (type == 1) {
                requestBuilder.renameRecord(newName, id, appFileID)
            } else if (type == 2) {
                requestBuilder.renameWord(newName, id, appFileID)
            } else if (type == 3) {
                requestBuilder.renameImportVoice(newName, id, appFileID)
            } else {
                ToastUtil.showBottomToast("不支持的操作")
                (requestBuilder.view as AstView).hideLoading()
            }
            ApiUtil.reportHandleStatus(item.id, "4")
            return true
        }
    }
}
