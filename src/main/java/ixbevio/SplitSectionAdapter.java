/*
 * Shows one collapsible group per user: a header with username, time and word count, and a nested
 * list of that user's sections. Expansion state lives in the bean, so tapping the arrow flips it
 * and rebinds just this row, which redraws the arrow and the list.
 */
package ixbevio;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.SplitSectionBean;

public final class SplitSectionAdapter extends AstItemAdapter {
    public SplitSectionAdapter() {
        super(R.layout.item_ast_section_user_split, null);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        final SplitSectionBean bean = (SplitSectionBean) item;
        helper.setText(R.id.tv_username, bean.getUsername());

        RecyclerView recyclerView = helper.getView(R.id.rv_section_content);
        // Built anew on every bind from this bean's section list, so the nested list always
        // matches the item being bound.
        DispatchSectionAdapter dispatchSectionAdapter = new DispatchSectionAdapter(bean.getSectionList());
        ImageView ivExpand = helper.getView(R.id.iv_down);
        dispatchSectionAdapter.attachTo(recyclerView);
        // An empty list swaps the counts for a no-task message and hides the arrow, leaving no
        // control to expand the group.
        if (bean.getSectionList().isEmpty()) {
            helper.setGone(R.id.tv_times, false);
            helper.setGone(R.id.tv_word_count, false);
            helper.setGone(R.id.tv_desc, true);
            helper.setText(R.id.tv_desc,"由于人数过多 未分配任务");
            ivExpand.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.tv_word_count, bean.getWordCount());
            helper.setGone(R.id.tv_times, true);
            helper.setGone(R.id.tv_word_count, true);
            helper.setGone(R.id.tv_desc, false);
            helper.setText(R.id.tv_times, bean.getTimes());
            ivExpand.setVisibility(View.VISIBLE);
        }
        if (bean.isShowSections()) {
            recyclerView.setVisibility(View.VISIBLE);
            ivExpand.setImageResource(R.drawable.ast_arrow_up);
        } else {
            recyclerView.setVisibility(View.GONE);
            ivExpand.setImageResource(R.drawable.ast_down);
        }

        ivExpand.setOnClickListener(view -> {
            bean.setShowSections(!bean.isShowSections());
            // The position is read at click time, so the rebind targets the row's current place
            // even after earlier items have moved.
            notifyItemChanged(helper.getAdapterPosition());
        });
    }

}
