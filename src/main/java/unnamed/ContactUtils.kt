/*
 * Stateless helpers for a contact search screen and related lists. containsChinese decides how
 * filterContacts matches a query: Chinese input is matched as a substring of the user name, and
 * other input as a case-insensitive prefix of the email, the name or their pinyin forms. Other
 * helpers read the navigation bar's height from system resources and its visibility from the decor
 * view. The rest drop contacts with repeated emails, keep unflagged records, and fold a byte array
 * into sums of ten-byte groups.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.github.promeg.pinyinhelper.Pinyin
import com.evledex.asrsdk.bean.ContactUserEntity
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity
import java.util.regex.Pattern

object ContactUtils {
    fun containsChinese(countname: String): Boolean {
        // Covers the basic CJK ideograph range; find succeeds if any single character falls in it,
        // so mixed input such as "a张" counts as Chinese.
        val pattern = Pattern.compile("[\u4E00-\u9FA5]")
        val matcher = pattern.matcher(countname)
        return matcher.find()
    }

    fun getNavigationBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
        return if (resourceId != 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    fun hasNavigationBar(context: Context, activity: Activity): Boolean {
        var hasNavigationBar = false
        val rootView = activity.window.decorView as ViewGroup
        val childCount = rootView.childCount
        // Only direct children of the decor view are checked, and a match needs both the system
        // entry name and VISIBLE state.
        for (i in 0 until childCount) {
            val view = rootView.getChildAt(i)
            val id = view.id
            // Views without an id are skipped because getResourceEntryName throws when given an id
            // that has no resource.
            if (id != View.NO_ID) {
                val resourceEntryName = context.resources.getResourceEntryName(id)
                if ("navigationBarBackground" == resourceEntryName && view.visibility == View.VISIBLE) {
                    hasNavigationBar = true
                    break
                }
            }
        }
        return hasNavigationBar
    }


    fun filterContacts(key: String, sourceData: List<ContactUserEntity>): List<ContactUserEntity> {
        val filter = mutableListOf<ContactUserEntity>()
        if (containsChinese(key)) {

            sourceData.forEach {
                // A contact with a null userName never matches a Chinese query.
                if (it.userName?.contains(key) == true) {
                    filter.add(it)
                }
            }
            return filter
        }
        val pingying = Pinyin.toPinyin(key, "")
        sourceData.forEach {

            // Any one of the five prefix checks keeps the contact; a null email fails its checks,
            // and a null userName is converted as an empty string.
            if (it.email?.startsWith(key, true) == true ||
                it.email?.startsWith(pingying, true) == true ||
                Pinyin.toPinyin(it.userName ?: "", "").startsWith(pingying, true) ||
                Pinyin.toPinyin(it.userName ?: "", "").startsWith(key, true) ||
                it.userName?.startsWith(key, true) == true
            ) {
                filter.add(it)
            }
        }
        return filter
    }

    fun distinctByEmail(sourceData: List<ContactUserEntity>): List<ContactUserEntity> {
        // The set records emails already seen, so the first contact with each email is kept in
        // input order; all null emails count as one value.
        val conflict = HashSet<String?>()
        val filter = mutableListOf<ContactUserEntity>()
        sourceData.forEach {
            if (conflict.add(it.email)) {
                filter.add(it)
            }
        }
        return filter
    }

    fun filterUnflagged(list: List<ConvertRecordEntity>): List<ConvertRecordEntity> {
        return list.filter {
            !it.flag
        }

    }

    /**
     * Bytes are grouped in runs of ten, with a shorter final group; for example, 25 bytes give
     * three sums (10, 10 and 5 bytes), and an empty array gives an empty list.
     */
    fun bytesToFloatSums(arr: ByteArray): java.util.ArrayList<Float> {
        val sums = java.util.ArrayList<Byte>()
        val result = java.util.ArrayList<Float>()
        arr.forEach {
            sums.add(it)
            if (sums.size >= 10) {
                result.add(sumBytes(sums))
                sums.clear()
            }
        }
        if (sums.isNotEmpty()) {
            result.add(sumBytes(sums))
        }
        return result

    }

    fun sumBytes(arr: List<Byte>): Float {
        var result = 0;
        // Bytes are signed (-128..127) and are added into an Int, so [100, 100, -50] gives 150f
        // without byte overflow.
        arr.forEach {
            result += it
        }
        return result * 1f
    }
}
