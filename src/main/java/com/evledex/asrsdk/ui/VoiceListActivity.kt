/*
 * Shows a searchable, filterable list of conversion records and keeps each row's voiceStatus in
 * step with presenter callbacks and EventBus events. All setup runs from initData through
 * initListener, which wires search, back, swipe refresh, the filter popup and the scroll-to-top
 * button, then asks the presenter for the first list. The presenter answers through the
 * ConvertRecordView methods. showRecords and onListRefresh replace the adapter data, while
 * updateRecords, appendRecords and onAudioStatus patch voiceStatus on rows already on screen. Two
 * fields share the filter state: mystatus is the filter asked for most recently, and lastMystatus
 * is the filter whose list was last shown.
 */
package com.evledex.asrsdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ixbevio.AstVoiceListActivity
import ixbevio.RecordListAdapter
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import com.evledex.asrsdk.utils.ast.view.SearchView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppUtils
import unnamed.BaseAstPresenter
import unnamed.BasePresenter
import unnamed.ConvertRecordPresenter2
import unnamed.ConvertRecordView
import unnamed.RecordReadEvent
import unnamed.VoiceStatusEvent
import unnamed.ListenerUtils
import unnamed.RefreshEvent
import unnamed.StatusBarUtils
import unnamed.ToastUtil

class VoiceListActivity : AstVoiceListActivity<ConvertRecordPresenter2>(), ConvertRecordView {

    @SuppressLint("NotifyDataSetChanged")
    override fun updateRecords(failList: List<ConvertRecordEntity>) {
        // Each incoming record is matched by id against the rows on screen and only its
        // voiceStatus is copied. A record with no matching row is ignored, and if two rows share
        // an id only the first one changes.
        failList.forEach { i ->
            mAdapter!!.data.firstOrNull { it.id == i.id }?.voiceStatus = i.voiceStatus
        }
        // A single full redraw after the loop instead of one per record, so it also runs when
        // failList is empty.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.activity_ast_voice_list

    @SuppressLint("NotifyDataSetChanged")
    override fun appendRecords(completeList: List<ConvertRecordEntity>) {
        // Patches rows the same way as updateRecords: match by id, copy voiceStatus, skip ids not
        // on screen. No rows are added here, so completeList can only change the status of rows
        // already loaded.
        completeList.forEach { i ->
            mAdapter!!.data.firstOrNull { it.id == i.id }?.voiceStatus = i.voiceStatus
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * View wiring and the first data request both run when the base class calls initData.
     */
    override fun initData() = initListener()

    override fun initListener() {
        val searchView = findViewById<SearchView>(R.id.etSearch)
        // Every text change passes the current text to the presenter's showText; getFilePath later
        // reads the same field.
        searchView.addTextChangedListener(ListenerUtils.TextChangeWatcher(SearchTextListener(this)))

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val backListener: (View) -> Unit = BackClickListener(this)
        ListenerUtils.setClickListener(ivBack, backListener)

        val refreshLayout = findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout)
        // A swipe reloads with the filter currently in mystatus, and the layout shows its own
        // spinner, which hideRefreshing clears once showRecords or showError arrives.
        refreshLayout.setOnRefreshListener {
            (presenter as BaseAstPresenter).updateStatus(true, mystatus)
        }

        // The load-more callback is empty, so reaching the end of the list requests nothing
        // further.
        mAdapter!!.setOnLoadMoreListener({}, findViewById(R.id.rvList))
        // ScrollToTopListener casts this manager to LinearLayoutManager, which holds because
        // VoiceLayoutManager extends it.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = VoiceLayoutManager(this)

        val ivRightScreening1 = findViewById<ImageView>(R.id.ivRightScreening)
        // Each tap hides the keyboard and builds a new filter popup from its layout, so no popup
        // state carries over between taps except lastMystatus.
        ivRightScreening1.setOnClickListener {
            AppUtils.hideKeyboard(context,findViewById<SearchView>(R.id.etSearch))
            findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected)
            val view: View = LayoutInflater.from(this).inflate(R.layout.popup_ast_voice_history_list_type_screening, null)
            val llMore: RelativeLayout = view.findViewById(R.id.rl_all)
            val mAll : RelativeLayout = view.findViewById(R.id.rl_real_time_transfer)
            val mTime: RelativeLayout = view.findViewById(R.id.rl_recording_the_transcription)
            val mName: RelativeLayout = view.findViewById(R.id.rl_voice_shorthand)
            val mPath: RelativeLayout = view.findViewById(R.id.rl_third_party_import)
            val mDuration: RelativeLayout = view.findViewById(R.id.rl_fine_alignment_tasks)

            val ivAll : ImageView = view.findViewById(R.id.iv_all)
            val ivRealTimeTransfer : ImageView = view.findViewById(R.id.iv_real_time_transfer)
            val ivRecordingTheTranscription: ImageView =  view.findViewById(R.id.iv_recording_the_transcription)
            val ivVoiceShorthand: ImageView = view.findViewById(R.id.iv_voice_shorthand)
            val ivThirdPartyImport: ImageView = view.findViewById(R.id.iv_third_party_import)
            val ivFineAlignmentTasks : ImageView = view.findViewById(R.id.iv_fine_alignment_tasks)

            val tvAll : TextView = view.findViewById(R.id.tv_all)
            val tvRealTimeTransfer : TextView = view.findViewById(R.id.tv_real_time_transfer)
            val tvRecordingTheTranscription : TextView = view.findViewById(R.id.tv_recording_the_transcription)
            val tvVoiceShorthand : TextView = view.findViewById(R.id.tv_voice_shorthand)
            val tvThirdPartyImport : TextView = view.findViewById(R.id.tv_third_party_import)
            val tvFineAlignmentTasks: TextView = view.findViewById(R.id.tv_fine_alignment_tasks)

            view.findViewById<View>(R.id.view_line_five)
            // Every row starts out unselected, with its check icon hidden and its text in the
            // default colour. The when block below then marks exactly one row, and none if
            // lastMystatus is outside 0..5.
            ivAll.visibility = View.INVISIBLE
            ivRealTimeTransfer.visibility = View.INVISIBLE
            ivRecordingTheTranscription.visibility = View.INVISIBLE
            ivVoiceShorthand.visibility = View.INVISIBLE
            ivThirdPartyImport.visibility = View.INVISIBLE
            ivFineAlignmentTasks.visibility = View.INVISIBLE
            tvAll.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            tvRealTimeTransfer.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            tvRecordingTheTranscription.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            tvVoiceShorthand.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            tvThirdPartyImport.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            tvFineAlignmentTasks.setTextColor(ContextCompat.getColor(this,R.color.color_FF3333))
            AppUtils.isFeatureA()
            mDuration.visibility = View.VISIBLE
            // The highlight follows lastMystatus, not mystatus, so it marks the filter whose list
            // is on screen. If a reload is still pending, that filter is not highlighted yet.
            when (lastMystatus) {
                0 -> {
                    ivAll.visibility = View.VISIBLE
                    tvAll.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))
                }
                1 -> {
                    ivRealTimeTransfer.visibility = View.VISIBLE
                    tvRealTimeTransfer.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))
                }
                2 -> {
                    ivRecordingTheTranscription.visibility = View.VISIBLE
                    tvRecordingTheTranscription.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))
                }

                3 -> {
                    ivVoiceShorthand.visibility = View.VISIBLE
                    tvVoiceShorthand.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))
                }
                4 -> {
                    ivThirdPartyImport.visibility = View.VISIBLE
                    tvThirdPartyImport.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))
                }
                5 -> {
                    ivFineAlignmentTasks.visibility = View.VISIBLE
                    tvFineAlignmentTasks.setTextColor(ContextCompat.getColor(this,R.color.color_517BF3))

                }

            }
            AppUtils.isFeatureA()
            // The popup size is fixed in dp and converted to pixels, so the offsets below scale
            // with screen density.
            val popupWindow: PopupWindow = PopupWindow(
                view,
                StatusBarUtils.dpToPx(this, 165f),
                StatusBarUtils.dpToPx(this, 262f)
            )
            // The transparent background, together with focusable and outside-touchable, lets a
            // tap outside the popup or the back key dismiss it, and that fires the dismiss
            // listener.
            popupWindow.setBackgroundDrawable(resources.getDrawable(android.R.color.transparent))
            popupWindow.isFocusable = true
            popupWindow.isOutsideTouchable = true
            val location = IntArray(2)
            findViewById<ImageView>(R.id.ivRightScreening).getLocationOnScreen(location)
            // The popup opens to the left of and below the filter icon. Example: icon at (1000,
            // 100) on a 3x screen, so the popup is 495 by 786 px; x = 1000 - 247 - 10 = 743 and y
            // = 100 + 157 - 10 = 247, using integer division.
            popupWindow.showAtLocation(
                findViewById<ImageView>(R.id.ivRightScreening),
                Gravity.NO_GRAVITY,
                location[0] - popupWindow.width / 2 - 10,
                location[1] + popupWindow.height / 5 - 10
            )
            // Alpha is set to 1 both here and on dismiss, so the rest of the screen is not dimmed
            // while the popup shows.
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
            // Runs on every dismissal, including after a row tap. It restores the unselected icon,
            // which the row handlers also set.
            popupWindow.setOnDismissListener {
                lp.alpha = 1f
                window.attributes = lp
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            // The six rows map to filters as follows: rl_all 0, rl_real_time_transfer 1,
            // rl_recording_the_transcription 2, rl_voice_shorthand 3, rl_third_party_import 4,
            // rl_fine_alignment_tasks 5. These are the same numbers the highlight block above
            // checks. Each handler stores the value, shows the spinner, reloads, then dismisses
            // the popup.
            llMore.setOnClickListener {
                mystatus = 0
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            mAll.setOnClickListener {
                mystatus = 1
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            mTime.setOnClickListener {
                mystatus = 2
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            mName.setOnClickListener {
                mystatus = 3
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            mPath.setOnClickListener {
                mystatus = 4
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
            mDuration.setOnClickListener {
                mystatus = 5
                findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
                (presenter as BaseAstPresenter).updateStatus(true, mystatus)
                popupWindow.dismiss()
                findViewById<ImageView>(R.id.ivRightScreening).setImageResource(R.mipmap.icon_head_screening_selected_black)
            }
        }

        // The button starts hidden; ScrollToTopListener shows it once the list has scrolled away
        // from the top.
        val ivToTopBtn = findViewById<ImageView>(R.id.ivToTop)
        val ivToTopClick: (View) -> Unit = {
            findViewById<RecyclerView>(R.id.rvList).smoothScrollToPosition(0)
        }
        ivToTopBtn.setOnClickListener(ivToTopClick)
        val ivToTopScroll = findViewById<ImageView>(R.id.ivToTop)
        ivToTopScroll.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(ScrollToTopListener(this))
        // The base title bar is taken out of the content container because this screen's layout
        // has its own back button.
        contentContainer.removeView(titleLayout)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        (presenter as BaseAstPresenter).updateStatus(false, mystatus)
        mAdapter!!.notifyDataChanged()
    }

    /**
     * Filter of the list currently displayed. Only showRecords copies mystatus into it.
     */
    private var lastMystatus = 0
    /**
     * Filter most recently requested, sent with every updateStatus call.
     */
    private var mystatus = 0

    override fun showError(msg: String) {
        hideRefreshing()
        ToastUtil.showToast(msg, Gravity.CENTER)
    }

    /**
     * Clears the spinner only if it is showing and always redraws the adapter, so both success and
     * error paths end here.
     */
    private fun hideRefreshing() {
        if (findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
            false
        mAdapter!!.notifyDataChanged()
    }

    /**
     * Copying mystatus into lastMystatus only when a list arrives keeps the popup highlight tied
     * to the data actually shown.
     */
    override fun showRecords(list: List<ConvertRecordEntity>) {
        lastMystatus = mystatus
        mAdapter!!.setNewData(list)
        hideRefreshing()
    }



    override fun hideLoading() {
        loadingHelper.dismiss()
    }

    /**
     * A status change for an appFileID not in the list is ignored after the base handling runs.
     */
    override fun onAudioStatus(appFileID: String, status: Int) {
        super.onAudioStatus(appFileID, status);
        mAdapter!!.data.firstOrNull { it.appFileID == appFileID }?.let {
            it.voiceStatus = status
            // The adapter position adds the header count to the index within data. With one header
            // and the record at index 2, item 3 is redrawn.
            mAdapter!!.notifyItemChanged(mAdapter!!.headerCount + mAdapter!!.data.indexOf(it))
        }

    }

    /**
     * The search box text is handed to the presenter under this name.
     */
    override fun getFilePath(): String {
        return findViewById<SearchView>(R.id.etSearch).text.toString()
    }
    /**
     * Replaces the whole list but leaves lastMystatus and the spinner untouched, unlike
     * showRecords.
     */
    override fun onListRefresh(list: MutableList<ConvertRecordEntity>) {
        mAdapter!!.setNewData(list)
        mAdapter!!.notifyDataChanged()
    }

    override fun createPresenter(): ConvertRecordPresenter2 = ConvertRecordPresenter2(this)
    override fun createAdapter() = RecordListAdapter(2)

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must create the adapter before this line runs; otherwise mAdapter!!
        // throws.
        super.onCreate(savedInstanceState)
        mAdapter!!.setEmptyView(View.inflate(this, R.layout.layout_record_list_empty, null))
    }

    /**
     * The presenter's refresh is called after the base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        (presenter as BaseAstPresenter).refresh()
    }

    /**
     * Delivered on the main thread, so the spinner and reload can touch views directly. The reload
     * keeps the current filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshEvent) {
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = true
        (presenter as BaseAstPresenter).updateStatus(true, mystatus)
    }

    /**
     * A null result from onConvertUpdate means nothing to mark, and the presenter is not called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewFlagChangedEvent(event: RecordReadEvent) {
        val entity = AstVoiceListActivity.onConvertUpdate(mAdapter, event)
        if (entity == null) {
            return
        }
        (presenter as BaseAstPresenter).markNewFlag(entity)
    }

    /**
     * Routes the event through onAudioStatus, so the base handling and the single-row redraw both
     * apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateConvertRecordVoiceStatus(event: VoiceStatusEvent) {
        onAudioStatus(event.appFileID,event.voiceStatus)
    }

    /**
     * A named function object, used instead of a lambda, that forwards each search string to the
     * presenter.
     */
    class SearchTextListener(private val activity: VoiceListActivity) : (String) -> Unit {
        override fun invoke(s: String) {
            (activity.presenter as BaseAstPresenter).showText(s)
        }
    }

    /**
     * Closes the screen on a tap of the back icon.
     */
    class BackClickListener(private val activity: VoiceListActivity) : (View) -> Unit {
        override fun invoke(v: View) {
            activity.finish()
        }
    }

    /**
     * Shows the to-top button only while the list is scrolled away from its start.
     */
    class ScrollToTopListener(private val activity: VoiceListActivity) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int,dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager: LinearLayoutManager?
            if (activity.findViewById<RecyclerView>(R.id.rvList).layoutManager != null) {
                linearLayoutManager = activity.findViewById<RecyclerView>(R.id.rvList).layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val layoutManager = activity.findViewById<RecyclerView>(R.id.rvList).layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition)
                // The value is position times the first item's height minus its top. At position 0
                // with top 0 it is 0, so the button stays gone. At position 0 with top -30 it is
                // 30, and at position 3 with height 100 and top -20 it is 320; both show the
                // button. A missing view counts its height and top as 0.
                val firstItemBottom = firstVisibleItemPosition * (firstVisibleItem?.height ?: 0) - (firstVisibleItem?.top ?: 0)
                activity.findViewById<ImageView>(R.id.ivToTop).visibility = if (firstItemBottom <= 0) View.GONE else View.VISIBLE
            }
        }
    }

    class VoiceLayoutManager(private val activity: VoiceListActivity) : LinearLayoutManager(activity) {
        /**
         * Vertical scrolling follows activity.itemClickable, so the list can be locked while the
         * long-press popup shows.
         */
        override fun canScrollVertically() = activity.itemClickable
    }

    companion object {
        /**
         * Opens this screen from any Context with a bare Intent carrying no extras.
         */
        fun start(ctx: Context) {
            ctx.startActivity(Intent(ctx, VoiceListActivity::class.java))
        }
    }
}
