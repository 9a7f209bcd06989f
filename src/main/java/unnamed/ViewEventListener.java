/*
 * Base callback set for view events: release, attach, range change and insert, and completion must
 * be implemented, while selection, move and progress default to no-ops and both index getters
 * return 0.
 */
package unnamed;

import android.view.View;

/**
 * view事件监听
 */
public abstract class ViewEventListener {
    public int getStartIndex() {
        return 0;
    }

    public int getEndIndex() {
        return 0;
    }

    public void onSelected(int position) {
    }

    public abstract void onRelease();

    public abstract void onViewAttached(View view);

    public abstract void onRangeChanged(int positionStart, int itemCount, int payload);

    public abstract void onRangeInserted(int positionStart, int itemCount);

    public void onMoved(int fromPos, int toPos) {
    }

    public void onProgress(int percent) {
    }

    public abstract void onCompleted();
}
