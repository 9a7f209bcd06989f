/*
 * A full-height popup two thirds of the screen wide, holding a RecyclerView bound to the adapter.
 * setItems replaces the whole list. A tap on a row below the header reads that row's UserInfo2 and
 * passes its version field to the listener as the section index. The popup is focusable and
 * outside-touchable, so the back key or a tap outside closes it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ixbevio.AstRecordNavigationAdapter;

/**
 * Side panel listing the proofreaders of a record and their state under a header row. Tapping a
 * proofreader gives the index of that person's section to onItemClick.
 */
public final class NavigationPopup extends PopupWindow {
    public interface OnItemClickListener {
        void onItemClick(int sectionIndex);
    }

    private final AstRecordNavigationAdapter adapter = new AstRecordNavigationAdapter();
    private OnItemClickListener listener;

    public NavigationPopup(Activity activity) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(adapter);
        adapter.onItemClickListener = (a, view, position) -> {
            // The row is read and cast before the header check, so row 0 must also be a UserInfo2.
            // A null listener makes taps do nothing.
            UserInfo2 item = (UserInfo2) adapter.getData().get(position);
            // row 0 is the header
            if (position > 0 && listener != null) listener.onItemClick(item.version);
        };
        setContentView(list);
        // Integer arithmetic: a screen 1080 px wide gives 720.
        setWidth(activity.getResources().getDisplayMetrics().widthPixels * 2 / 3);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable makes the popup receive key events first, so back closes it before reaching
        // the activity.
        setFocusable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<UserInfo2> items) {
        adapter.setNewData(items);
    }
}
