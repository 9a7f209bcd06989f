/*
 * Binds each transcription record to a row showing name, time, duration and file size, plus one
 * action label chosen from the voice status and the isEditMode flag. isEditMode is read on every
 * bind, so rows must be rebound after it changes.
 */
package ixbevio;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import unnamed.CustomPopupWindow;

/**
 * 转写记录列表适配器
 *
 */
public final class AstRecordAdapter extends AstItemAdapter {
    public CustomPopupWindow popupWindow;
    public boolean isEditMode = false;

    public AstRecordAdapter() {
        super(R.layout.item_ast);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder helper, Object item) {
        ConvertRecordEntity current = (ConvertRecordEntity) item;
        helper.setText(R.id.tv_name, current.getVoiceName());
        helper.setText(R.id.tv_time, current.getCreateTime());
        // The file size is appended after a space only when the audio exists. Otherwise the
        // duration text stands alone.
        helper.setText(R.id.tv_duration, current.getVoiceTimeStr() + ((current.voiceExists()) ? (" " + current.getFileSizeStr()) : ""));

        helper.setTextColor(R.id.tv_next, helper.itemView.getResources().getColor(R.color.color_blue_theme));

        String nextText = "";
        switch (current.getVoiceStatus()) {
            case 0:
            case 3:
            case 5:

                //编辑模式下不显示；有id且没有录音文件缓存时显示转写，否则显示保存
                if (!isEditMode) {
                    // Example: status 3 with a non-empty id and no cached recording gets the
                    // transcribe label. An empty id or a cached recording gets save. In edit mode
                    // the label stays empty.
                    if (!TextUtils.isEmpty(current.getId()) && !current.isHaveAudioRecordCache()) {
                        nextText = "转写";
                    } else {
                        nextText = "保存";
                    }
                }
                break;

            case 1:
                nextText = "导出";
                break;
            case 2:
            case 4:
                // -0x666667 is the ARGB int 0xFF999999, an opaque gray that replaces the blue set
                // above.
                helper.setTextColor(R.id.tv_next, -0x666667);
                nextText = "转写中";
                break;
            default:
                nextText = "";
                break;
        }

        // True only when a label was chosen, so unknown statuses and edit-mode rows for 0, 3 and 5
        // pass false.
        helper.setGone(R.id.tv_next, !TextUtils.isEmpty(nextText));
        helper.setText(R.id.tv_next, nextText);

        helper.addOnClickListener(R.id.bt_item);
        helper.addOnClickListener(R.id.tv_next);
        helper.addOnClickListener(R.id.bt_delete);
        helper.addOnClickListener(R.id.bt_rename);
        helper.addOnClickListener(R.id.tv_name);


        //重命名图标下划线
        TextView textView = helper.getView(R.id.bt_rename);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // set again next.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);

    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


}
