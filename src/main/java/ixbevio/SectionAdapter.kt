/*
 * Binds transcript sections to a RecyclerView and ties them to audio playback, text search and a
 * review workflow. A play time comes in through seekToPlayTime or a tap on the text. It is mapped
 * through sorted time maps to a section and a highlight range, and highlightSection repaints that
 * section's spans. A main-thread runnable then scrolls the enclosing NestedScrollView to keep the
 * playing line in view. search and stepSearchIndex store hit offsets on each SectionBean plus one
 * running hit index, which scrollToSearchHit resolves back to a section and hit; bindScrollViews
 * must run before either scrolling path, and filterMode selects which text, offsets and maps every
 * path reads.
 */
package ixbevio

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.evledex.asrsdk.R
import com.evledex.asrsdk.bean.PersonNameEntity
import com.evledex.asrsdk.bean.ast.EditorUpdateEntity
import com.evledex.asrsdk.bean.ast.EditorUpdateVoiceRequest
import com.evledex.asrsdk.bean.ast.ResultVoice
import com.evledex.asrsdk.bean.ast.SectionBean
import java.util.concurrent.ConcurrentSkipListMap
import unnamed.AppUtils

//小节内容适配器
class SectionAdapter(
    val onTouchCallback: (Long) -> Unit,
    val searchCallback: (Int, Int) -> Unit
) :
    AstItemAdapter<Any, BaseViewHolder>(R.layout.item_ast_section, null) {
    //当前播放的item索引
    private var curItemPos: Int = -1
    //上一个播放的item索引
    private var prevItemPos: Int = -1
    //当前播放高亮的文本
    var highlightText: String? = null
    //当前播放进度
    var playPosition: Long = 0
    //当前播放高亮文本在小节内容中的起始位置
    private var curOffset = -1
    //是否使用过滤后的内容
    var filterMode = false
    //上次刷新自动滚动定时器的时间
    private var lastTouchTime = 0L
    //快速定位时用作时间对应index，key是播放时间点,value是播放的item索引
    @JvmField
    val playPosToItemPos = ConcurrentSkipListMap<Long, Int>()
    /**
     * Filtered-text counterpart of playPosToItemPos, read by seekToPlayTime when filterMode is on.
     * Both maps are replaced by setPlayTimeMaps and are queried with higherEntry, so a time
     * resolves to the item of the smallest key strictly greater than it.
     */
    @JvmField
    val filterPlayPosToItemPos = ConcurrentSkipListMap<Long, Int>()

    //搜索逻辑
    private var prevSearchItem: Int = -1//上一个搜索的字的所在itemPos
    private var curKeyIndex: Int = -1//当前搜索结果所在的子item列表的索引
    private var curSearchItemIndex: Int = -1//当前搜索结果所在的主item索引
    /**
     * A zero-based index over all hits in all sections, in list order; scrollToSearchHit turns it
     * into curSearchItemIndex and curKeyIndex.
     */
    private var searchIndex = -1//当前命中结果，比如:6
    private var searchKeyword: String? = null//搜索关键词
    /**
     * The sum of keyPositions sizes over all sections after search, and the modulus
     * stepSearchIndex wraps around; clearSearch resets it to zero.
     */
    @JvmField
    var matchCount = 0//搜索命中结果总数

    /**
     * Created on first use; it supplies the lookups over a section's caches used by the touch
     * handler and parseTimeRange.
     */
    private val playHelper by lazy { HighlightHelper() }

    /**
     * Bound to the main looper, so every scroll tick runs on the UI thread where the views may be
     * touched.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    // 滚动控制
    private lateinit var nestedScrollView: NestedScrollView//内容父布局
    /**
     * Indexed by adapter position, like sectionTextViews; the scroll code adds a line offset
     * inside the section to these values to get a NestedScrollView coordinate.
     */
    private lateinit var itemTops: List<Int>//每个小节的距离顶部的坐标集合
    private lateinit var sectionTextViews: List<TextView>//每个小节的内容集合
    //是否跟随播放自动滚动
    var syncEnabled = false
    /**
     * A single runnable instance, so removeCallbacks in each restart path cancels any pending tick
     * before a new one is posted.
     */
    private val scrollRunnable = Runnable { autoScrollTick() }
    private fun autoScrollTick() {
        if (curItemPos != -1 && curItemPos < data.size && searchKeyword == null) {
            if (mRecyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && syncEnabled) {
                val lineRect = getLineRect(sectionTextViews[curItemPos], curOffset)
                nestedScrollView.scrollTo(0, itemTops[curItemPos] + lineRect.top - 200)
            }
        }
        // Reposts on every tick, so once started the loop repeats every 500 ms until a
        // removeCallbacks call stops it, even through ticks that do not scroll.
        handler.postDelayed(scrollRunnable, 500)
    }

    /**
     * Clamps a name's end to the length of the text in the current mode, so setSpan never gets an
     * end past the content. Example: startIndex 10, name length 3, content length 12 gives 12
     * rather than 13.
     */
    private fun getNameEndOffset(item: SectionBean, nameEntity: PersonNameEntity): Int {
        val endOffset = nameEntity.startIndex + nameEntity.content.length
        return if (filterMode) {
            if (endOffset < item.sectionFilterContent.length) endOffset else item.sectionFilterContent.length
        } else {
            if (endOffset < item.sectionContent.length) endOffset else item.sectionContent.length
        }
    }

    /**
     * Must run before the scroll runnable or scrollToSearchHit, which read these lateinit fields;
     * the lists should hold one entry per adapter position.
     */
    fun bindScrollViews(scrollView: NestedScrollView, tops: List<Int>, sectionTextViews: List<TextView>) {
        nestedScrollView = scrollView
        itemTops = tops
        this.sectionTextViews = sectionTextViews
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        val section = item as SectionBean
        val rlDispatch = helper.getView<View>(R.id.rl_dispatch)
        val tvContent = helper.getView(R.id.tv_section_content) as TextView
        val rlReject = helper.getView<View>(R.id.rl_reject)
        // Reset first because a recycled holder may still show the reject panel from another
        // section; the branches below show it again only where needed.
        rlReject.visibility = View.GONE
        // A plain section shows the edit button as the bean says and hides the dispatch bar. A
        // section with an editor name gets the full status bar, and any other section derives edit
        // visibility from isReject and status.
        if (section.flag || section.isNormal) {
            helper.setVisible(R.id.tv_edit, section.isShowEdit)
            rlDispatch.visibility = View.GONE
        } else if (section.editUsername != null) {
            rlDispatch.visibility = View.VISIBLE
            helper.setText(R.id.tv1, "以下文字由 ")
            helper.setText(R.id.tv_edit_username, section.editUsername)
            helper.setText(R.id.tv2, " 精校")
            // While the section is unread, editing is hidden whatever its status.
            if (section.isRead == 0) {//未读角标
                helper.setText(R.id.tv_dispatch_status, "未读")
                helper.setTextColor(
                    R.id.tv_dispatch_status,
                    ContextCompat.getColor(
                        mContext,
                        R.color.color_gray_909ab2
                    )
                )
                helper.setVisible(R.id.tv_edit, false)
            } else {
                // Status 0 is shown as in progress; the label changes to the re-proofing text only
                // when isReject is 2 and rejectNum is above zero.
                if (section.status == 0) {//进行中
                    helper.setVisible(R.id.tv_edit, false)
                    helper.setText(
                        R.id.tv_dispatch_status,
                        if (section.isReject == 2 && section.rejectNum > 0) "重新校对中" else "进行中"
                    )
                    helper.setTextColor(R.id.tv_dispatch_status, ContextCompat.getColor(mContext, R.color.color_red_f64102))
                    // After a rejection the panel shows only the waiting message, with both
                    // buttons hidden.
                    if (section.isReject == 2) {
                        rlReject.visibility = View.VISIBLE
                        helper.setText(R.id.tv_desc, "您已将本次校对结果驳回，请等待对方重新校对...")
                        helper.setVisible(R.id.tv_cancel, false)
                        helper.setVisible(R.id.tv_confirm, false)
                    }
                } else {
                    rlReject.visibility = View.VISIBLE
                    // isReject 1 is the accepted outcome: editing is allowed and the panel is
                    // hidden again.
                    if (section.isReject == 1) {
                        helper.setVisible(R.id.tv_edit, true)
                        rlReject.visibility = View.GONE
                        helper.setText(R.id.tv_dispatch_status, "已完成")
                        helper.setTextColor(
                            R.id.tv_dispatch_status,
                            ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)
                        )
                    } else if (section.isReject == 0) {
                        // isReject 0 on a finished task asks the user to accept or reject, and
                        // both buttons report through the adapter's child click listener.
                        helper.setVisible(R.id.tv_edit, true)
                        helper.setText(R.id.tv_desc, "您对校对结果是否满意？")
                        helper.setVisible(R.id.tv_cancel, true)
                        helper.setVisible(R.id.tv_confirm, true)
                        if (section.rejectNum > 0) {
                            helper.setText(R.id.tv_dispatch_status, "已重新提交")
                            helper.setTextColor(
                                R.id.tv_dispatch_status,
                                ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)
                            )
                            // The two branches differ only in the label, which tells whether this
                            // is a resubmission after an earlier rejection.
                            helper.addOnClickListener(R.id.tv_cancel, R.id.tv_confirm)
                        } else {
                            helper.setText(R.id.tv_dispatch_status, "已提交")
                            helper.setTextColor(
                                R.id.tv_dispatch_status,
                                ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)
                            )
                            helper.addOnClickListener(R.id.tv_cancel, R.id.tv_confirm)
                        }
                    } else {
                        // Any other isReject value on a finished task shows the submitted label
                        // with no panel.
                        rlReject.visibility = View.GONE
                        helper.setText(R.id.tv_dispatch_status, "已提交")
                        helper.setTextColor(
                            R.id.tv_dispatch_status,
                            ContextCompat.getColor(mContext, R.color.color_ast_dispatch_finished)
                        )
                    }
                }
            }
        } else {
            // Without an editor name, editing is allowed when isReject is 1, or when isReject is 0
            // and the status is not 0.
            if (section.isReject == 1) {
                helper.setVisible(R.id.tv_edit, true)
            } else if (section.isReject == 0 && section.status != 0) {
                helper.setVisible(R.id.tv_edit, true)
            } else {
                helper.setVisible(R.id.tv_edit, false)
            }
            rlDispatch.visibility = View.GONE
        }


        val startTime = section.startTime
        helper.setText(R.id.tv_time, startTime)
        helper.addOnClickListener(R.id.tv_edit)
        // The plain text is replaced right away by the spanned copy from highlightSection, which
        // builds from the same mode's text.
        tvContent.text = if (!filterMode) section.sectionContent else section.sectionFilterContent
        //内容高亮处理
        highlightSection(curOffset, section, tvContent, helper)
        //点击内容时更新播放进度以及对应的高亮文本
        tvContent.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val textView = v as TextView
                val layout = textView.layout
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                // The layout is null until the view has been laid out, and the tap is then
                // ignored.
                if (layout != null) {
                    val line = layout.getLineForVertical(touchY)
                    val charIndex = layout.getOffsetForHorizontal(line, touchX.toFloat())//触摸坐标点的字符索引
                    val content = section.sectionContent
                    val indexCaches = section.indexCaches
                    val filterIndexCaches = section.filterIndexCaches
                    // An offset past the end of the plain text maps to 0; any other offset is
                    // converted by the helper using the index cache for the current mode.
                    val startIndex = if (charIndex > content.length) {
                        0
                    } else {
                        if (filterMode) {
                            playHelper.findFilterIndex(charIndex, filterIndexCaches)
                        } else {
                            playHelper.findFilterIndex(charIndex, indexCaches)
                        }
                    }
                    // The value found becomes the play time and is then resolved back to the
                    // cached highlight entry for that time.
                    playPosition = startIndex.toLong()
                    val highlightTextList =
                        parseTimeRange(
                            playPosition,
                            section.playTimeCaches,
                            section.playTimeFilterCaches
                        )
                    if (!highlightTextList.isNullOrEmpty()) {
                        // Tapping a different section first redraws the old one so its highlight
                        // is cleared, then makes this holder's position current.
                        if (curItemPos != helper.adapterPosition) {
                            notifyItemChanged(curItemPos)
                            curItemPos = helper.adapterPosition
                        }
                        highlightText = highlightTextList[0]
                        curOffset = highlightTextList[1].toInt()
                        highlightSection(curOffset, section, tvContent, helper)
                        // Hands the new time to the host.
                        onTouchCallback.invoke(playPosition)
                        // During a search auto-scroll stays stopped; otherwise the tap delays it
                        // by 3 seconds so the view does not jump away from the tapped spot.
                        if (!hasKeyword) {
                            //恢复自动滚动
                            handler.removeCallbacks(scrollRunnable)
                            handler.postDelayed(scrollRunnable, 3000)
                        }
                    }
                }
            }
            // Returning true consumes every touch event, so the TextView's own touch handling does
            // not run.
            true
        }

    }

    /**
     * Returns the bounds of the line holding offset, in the TextView's own coordinates; callers
     * add the section's top to get a scroll position. The view must already have a layout.
     */
    fun getLineRect(textView: TextView, offset: Int): Rect {
        val textRect = Rect()
        val layout = textView.layout
        val line = layout.getLineForOffset(offset)
        layout.getLineBounds(line, textRect)
        return textRect
    }

    /**
     * 查找播放时间对应的高亮文本及其起始位置
     */
    fun parseTimeRange(
        position: Long,
        indexCaches: ConcurrentSkipListMap<Long, String>,
        filterIndexCaches: ConcurrentSkipListMap<Long, String>
    ): List<String>? {
        val startIndex = if (filterMode) {
            playHelper.findHigherValue(filterIndexCaches, position)
        } else {
            playHelper.findHigherValue(indexCaches, position)
        }
        if (startIndex != null) {
            // Entries have the form text-offset and are split at the last hyphen, so the text part
            // may itself contain hyphens. Example: "a-b-12" gives ["a-b", "12"]; callers read
            // index 0 as the highlight text and index 1 as the start offset.
            val separatorIndex = startIndex.lastIndexOf("-")
            val strings =
                arrayOf(startIndex.substring(0, separatorIndex), startIndex.substring(separatorIndex + 1, startIndex.length))
            return strings.filterNotNull()
        }
        // A time with no entry yields null, which callers skip through their isNullOrEmpty check.
        return null
    }

    //高亮（当前播放字+人名+搜索）
    /**highlight 高亮当前播放字
     * */
    fun highlightSection(
        startIndex: Int = -1,
        section: SectionBean,
        tvContent: TextView,
        helper: BaseViewHolder
    ) {
        // Builds a fresh spannable from the unspanned text on every call, so spans from earlier
        // calls are dropped and each call repaints the whole row.
        val sectionContent =
            if (!filterMode) section.sectionContent else section.sectionFilterContent
        val stringToSpan =
            Spannable.Factory.getInstance().newSpannable(sectionContent)
        var keyIndex = 0
        // Both branches apply the playback and name highlights; only this branch also marks search
        // hits, and only when the section has a keyword and positions.
        if (section.keyword != null && section.keyPositions.isNotEmpty()) {
            //1.当前播放高亮
            if (curItemPos == helper.adapterPosition && startIndex != -1 && syncEnabled) {
                if (startIndex + highlightText!!.length <= sectionContent.length) {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(Color.parseColor("#ff477bff")),
                        startIndex,
                        startIndex + highlightText!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            //2.人名高亮
            if (filterMode) {
                section.filterPersonNameList.forEach {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_df852d)),
                        it.startIndex,
                        getNameEndOffset(section, it),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                section.personNameList.forEach {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_df852d)),
                        it.startIndex,
                        getNameEndOffset(section, it),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            //3.搜索关键词
            section.keyPositions.forEach {
                //搜索关键词（背景色+红字/黑字）
                if (it + section.keyword!!.length <= sectionContent.length) {
                    // Every hit gets the grey background; the foreground colour set below tells
                    // the selected hit apart from the others.
                    stringToSpan.setSpan(
                        BackgroundColorSpan(Color.parseColor("#c8c8c8")),
                        it,
                        it + section.keyword!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // keyIndex counts hits in keyPositions order, so it equals curKeyIndex only for
                // the hit chosen by scrollToSearchHit in this section.
                if (curSearchItemIndex == helper.adapterPosition && keyIndex == curKeyIndex) {
                    //当前命中的字体可以单独区分
                    //红字
                    if (it + section.keyword!!.length <= sectionContent.length) {
                        stringToSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#ff0000")),
                            it,
                            it + section.keyword!!.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                } else {
                    //黑字
                    if (it + section.keyword!!.length <= sectionContent.length) {
                        stringToSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#000000")),
                            it,
                            it + section.keyword!!.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Advanced for every position, including ones skipped by the bounds checks, so the
                // count stays aligned with keyPositions.
                keyIndex++
            }
        } else {//当前播放字体高亮
            // Same playback rule as in the search branch.
            if (curItemPos == helper.adapterPosition && startIndex != -1 && syncEnabled) {
                if (startIndex + highlightText!!.length <= sectionContent.length) {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(Color.parseColor("#ff477bff")),
                        startIndex,
                        startIndex + highlightText!!.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            //2.人名高亮
            if (filterMode) {
                section.filterPersonNameList.forEach {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_df852d)),
                        it.startIndex,
                        getNameEndOffset(section, it),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                section.personNameList.forEach {
                    stringToSpan.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_df852d)),
                        it.startIndex,
                        getNameEndOffset(section, it),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        tvContent.text = stringToSpan
    }

    /**
     * 根据播放时间更新当前播放的小节
     */
    fun seekToPlayTime(position: Long) {
        // With no sections there is nothing to resolve.
        if (data.size
            == 0
        ) return
        // Stored even when no item matches, so later reads see the latest time.
        playPosition = position
        // Example: keys 5000 mapping to 0 and 12000 mapping to 1, with position 7000, give item 1,
        // the value of the next greater key.
        val itemPos = if (filterMode) {
            filterPlayPosToItemPos.higherEntry(position)?.value
        } else {
            playPosToItemPos.higherEntry(position)?.value
        }
        if (itemPos != null && itemPos < data.size) {
            val item = data[itemPos] as SectionBean
            val highlightTextList =
                parseTimeRange(position, item.playTimeCaches, item.playTimeFilterCaches)
            // Only a time with a cached highlight entry changes the current item and offset.
            if (!highlightTextList.isNullOrEmpty()) {
                highlightText = highlightTextList[0]
                curOffset = highlightTextList[1].toInt()
                // The first match just sets the item; after that, a change of item redraws the old
                // one to clear its highlight.
                if (curItemPos == -1) {
                    curItemPos = itemPos
                } else {
                    if (itemPos != curItemPos) {//播放下一个小节
                        prevItemPos = curItemPos
                        curItemPos = itemPos
                        notifyItemChanged(prevItemPos)
                    }
                }

                // Redrawn on every seek, even within the same item, so the highlight moves along
                // the text.
                notifyItemChanged(curItemPos)
            }
        }
    }

    /**
     * 设置时间点跟播放item对应map集合
     */
    fun setPlayTimeMaps(
        playPosWithItemPos: ConcurrentSkipListMap<Long, Int>,
        filterPlayPosWithItemPos: ConcurrentSkipListMap<Long, Int>
    ) {
        // The adapter keeps its own copies, so later changes to the passed maps do not affect
        // lookups.
        playPosToItemPos.clear()
        playPosToItemPos.putAll(playPosWithItemPos)
        filterPlayPosToItemPos.clear()
        filterPlayPosToItemPos.putAll(filterPlayPosWithItemPos)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun search(keyword: String) {
        // Repeating the same keyword keeps the current hit instead of starting over.
        if (searchKeyword == keyword) return
        // Clears old hits and counts first; the following removeCallbacks then stops the tick that
        // clearSearch may have rescheduled.
        clearSearch()
        handler.removeCallbacks(scrollRunnable)
        searchIndex = 0
        searchKeyword = keyword
        var itemIndex = 0
        data.forEach {
            it as SectionBean
            //循环更新item
            if ((!filterMode && it.sectionContent.contains(searchKeyword!!)) || (filterMode && it.sectionFilterContent.contains(
                    searchKeyword!!
                ))
            ) {
                it.keyword = searchKeyword
                val sectionContent =
                    if (!filterMode) it.sectionContent else it.sectionFilterContent
                var key = searchKeyword!!
                var startIndex = 0
                while (true) {
                    // Advancing by one after each hit also finds overlapping hits. Example: "aa"
                    // in "aaa" gives positions 0 and 1, counted as two matches.
                    startIndex = sectionContent.indexOf(key, startIndex)
                    if (startIndex == -1) {
                        break
                    }
                    it.keyPositions.add(startIndex)
                    startIndex += 1
                    key = searchKeyword!!
                }
                // Only sections with a hit are redrawn.
                notifyItemChanged(itemIndex)
                matchCount += it.keyPositions.size
            }
            itemIndex++
        }
        // Selects and scrolls to hit 0; with no hits nothing is selected and the callback reports
        // 0 and 0.
        scrollToSearchHit()
        // Remembered so the next step can redraw this section to clear its red hit.
        prevSearchItem = curSearchItemIndex
        searchCallback.invoke(searchIndex, matchCount)
    }

    /**
     * Wraps in both directions. Example: with 5 hits, next from 4 gives 0 and previous from 0
     * gives 4.
     */
    fun stepSearchIndex(next: Boolean = true) {
        searchIndex = if (next) {
            (++searchIndex) % matchCount
        } else {
            if (searchIndex > 0) {
                --searchIndex
            } else {
                matchCount - 1
            }
        }
        // When the index maps to no section, nothing is redrawn or reported.
        if (!scrollToSearchHit()) return
        // The old section is redrawn to turn its hit black, then the new one to turn its hit red;
        // both may be the same row.
        if (prevSearchItem != -1) {
            notifyItemChanged(prevSearchItem)
        }
        notifyItemChanged(curSearchItemIndex)
        prevSearchItem = curSearchItemIndex
        searchCallback.invoke(searchIndex, matchCount)
    }

    /** The sections shown; setting them replaces the list. */
    var sections: List<SectionBean>
        get() = data.filterIsInstance<SectionBean>()
        set(value) = setNewData(value)

    /**
     * Redraws only when scroll is true; otherwise the new mode shows as rows are next bound.
     * Search positions and time maps are not recomputed here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setFilterMode(filterMode: Boolean, scroll: Boolean) {
        this.filterMode = filterMode
        if (scroll) {
            notifyDataSetChanged()
        }
    }

    /**
     * 刷新再次自动滚动定时器
     */
    fun refreshScrollTimer() {
        // Calls closer than 200 ms apart are ignored, so a stream of touch events restarts the
        // 3-second delay at most five times a second.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTouchTime > 200) {
            // 重置计时器
            handler.removeCallbacks(scrollRunnable)
            handler.postDelayed(scrollRunnable, 3000)
            lastTouchTime = currentTime
        }
    }

    fun pauseAutoScroll() {
        // Stops both the playback highlight, which highlightSection gates on syncEnabled, and the
        // scroll loop.
        syncEnabled = false
        handler.removeCallbacks(scrollRunnable)
    }

    fun resumeAutoScroll() {
        // Turns the playback highlight back on; the loop restarts within 500 ms unless a search is
        // active, in which case clearSearch restarts it later.
        syncEnabled = true
        if (!hasKeyword) {//有关键字的时候不用再通知更新
            handler.removeCallbacks(scrollRunnable)
            handler.postDelayed(scrollRunnable, 500)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearSearch() {
        // Any pending tick is cancelled; auto-scroll resumes after 3 seconds only when sync is on.
        handler.removeCallbacks(scrollRunnable)
        if (syncEnabled) {
            handler.postDelayed(scrollRunnable, 3000)
        }
        // Only sections that hold hits lose their keyword and are redrawn.
        if (hasKeyword) {
            var itemIndex = 0
            data.forEach {
                it as SectionBean
                if (it.keyPositions.isNotEmpty()) {
                    it.keyword = null
                    it.keyPositions.clear()
                    notifyItemChanged(itemIndex)
                }
                itemIndex++
            }
        }
        // searchIndex is left unchanged here; search sets it to 0 before using it.
        searchKeyword = null
        matchCount = 0
        curKeyIndex = -1
        curSearchItemIndex = -1
        prevSearchItem = -1
    }

    /**
     * Exposed to Java as hasKeyword(); true from search until clearSearch.
     */
    val hasKeyword @JvmName("hasKeyword") get() = searchKeyword != null

    /**
     * 滚动到当前搜索命中的位置
     */
    fun scrollToSearchHit(): Boolean {
        // Walks running hit totals to find the section that holds searchIndex. Example: hit counts
        // 2, 0 and 3 with searchIndex 3 give totals 2, 2 and 5, so section 2 is chosen with
        // curKeyIndex 3 - (5 - 3) = 1.
        var itemIndex = 0
        var totalOccurrences = 0
        data.forEach {
            it as SectionBean
            totalOccurrences += it.keyPositions.size
            if (searchIndex < totalOccurrences) {
                curKeyIndex = it.keyPositions.size - (totalOccurrences - searchIndex)
                curSearchItemIndex = itemIndex
                // Takes the RecyclerView child at the adapter position; when no such child exists
                // no scroll happens, but the hit is still selected and true is returned.
                val firstOccurrenceInSection =
                    mRecyclerView.getChildAt(curSearchItemIndex)
                        ?.findViewById<TextView>(R.id.tv_section_content)
                if (firstOccurrenceInSection != null) {
                    val textRect =
                        getLineRect(firstOccurrenceInSection, it.keyPositions[curKeyIndex])
                    nestedScrollView.smoothScrollTo(0, itemTops[curSearchItemIndex] + textRect.top)
                }
                return true
            }
            itemIndex++
        }
        // False only when searchIndex is at or past the total hit count.
        return false
    }


    /**
     * Applies the reject state to this section and to each following one up to the next section
     * with an editor name, then redraws them together. Example: 6 sections, position 2, sections 3
     * and 4 without an editor and 5 with one, so positions 2 to 4 are updated with count 3.
     */
    fun markRejected(isReject: Int, adapterPosition: Int) {
        (data[adapterPosition] as SectionBean).setReject(isReject)
        // isReject 2 also resets the status to 0, which convert then shows as in progress with the
        // waiting panel.
        if (isReject == 2) {
            (data[adapterPosition] as SectionBean).status = 0//状态改成进行中
        }
        var to = adapterPosition + 1
        //列表刷新
        if (to >= data.size) {
            // For the last section only that row is redrawn.
            notifyItemRangeChanged(adapterPosition, 1)
            return
        }
        var count = 1
        //一次刷新多个
        while (to < data.size && (data[to] as SectionBean).editUsername == null) {
            (data[to] as SectionBean).setReject(isReject)
            if (isReject == 2) {
                (data[to] as SectionBean).status = 0//状态改成进行中
            }
            count++
            to++
        }
        notifyItemRangeChanged(adapterPosition, count)
    }

    /**
     * 收集除指定小节以外所有小节的字
     */
    fun collectWordsExcept(adapterPosition: Int): List<ResultVoice.ResultDtoListBean> {
        // Words are added in list order, skipping the given position.
        val wordList = mutableListOf<ResultVoice.ResultDtoListBean>()
        data.forEachIndexed { index: Int, any: Any ->
            any as SectionBean
            if (index != adapterPosition) {
                wordList.addAll(any.wordList)
            }
        }
        return wordList
    }

    /**
     * 收集所有小节的字，指定小节使用传入的列表替换
     */
    fun collectWordsReplacing(
        adapterPosition: Int,
        list: List<ResultVoice.ResultDtoListBean>
    ): List<ResultVoice.ResultDtoListBean> {
        // Same order as collectWordsExcept, with the given list taking the place of that section's
        // words.
        val wordList = mutableListOf<ResultVoice.ResultDtoListBean>()
        data.forEachIndexed { index: Int, any: Any ->
            any as SectionBean
            if (index != adapterPosition) {
                wordList.addAll(any.wordList)
            } else {
                wordList.addAll(list)
            }
        }
        return wordList
    }

    /**
     * create request params
     */
    fun buildEditorRequest(
        appFileId: String,
        id: String,
    ): EditorUpdateVoiceRequest {
        // One entity per section that has words, tagged with the string form of its first word's
        // id; sections with null or empty word lists are left out.
        val wordList = mutableListOf<EditorUpdateEntity>()
        data.forEach {
            it as SectionBean
            if (!it.wordList.isNullOrEmpty()) {
                wordList.add(EditorUpdateEntity(it.wordList, it.wordList[0].id.toString()))
            }
        }
        // The request also carries the current user token from AppUtils.
        val editorUpdateVoiceRequest = EditorUpdateVoiceRequest(
            appFileId,
            id,
            wordList, AppUtils.getUserToken()
        )
        return editorUpdateVoiceRequest
    }

    fun buildWordRequest(
        appFileId: String,
        id: String,
        list: List<ResultVoice.ResultDtoListBean>
    ): EditorUpdateVoiceRequest {
        val entityList = mutableListOf<EditorUpdateEntity>()
        // Reads list[0], so the list must not be empty.
        entityList.add(EditorUpdateEntity(list, list[0].id.toString()))
        val editorUpdateVoiceRequest = EditorUpdateVoiceRequest(
            appFileId,
            id,
            entityList, AppUtils.getUserToken()
        )
        return editorUpdateVoiceRequest
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no animator, notifyItemChanged redraws rows in place, without a change animation on
        // each playback update.
        recyclerView.itemAnimator = null  // 禁用列表项的动画
    }
}
