/*
 * A bottom menu dialog built on BaseDialog, which supplies the overrides for layout, gravity and
 * full screen width. findView binds the row container and makes cancel dismiss the dialog.
 * initView then adds one centred text row per item, so it depends on itemsLayout having been set
 * by findView. The items list is kept by reference and read only when initView runs.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.IconItem;

import java.util.List;

/**
 * Menu at the bottom of the screen, one row per item. A tap goes to itemClickListener; the menu
 * closes when it returns true or when no listener is set.
 */
public final class ChoiceMenuDialog extends BaseDialog {
    public interface OnItemClickListener {
        boolean onIconItemClick(IconItem item);
    }

    /**
     * Read at tap time, not when the rows are built, so it can be set or changed after the dialog
     * is shown.
     */
    public OnItemClickListener itemClickListener;
    private final List<IconItem> items;
    private LinearLayout itemsLayout;

    public ChoiceMenuDialog(Context context, List<IconItem> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.asrsdk_ui_dialog_choice_menu;
    }

    @Override
    public int gravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int width() {
        // The full display width in pixels, so the menu spans the screen.
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void findView(View view) {
        itemsLayout = view.findViewById(R.id.ll_menu_items);
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void initView() {
        // Each row gets 15 dp of vertical padding, rounded to pixels, and 16 sp text.
        int padding = DisplayUtil.dpToPxRounded(15);
        for (IconItem item : items) {
            TextView row = new TextView(context);
            row.setText(item.getName());
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(ContextCompat.getColor(context, R.color.color_gray_33));
            row.setOnClickListener(v -> {
                // Returning false keeps the menu open after the tap. With no listener, any tap
                // closes it.
                if (itemClickListener == null || itemClickListener.onIconItemClick(item)) {
                    dismiss();
                }
            });
            // Rows are added in list order, so the menu shows the items in the order given.
            itemsLayout.addView(row);
        }
    }
}
