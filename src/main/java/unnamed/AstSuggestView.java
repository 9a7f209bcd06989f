/*
 * The presenter pairs showDefaultLoading with onLoadFinished, then reports a submission as either
 * a success or a failure.
 */
package unnamed;

import java.util.HashMap;

/** The hot-word screen as its presenter sees it. */
public interface AstSuggestView {
    void showDefaultLoading();

    void onLoadFinished();

    /** The words known to the server, lowercased, each mapped to true. */
    void setHotWords(HashMap<String, Boolean> words);

    /** The words were taken: the screen shows it instead of the editor. */
    void showSubmittedState();

    void onSubmitFailed(String errMsg);
}
