/*
 * Tip dialog on CommonDialog with its own dialog_tip_ast layout. It fixes the height at 150 dp
 * converted to pixels, and styles the title, content, confirm and cancel views through the
 * overridden init methods.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evledex.asrsdk.R;

/**
 * desc   : 提示弹窗
 */
public final class TipDialog2 extends CommonDialog {
    public TipDialog2(@NonNull Context context) {
        super(context);
        customHeight = DisplayUtil.dpToPxRounded(150.0F);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_tip_ast;
    }

    @Override
    public void initTitleView(TextView textView) {
        // The one-argument setTextSize uses sp units.
        textView.setTextSize(20);
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initContentView(TextView textView) {
        textView.setTextSize(16);
    }

    @Override
    public void initConfirmView(TextView textView) {
        // ARGB colour with alpha 0xff, so fully opaque. setFakeBoldText draws bold without a bold
        // font.
        textView.setTextColor(0xff467BFF);
        textView.setTextSize(18);
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void initCancelView(TextView textView) {
        textView.setTextColor(0xff467BFF);
        textView.setTextSize(18);
    }
}
