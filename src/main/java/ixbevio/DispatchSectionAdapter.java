/*
 * Binds each SectionBean's start time and section content into a dispatch-section row.
 */
package ixbevio;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.SectionBean;

import java.util.List;

public final class DispatchSectionAdapter extends AstItemAdapter {
    public DispatchSectionAdapter(List data) {
        super(R.layout.item_ast_dispatch_section, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object o) {
        // Every item in the list must be a SectionBean, or this cast throws.
        SectionBean item = (SectionBean) o;
        helper.setText(R.id.tv_time, item.getStartTime());
        helper.setText(R.id.tv_section_content, item.getSectionContent());
    }
}
