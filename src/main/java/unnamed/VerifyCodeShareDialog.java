/*
 * A centred dialog that shows an edit-sharing verification code, how long it stays valid, and a
 * link. Copy and share actions both build the same formatted text from the link and the code.
 * initView fills the views from the entity and puts a 17dp icon before the copy and share labels.
 * It also attaches the close, copy and share handlers, which are static methods that take the
 * dialog as their first argument.
 */
package unnamed;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.EditorVerifyCodeEntity;
import com.evledex.asrsdk.widget.CenterTextView;

import java.util.Arrays;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class VerifyCodeShareDialog extends BaseDialog {
    public final EditorVerifyCodeEntity entity;

    public VerifyCodeShareDialog(Context context, EditorVerifyCodeEntity entity) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(entity, "entity");
        // The entity must not be null, but its fields may be, and each use below substitutes a
        // fallback or checks for null.
        this.entity = entity;
    }

    /**
     * Close handler used by the lambda in initView; it only dismisses the dialog.
     */
    public static final void onCloseClick(VerifyCodeShareDialog verifyCodeShareDialog, View view) {
        Intrinsics.checkNotNullParameter(verifyCodeShareDialog, "this$0");
        verifyCodeShareDialog.dismiss();
    }

    /**
     * Scales to exactly the target size without keeping the aspect ratio, with filtering on. A 34
     * by 51 bitmap sent to 17 by 17 uses scale factors 0.5 and 1/3.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(\n          …           true\n        )");
        return createBitmap;
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.layout_dialog_editor_together;
    }

    @Override
    public final void initView() {
        // Touches outside the dialog don't close it.
        setCanceledOnTouchOutside(false);
        // getNumFlag is a Boolean that may be null, and comparing it with TRUE shows the
        // ast_edit_share_often toast only when the flag is exactly true.
        if (Intrinsics.areEqual(this.entity.getNumFlag(), Boolean.TRUE)) {
            ToastUtil.showToast(this.context.getString(R.string.ast_edit_share_often), Gravity.CENTER);
        }
        String verificationCode = this.entity.getVerificationCode();
        String spacedCode = null;
        // The limit -1 turns off truncation, so the "..." marker is never used; a code of A1B2
        // becomes "A 1 B 2".
        if (verificationCode != null) {
            // show the code with a space between its characters
            spacedCode = ArraysKt.joinToString(verificationCode.toCharArray(), " ", "", "", -1, "...", null);
        }
        ((TextView) findViewById(R.id.tvVerifyCode)).setText(String.valueOf(spacedCode));
        TextView textView = (TextView) findViewById(R.id.tvValidTime);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String validTime = this.entity.getValidTime();
        // A null valid time falls back to "10" as the single argument of the
        // ast_edit_share_valid_time format.
        String format = String.format(this.context.getString(R.string.ast_edit_share_valid_time), Arrays.copyOf(new Object[]{validTime == null ? "10" : validTime}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
        ((CenterTextView) findViewById(R.id.tvLinkUrl)).setTextColor(ContextCompat.getColor(this.context, R.color.color_gray_909ab2));
        String url = this.entity.getUrl();
        ((CenterTextView) findViewById(R.id.tvLinkUrl)).setText(String.valueOf(url == null ? "" : url));
        ((ImageView) findViewById(R.id.ivClose)).setOnClickListener(view -> onCloseClick(this, view));
        Bitmap bitmapBlack = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.editor_together_copy);
        TextView textView2 = (TextView) findViewById(R.id.tvCopy);
        // Each label starts with two spaces, and the span covers only the first one, so the icon
        // replaces it and the second space becomes the gap; flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("  " + this.context.getText(R.string.ast_edit_share_copy));
        Context context = this.context;
        // decodeResource returns null when the image can't be decoded, and this check then throws
        // before the span is built.
        Intrinsics.checkNotNullExpressionValue(bitmapBlack, "copyBitmap");
        // Both icons are scaled to a square whose side is 17dp converted by
        // DisplayUtil.dpToPxRounded.
        spannableStringBuilder.setSpan(new CenteredImageSpan(context, scaleBitmap(bitmapBlack, DisplayUtil.dpToPxRounded(17.0f), DisplayUtil.dpToPxRounded(17.0f))), 0, 1, 17);
        Unit unit = Unit.INSTANCE;
        textView2.setText(spannableStringBuilder);
        Bitmap bitmapHome = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.editor_together_share);
        TextView textView3 = (TextView) findViewById(R.id.tvShare);
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("  " + this.context.getText(R.string.ast_edit_share));
        Context context2 = this.context;
        Intrinsics.checkNotNullExpressionValue(bitmapHome, "shareBitmap");
        spannableStringBuilder2.setSpan(new CenteredImageSpan(context2, scaleBitmap(bitmapHome, DisplayUtil.dpToPxRounded(17.0f), DisplayUtil.dpToPxRounded(17.0f))), 0, 1, 17);
        textView3.setText(spannableStringBuilder2);
        ((TextView) findViewById(R.id.tvCopy)).setOnClickListener(view -> onCopyClick(this, view));
        ((TextView) findViewById(R.id.tvShare)).setOnClickListener(view -> onShareClick(this, view));
    }

    /**
     * Formats ast_edit_share_text with the link, empty when null, and the code as its two
     * arguments. It copies the result to the clipboard and then shows a confirmation toast.
     */
    public static final void onCopyClick(VerifyCodeShareDialog verifyCodeShareDialog, View view) {
        Intrinsics.checkNotNullParameter(verifyCodeShareDialog, "this$0");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String url = verifyCodeShareDialog.entity.getUrl();
        String format = String.format(verifyCodeShareDialog.context.getString(R.string.ast_edit_share_text), Arrays.copyOf(new Object[]{url == null ? "" : url, verifyCodeShareDialog.entity.getVerificationCode()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        AppUtils.copyToClipboard(verifyCodeShareDialog.context, format);
        ToastUtil.showToast(verifyCodeShareDialog.context.getString(R.string.ast_edit_share_copy_right), Gravity.CENTER);
    }

    /**
     * Builds the same text as onCopyClick but hands it to AppUtils.shareText, and shows no toast.
     */
    public static final void onShareClick(VerifyCodeShareDialog verifyCodeShareDialog, View view) {
        Intrinsics.checkNotNullParameter(verifyCodeShareDialog, "this$0");
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String url = verifyCodeShareDialog.entity.getUrl();
        String format = String.format(verifyCodeShareDialog.context.getString(R.string.ast_edit_share_text), Arrays.copyOf(new Object[]{url == null ? "" : url, verifyCodeShareDialog.entity.getVerificationCode()}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        AppUtils.shareText(verifyCodeShareDialog.context, format);
    }

    @Override
    public final void setWindow() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 17 is Gravity.CENTER. The width is 81% of the screen, so a 1080 pixel screen gives 874
        // after truncating 874.8; the height is not set here.
        attributes.gravity = 17;
        attributes.width = (int) (((double) getContext().getResources().getDisplayMetrics().widthPixels) * 0.81d);
        getWindow().setWindowAnimations(getAnimationsRes());
        getWindow().setAttributes(attributes);
    }
}
