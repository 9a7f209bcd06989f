/*
 * Keeps a lowercase lookup map of existing hot words, checks a candidate word against it, and
 * uploads new words. Two loads start in init. Each load calls setHotWords on both success and
 * failure, so the view can receive the map twice, growing as results arrive. checkHotWord only
 * sees words from loads that have already finished.
 */
package unnamed

import com.evledex.asrsdk.bean.ast.UploadHotWordRequest

class HotWordPresenter(v: AstSuggestView) : BasePresenter<AstSuggestView>(v) {
    val hotWords = HashMap<String, Boolean>()

    private fun onUploadFailed(it: String) {
        view.onSubmitFailed(it)
        ToastUtil.showBottomToast("提交失败:$it")
        view.onLoadFinished()
    }

    private fun onUploadSuccess(it: Any) {
        view.showSubmittedState()
        view.onLoadFinished()
    }

    // 1: empty, 3: too short, 2: already a hot word, 0: acceptable
    fun checkHotWord(word: String?): Int {
        if (word.isNullOrEmpty()) {
            return 1
        }
        // A one-character word returns 3. Longer words are looked up in lowercase, so "AI" is
        // reported as existing when "ai" was loaded.
        if (word.length > 1) {
            if (hotWords[word.lowercase()] == true) {
                return 2
            }
        } else {
            return 3
        }
        return 0
    }

    fun submitHotWords(words: List<String>) {
        if (words.isEmpty()) {
            ToastUtil.showBottomToast("请输入热词")
            return
        }
        // Both callbacks call onLoadFinished, so the loading indicator is cleared on success and
        // on failure.
        view.showDefaultLoading()
        request(ApiUtil.getService().uploadHotWord(UploadHotWordRequest(words)), {
            onUploadSuccess(it)

        }, {
            onUploadFailed(it)
        })
    }

    init {
        hotWords.clear()
        request(ApiUtil.getService().getHotWord("1"),
            { data ->
                data.words.split(",").forEach {
                    hotWords[it.lowercase()] = true
                }
                view.setHotWords(hotWords)
            }, { view.setHotWords(hotWords) })
        request(ApiUtil.getService().queryAllHotWord(),
            { data ->
                data.forEach {
                    hotWords[it.lowercase()] = true
                }
                view.setHotWords(hotWords)
            }, { view.setHotWords(hotWords) })
    }
}
