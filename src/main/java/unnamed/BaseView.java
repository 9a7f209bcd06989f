/*
 * The contract a presenter's screen implements.
 */
package unnamed;

/** A presenter's view: it hides its loading indicator when a request ends. */
public interface BaseView {
    void hideLoading();
}
