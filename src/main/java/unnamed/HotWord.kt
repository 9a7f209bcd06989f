/*
 * Mutable state of one editor row: the word, its check result and its input focus.
 */
package unnamed

/**
 * One row of the hot-word editor. status: 0 acceptable, 1 empty, 2 already a hot word, 3 too
 * short (HotWordPresenter.checkHotWord).
 */
class HotWord(var content: String) {
    var status = 0
    var hasFocus = false
}
