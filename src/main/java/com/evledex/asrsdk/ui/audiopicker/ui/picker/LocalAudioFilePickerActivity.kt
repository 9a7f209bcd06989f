/*
 * Lists local audio files grouped under month headers, lets the user search them, and imports a
 * chosen file after checking that there is enough storage space. Loading starts in initData when
 * RecordSearchPresenter reports storage permission, or later from onPermissionsGranted for request
 * code 102. The presenter answers through the RecordSearchView callbacks, which fill the adapter
 * and switch between the loading, list and error views. A search runs only when the text really
 * changed, judged against the text saved in beforeTextChanged. Tapping a file row opens a
 * confirmation dialog, and an ImportSuccessEvent closes the screen.
 */
package com.evledex.asrsdk.ui.audiopicker.ui.picker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import ixbevio.BaseCommonActivity
import ixbevio.BaseViewHolder
import ixbevio.MultiItemExpandAdapter

import com.bumptech.glide.Glide
import com.qualeren.android.config.ServerSettings
import com.evledex.asrsdk.R
import com.evledex.asrsdk.ui.audiopicker.ui.browser.LocalAudioBrowserActivity

import kotlinx.android.synthetic.main.activity_local_audio_file_picker.*

import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

import unnamed.AppUtils
import unnamed.AudioFile
import unnamed.AudioFileItem
import unnamed.BasePresenter
import unnamed.DateUtils
import unnamed.DisplayUtil
import unnamed.ImportSuccessEvent
import kotlin.jvm.internal.Ref.IntRef
import unnamed.KeyboardVisibilityListener
import unnamed.ListItem
import unnamed.ListenerUtils
import unnamed.MonthHeaderItem
import unnamed.RecordSearchPresenter
import unnamed.RecordSearchView
import org.greenrobot.eventbus.Subscribe
import unnamed.TipDialog
import unnamed.ToastUtil

class LocalAudioFilePickerActivity : BaseCommonActivity<BasePresenter<*>>(), TextWatcher, RecordSearchView, EasyPermissions.PermissionCallbacks {
    // 搜索关键字
    private var lastQuery = ""
    /**
     * Set only in initData, so it must not be read before initData has run.
     */
    private lateinit var footerView: View
    /**
     * Starts empty; every presenter result replaces its contents through setNewData.
     */
    private val adapter = LocalAudioAdapter(ArrayList())

    /**
     * Shows two view types: 2 for a file row and 1 for a month header, matching the two
     * addItemType calls in the init block.
     */
    inner class LocalAudioAdapter(data: List<ListItem>) : MultiItemExpandAdapter<ListItem, BaseViewHolder>(data) {
        // Computed once, on the first header bind, with the same year pattern that header titles
        // are compared against by prefix.
        private val currentYear: String by lazy {
            DateUtils.formatDate(System.currentTimeMillis(), "yyyy年")
        }

        init {
            addItemType(2, R.layout.item_local_audio_file)
            addItemType(1, R.layout.section_local_audio_file_date)
            // Only taps on an AudioFileItem open the dialog; taps on month headers do nothing.
            ListenerUtils.setOnItemClick(this) { _, index ->
                if (mData[index] is AudioFileItem) {
                    showImportDialog(this@LocalAudioFilePickerActivity, (mData[index] as AudioFileItem).audioFile)
                }
            }
        }

        override fun convert(helper: BaseViewHolder, item: ListItem?) {
            val listItem = item as ListItem?
            when(helper.itemViewType) {
                2 -> {
                    val audioFile = (listItem as AudioFileItem).audioFile
                    // Hides the divider only on the last entry of data. For example, with five
                    // items, the item at index 4 gets an INVISIBLE line.
                    helper.getView<View>(R.id.line).visibility = if (data.indexOf(listItem) == data.size - 1) View.INVISIBLE else View.VISIBLE
                    
                    // The icon URL is resolved from audioFile.secondary, and the default drawable
                    // is shown both while loading and when the load fails.
                    Glide.with(this@LocalAudioFilePickerActivity)
                        .load(ServerSettings.resolve(audioFile.secondary))
                        .placeholder(R.drawable.ic_source_default)
                        .error(R.drawable.ic_source_default)
                        .into(helper.getView<ImageView>(R.id.ivApp))
                    helper.getView<TextView>(R.id.tvName).text = audioFile.name
                    helper.getView<TextView>(R.id.tvSource).text = "来自" + audioFile.sourceName
                    helper.getView<TextView>(R.id.tvSize).text = "  |  " + Formatter.formatFileSize(mContext, audioFile.size)
                    helper.getView<TextView>(R.id.tvCreateDate).text = "  |  " + DateUtils.formatDate(audioFile.createTime, "MM月dd日")
                }
                1 -> {
                    val date = (listItem as MonthHeaderItem).title
                    // A title that starts with the current year string has that prefix cut off, so
                    // only the rest shows; titles from other years stay whole.
                    helper.getView<TextView>(R.id.tvDate).text = if (date.startsWith(currentYear)) {
                        date.substring(currentYear.length)
                    } else {
                        listItem.title
                    }
                }
            }
        }

    }

    /**
     * Returns 0 because the screen's layout comes from getBaseLayoutId.
     */
    override fun getLayoutId(): Int  = 0

    override fun getBaseLayoutId(): Int = R.layout.activity_local_audio_file_picker

    override fun createPresenter(): BasePresenter<RecordSearchView> = RecordSearchPresenter(this)

    override fun getContext(): Context = context

    override fun initView2() {
        super.initView2()
        titleView.text = "本地音频导入"
        // Swaps the collapsed search placeholder for the editable field and opens the keyboard on
        // it.
        llSearch.setOnClickListener {
            // 隐藏搜索框
            llSearch.visibility = View.GONE
            // 搜索词输入框展开
            etSearch.isEnabled = true
            // Zero width with weight 1 lets the field take all the space left in the row.
            etSearch.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                .also {
                    it.weight = 1f
                }
            // 拉起键盘，输入搜索词
            etSearch.requestFocus()
            AppUtils.showKeyboard(context, etSearch)
        }
        rightMoreView.setImageResource(R.drawable.ic_folder_enter)
        // Sets 12dp of padding on every side of the folder icon, turned into whole pixels.
        val padding = DisplayUtil.dpToPxRounded(12f)
        rightMoreView.setPadding(padding, padding, padding, padding)
        rightMoreView.visibility = View.VISIBLE
        rightMoreView.setOnClickListener {
            startActivity(Intent(this, LocalAudioBrowserActivity::class.java))
        }
        ivClear.setOnClickListener {
            etSearch.setText("")
        }
        etSearch.addTextChangedListener(this)
        // Needed so that the search field collapses back when it is left empty.
        listenKeyboardEvent()
    }

    override fun initData() {
        footerView = LayoutInflater.from(this)
            .inflate(R.layout.footer_local_audio_list, null, false)
        adapter.addFooterView(footerView)
        rvAudio.adapter = adapter

        // Without permission nothing loads here; loading waits for onPermissionsGranted with code
        // 102.
        if ((presenter as RecordSearchPresenter).checkStoragePermission()) {
            startLoading()
        }
    }

    /**
     * lastQuery holds the text from before the edit. For example, tapping ivClear on "abc" gives
     * lastQuery "abc" and query "", so search("") runs, while a setText that changes nothing skips
     * the search.
     */
    override fun afterTextChanged(s: Editable?) {
        val query = s.toString()
        if (query != lastQuery) {
            (presenter as RecordSearchPresenter).search(query)
        }
        // The clear icon is visible only while the field holds text.
        ivClear.visibility = if (TextUtils.isEmpty(etSearch.text)) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        lastQuery = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Unlike onError, this leaves llContent as it is and only swaps the list for the empty
     * message.
     */
    override fun onNoRecords() {
        rvAudio.visibility = View.GONE
        loadingView.visibility = View.GONE
        tvErrorMsg.text = "没有本地音频～"
        llError.visibility = View.VISIBLE
    }

    /**
     * Updated results are shown exactly like a first load.
     */
    override fun onRecordsUpdated(list: List<ListItem>) {
        onRecordsLoaded(list)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRecordsLoaded(list: List<ListItem>) {
        // Replaces the whole list, so rows from the previous result are dropped.
        adapter.setNewData(list)
        llContent.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        llError.visibility = View.GONE
        rvAudio.visibility = View.VISIBLE
    }

    /**
     * Hides llContent as well and shows the throwable's own message as the error text.
     */
    override fun onError(throwable: Throwable) {
        llContent.visibility = View.GONE
        loadingView.visibility = View.GONE
        llError.visibility = View.VISIBLE
        tvErrorMsg.text = throwable.message
        rvAudio.visibility = View.GONE
    }

    private fun listenKeyboardEvent() {
        val rootView = window.decorView
        val visibleThreshold = IntRef()
        // The callback collapses the search field only if it is empty, and always drops its focus.
        val keyboardListener = KeyboardVisibilityListener(rootView, visibleThreshold) {
            if (TextUtils.isEmpty(etSearch.text)) {
                etSearch.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).also {
                    it.weight = 0f
                }
                llSearch.visibility = View.VISIBLE
            }
            // Lets the title take focus in touch mode before etSearch releases its focus.
            titleView.isFocusableInTouchMode = true
            etSearch.clearFocus()
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    }

    private fun showImportDialog(context: LocalAudioFilePickerActivity, audioFile: AudioFile) {
        var tipDialog: TipDialog
        // The second value is the space available. For example, with a 50 MB file and 20 MB free,
        // the message asks for about 30 MB more.
        val (storageEnable, size) = audioFile.checkImportable(context)
        if (storageEnable) {
            tipDialog = TipDialog(context)
            tipDialog.setTipTitle("提示")
            tipDialog.setContent("您确定要导入“${AudioFile.formatName(audioFile.name)}”这个音频吗？")
            // Success is not handled here; it comes back as an ImportSuccessEvent.
            tipDialog.setConfirmCallback {
                (context.presenter as RecordSearchPresenter).importLocalAudio(audioFile)
            }
        } else {
            tipDialog = TipDialog(context)
            tipDialog.setTipTitle("提示")
            // A notice only: it has a single button and imports nothing.
            tipDialog.hideCancelButton()
            tipDialog.setContent("无法导入,手机存储空间不足，还需要约" +
                    "${Formatter.formatFileSize(context, audioFile.size - size)}" + "的手机存储空间")
        }
        tipDialog.show()
    }

    /**
     * Runs on the main thread, so it can close the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalAudioImport(event: ImportSuccessEvent) {
        finish()
    }

    /**
     * The screen cannot work without storage access, so it shows a toast and closes.
     */
    override fun onStoragePermissionDenied() {
        ToastUtil.showToast("该功能必须要获取SDCard权限才能使用", Gravity.CENTER);
        finish()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only request code 102 is handled; any other code is ignored.
        if (requestCode == 102) {
            goToSettingsIfDenied(this, perms)
            finish()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 102) {
            startLoading()
        }
    }

    private fun startLoading() {
        (presenter as RecordSearchPresenter).loadRecords()
        // Shown after the load request is sent; each result callback hides it again.
        loadingView.visibility = View.VISIBLE
    }
}
