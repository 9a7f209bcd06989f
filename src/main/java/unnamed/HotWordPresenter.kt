package unnamed

import com.evledex.asrsdk.bean.ast.UploadHotWordRequest

class HotWordPresenter(v: AstSuggestView) : BasePresenter2<AstSuggestView>(v) {
    val hotWords = HashMap<String, Boolean>()

    private fun onUploadFailed(it: String) {
        view.showUploadError(it)
        ToastUtil.showBottomToast("提交失败:$it")
        view.hideLoading()
    }

    private fun onUploadSuccess(it: Any) {
        view.showUploadSuccess()
        view.hideLoading()
    }

    // 1: empty, 3: too short, 2: already a hot word, 0: acceptable
    override fun getHotWordLevel(word: String?): Int {
        if (word.isNullOrEmpty()) {
            return 1
        }
        // A single character returns 3 before any lookup. Longer words are checked lowercased,
        // matching how the keys are stored.
        if (word.length > 1) {
            if (hotWords[word.lowercase()] == true) {
                return 2
            }
        } else {
            return 3
        }
        return 0
    }

    override fun uploadHotWords(words: List<String>) {
        // An empty list never reaches the server, and loading is not shown.
        if (words.isEmpty()) {
            ToastUtil.showBottomToast("请输入热词")
            return
        }
        view.showLoading()
        request(ApiUtil.service.uploadHotWord(UploadHotWordRequest(words)), {
            onUploadSuccess(it)

        }, {
            onUploadFailed(it)
        })
    }

    init {
        // Both requests fill this one map. Each completion shows whatever has been merged so far,
        // so the view may be updated twice.
        hotWords.clear()
        this.requestWithComplete(ApiUtil.service.getHotWord("1"),
            { data ->
                data.words.split(",").forEach {
                    hotWords[it.lowercase()] = true
                }
            },
            {
                view.showHotWords(hotWords)
            }, null)
        this.requestWithComplete(ApiUtil.service.queryAllHotWord(),
            { data ->
                data.forEach {
                    hotWords[it.lowercase()] = true
                }
            },
            {
                view.showHotWords(hotWords)
            }, null)
    }
}
