/*
 * Colors the part of a TextView's text that matches current playback and marks occurrences of a
 * search term inside it. updateHighlight is the entry point: it reuses or rebuilds the Spannable
 * and paints the played range with a fixed span. It then gives each match a gray background and a
 * red or black foreground, with the match at keyPositions[keyIndex] in red. Spans are cached per
 * position so later calls can recolor or remove the same objects. searchState and the last* fields
 * decide whether the caches are wiped and whether a call can be skipped.
 */
package ixbevio

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import java.util.concurrent.ConcurrentSkipListMap

class HighlightHelper {

    /**
     * This and the next three fields hold arguments of the previous updateHighlight call, compared
     * at the next call to skip identical work.
     */
    private var lastProgressive: StringBuilder? = null

    private var lastStart: Int? = null

    private var lastFilter: String? = null

    private var lastKeyIndex: Int? = null

    var isReset = false

    var lastTime = 0L

    /**
     * One background span per key, reused so it can later be removed from the Spannable by
     * identity.
     */
    private val bgSpanCache = HashMap<Int, BackgroundColorSpan>()

    private val fgSpanCache = HashMap<Int, HighlightSpan>()

    private val curForegroundSpan = ForegroundColorSpan(Color.parseColor("#ff477bff"))

    //当前播放位置对应的key，-1表示没有
    var curPlayIndex = -1

    // 0：需高亮全部关键词，1：已高亮，2：需清除已有的span
    var searchState = 2

    /**
     * Looks up the nearest cached key at or below position; e.g. with {0:0, 120:3}, position 150
     * sets curPlayIndex to 120 and returns 3, while position -5 finds nothing, sets -1 and returns
     * 0.
     */
    fun findFilterIndex(position: Int, filterIndexCaches: ConcurrentSkipListMap<Int, Int>): Int {
        val cacheEntry = filterIndexCaches.floorEntry(position)
        return if (cacheEntry == null) {
            curPlayIndex = -1
            0
        } else {
            curPlayIndex = cacheEntry.key
            cacheEntry.value
        }
    }

    fun getBackgroundSpan(position: Int): BackgroundColorSpan {
        //灰色底色
        return if (bgSpanCache[position] == null) {
            val span = BackgroundColorSpan(Color.parseColor("#c8c8c8"))
            bgSpanCache[position] = span
            span

        } else {
            bgSpanCache[position]!!
        }

    }

    /**
     * With replace, a fresh span is made and the old one is taken off spannable; otherwise the
     * cached span is recolored in place, which only shows once the view is redrawn.
     */
    fun getOrCreateForegroundSpan(position: Int, color: String, replace: Boolean = false, spannable: Spannable? = null): HighlightSpan {
        if (replace) {
            val span = HighlightSpan(Color.parseColor(color))
            val oldSpan = fgSpanCache[position]
            if (oldSpan != null && spannable != null) {
                spannable.removeSpan(oldSpan)
            }
            fgSpanCache[position] = span
            return span
        } else if (fgSpanCache[position] == null) {
            val span = HighlightSpan(Color.parseColor(color))
            fgSpanCache[position] = span
            return span
        } else {
            val span = fgSpanCache[position]!!
            span.color = Color.parseColor(color)
            return span
        }
    }

    /**
     * Clearing lastKeyIndex and lastFilter makes the next updateHighlight fail its skip check, and
     * state 2 makes it wipe the cached spans.
     */
    fun reset() {
        searchState = 2
        lastKeyIndex = null
        lastFilter = null
    }

    fun updateHighlight(isPlaying: Boolean, tvContent: TextView, curProgressive: StringBuilder, result: String, start: Int, filter: String?, keyPositions: List<Int>, keyIndex: Int) {
        // Skips only when not resetting and the progressive text, start, filter and keyIndex all
        // match the previous call.
        if (!isReset && lastProgressive?.toString() == curProgressive.toString() && lastStart != null && lastStart!! == start && lastFilter == filter && lastKeyIndex != null && keyIndex == lastKeyIndex!!) {
            // 如果相同则不需要更新界面了
            return
        }

        val spannable: Spannable = if (!isReset) {
            // Spans are edited in place on the TextView's own text, which must already be a
            // Spannable.
            val spannableString = tvContent.text as Spannable
//            reset spans when start new progressive
            if (searchState == 2 && !bgSpanCache.isEmpty()) {
                bgSpanCache.values.forEach { span ->
                    spannableString.removeSpan(span)
                }
                fgSpanCache.values.forEach { span ->
                    spannableString.removeSpan(span)
                }
            }
            spannableString
        } else {
            // After a reset a new SpannableString is built from result and is set on the view only
            // at the end.
            SpannableString(result)
        }
        // In state 2 the caches start empty, so every span below is newly created.
        if (searchState == 2) {
            bgSpanCache.clear()
            fgSpanCache.clear()
        }
//      当在基础转写上面进行播放时
        if (curProgressive.toString().isNotEmpty() && curProgressive.length + start <= result.length) {
            // Only reached if the progressive range fits inside result; e.g. start 10 with 5
            // characters needs result.length of at least 15.
            val end = start + curProgressive.length

            spannable.setSpan(curForegroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (filter != null) {
                //          filter 中关键词的所有位置
                var findIndex = result.indexOf(filter, start)
                val filterLength = filter.length
                val keyStart = keyPositions[keyIndex]
                // Scans matches from start until one begins after end; searching again from
                // findIndex + 1 also finds overlapping matches. E.g. result "abcab", filter "ab",
                // start 0, end 5 finds 0 and 3; if keyPositions[keyIndex] is 3, match 3 goes red
                // and match 0 black.
                while (findIndex != -1 && findIndex <= end) {
                    if (findIndex == keyStart) {
                        //红色
                        applySpans(spannable, getOrCreateForegroundSpan(findIndex, "#ff0000", true, spannable), getBackgroundSpan(findIndex), findIndex, findIndex + filterLength)
                    } else {
                        //黑色
                        applySpans(spannable, getOrCreateForegroundSpan(findIndex, "#000000", true, spannable), getBackgroundSpan(findIndex), findIndex, findIndex + filterLength)
                    }
                    findIndex = result.indexOf(filter, findIndex + 1)
                }
            }
        }
        if (isPlaying && filter != null) {
            // State 0 paints every key once and moves to 1; after that only the previous key is
            // set back to black and the current one to red.
            if (searchState == 0) {
                highlightAllKeys(filter, spannable, keyIndex, keyPositions)
                searchState = 1
            } else {
                val filterLength = filter.length
                lastKeyIndex?.let {
                    //取消掉上一个的颜色
                    val lastKeyStart = keyPositions[it]
                    applySpans(spannable, getOrCreateForegroundSpan(lastKeyStart, "#000000"), getBackgroundSpan(lastKeyStart), lastKeyStart, lastKeyStart + filterLength)
                }
                val keyStart = keyPositions[keyIndex]
                applySpans(spannable, getOrCreateForegroundSpan(keyStart, "#ff0000"), getBackgroundSpan(keyStart), keyStart, keyStart + filterLength)
            }
        }
        // Stores the StringBuilder reference itself, not a copy of its text.
        lastProgressive = curProgressive
        lastStart = start
        lastFilter = filter
        lastKeyIndex = keyIndex
        // In-place span changes need invalidate to be drawn; a rebuilt Spannable must be assigned
        // to the view instead, which also ends the reset.
        if (!isReset) {
            tvContent.invalidate()
        } else {
            tvContent.text = spannable
            isReset = false
        }
    }

    /**
     * 高亮所有关键词，当前关键词为红色，其余为黑色
     */
    fun highlightAllKeys(filter: String, spannable: Spannable, keyIndex: Int, keyPositions: List<Int>) {
        val filterLength = filter.length
        val size = keyPositions.size - 1
        for (index in 0..size) {
            val keyStart = keyPositions[index]
            // Spans here come from the caches under the key's index in keyPositions, while the
            // range comes from the key's stored start plus the filter length.
            applySpans(spannable, getOrCreateForegroundSpan(index, if (index == keyIndex) "#ff0000" else "#000000"), getBackgroundSpan(index), keyStart, keyStart + filterLength)
        }
    }

    /**
     * The background goes on first; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
     * out of the span.
     */
    fun applySpans(spannable: Spannable, span: ForegroundColorSpan, span1: BackgroundColorSpan?, start: Int, end: Int) {
        if (span1 != null) {
            spannable.setSpan(span1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Returns the value of the first key strictly greater than time, or null for the -1 sentinel
     * or when no such key exists; e.g. {1000:"a", 2000:"b"} with time 1000 gives "b".
     */
    fun findHigherValue(caches: ConcurrentSkipListMap<Long, String>, time: Long): String? {
        if (time == -1L) {
            return null
        }
        val endEntry = caches.higherEntry(time)
        return endEntry?.value
    }

    /**
     * Draws with its mutable color field, so getOrCreateForegroundSpan can recolor a cached span
     * without replacing it.
     */
    class HighlightSpan(var color: Int) : ForegroundColorSpan(color) {
        override fun updateDrawState(tp: TextPaint) {
            tp.color = color
        }
    }
}
