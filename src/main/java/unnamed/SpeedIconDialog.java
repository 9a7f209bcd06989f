/*
 * Shows a bottom-anchored, screen-wide dialog that lists SpeedIconItem names in a RecyclerView and
 * reports a tapped item to an optional listener. The constructor copies the items, initView builds
 * and fills the adapter and wires the item and close clicks, and setWindow places the window. The
 * listener's boolean result decides whether the dialog closes.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AstItemAdapter;
import ixbevio.BaseViewHolder;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;

import java.util.ArrayList;
import java.util.List;

public final class SpeedIconDialog extends BaseDialog implements View.OnClickListener  {
    public OnIconItemClickListener itemClickListener;
    public List<SpeedIconItem> items;
    public RecyclerView recyclerView;
    public AstItemAdapter<SpeedIconItem, BaseViewHolder> adapter;

    public SpeedIconDialog(@NonNull Context context, List<SpeedIconItem> items) {
        super(context);
        // Copies into a new list, so a null argument gives an empty list and later changes to the
        // caller's list are not shown.
        this.items = new ArrayList<>();
        if(items != null){
            this.items.addAll(items);
        }
    }
    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_rect_select;
    }

    @Override
    public final void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new AstItemAdapter<SpeedIconItem, BaseViewHolder>(R.layout.item_bottom_select){
            @Override
            public final void convert(@NonNull BaseViewHolder holder, SpeedIconItem item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.addOnClickListener(R.id.bt_item);

                // True for every row except the last; with three items, positions 0 and 1 give
                // true and position 2 gives false.
                boolean showLine = holder.getAdapterPosition() != adapter.getItemCount() - 1;
                holder.setGone(R.id.line,showLine);
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);
        adapter.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(AstItemAdapter baseQuickAdapter, View view, int i) {
                // The item is fetched before the id check, but only taps on bt_item are acted on.
                SpeedIconItem item = adapter.getItem(i);
                if (view.getId() == R.id.bt_item) {
                    // With no listener the dialog always closes; a listener that returns false
                    // keeps it open.
                    if (itemClickListener == null || itemClickListener.onIconItemClick(item)){
                        dismiss();
                    }
                }
            }
        };
        findViewById(R.id.bt_close).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.bt_close) {
            dismiss();
        }
    }

    @Override
    public final void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Takes the full display width in pixels, read each time this method runs.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(lp);
    }


    public interface OnIconItemClickListener {
        boolean onIconItemClick(SpeedIconItem item);
    }
}
