/*
 * Handles the language chosen for a record that has a server id and no cached result. It reports
 * status "6", asks the presenter to upload the audio with "en" for item 2 or "cn" otherwise, and
 * redraws the row only when uploadAudio returns true.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;

import unnamed.ApiUtil;
import unnamed.ChoiceMenuDialog;
import unnamed.ConvertRecordPresenter3;

public final class LanguageSelectListener implements ChoiceMenuDialog.OnItemClickListener {
    private final AstListFragment2 fragment;
    private final ConvertRecordEntity entity;
    private final int position;

    public LanguageSelectListener(AstListFragment2 fragment, ConvertRecordEntity entity, int position) {
        this.fragment = fragment;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public boolean onIconItemClick(IconItem item) {
        ApiUtil.updateHandleStatus(entity.getId(), "6");
        //上传音频
        if (((ConvertRecordPresenter3) fragment.presenter).uploadAudio(entity, item.getId() == 2 ? "en" : "cn")) {
            // position is a data index, so the header count is added before notifying the row.
            fragment.adapter.notifyItemChanged(position + fragment.adapter.getHeaderCount());
        }
        return true;
    }
}
