/*
 * Adds next-page loading to a presenter by asking the subclass's loadPage for the following page.
 */
package unnamed;

import com.evledex.asrsdk.bean.PageControl;

public abstract class PagedLoader<V> extends BasePresenter<V> {
    public PageControl pageControl = new PageControl();

    public PagedLoader(V view) {
        super(view);
    }

    public abstract void loadPage(int page);

    public final boolean loadNextPage() {
        // Page 0 means nothing loaded yet, so no request is made.
        if (pageControl.page == 0 || !pageControl.hasNext) return false;
        loadPage(pageControl.page + 1);
        return true;
    }
}
