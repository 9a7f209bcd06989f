/*
 * Base for a two-button message dialog. Callers set the public fields or chain the with* methods;
 * findView then binds the layout's views, and initView copies those settings onto them. setWindow
 * centers the window and sizes it to two thirds of the screen width. Both buttons and the optional
 * close icon end in dismiss, which does nothing while dismissable is false. Subclasses adjust each
 * text view through the empty init*View hooks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evledex.asrsdk.R;

public abstract class CommonDialog extends BaseDialog implements View.OnClickListener {

    public String title;
    public String content;
    public DialogClickListener clickListener;
    public String cancelText = "取消";
    public String confirmText = "确定";
    public int gravity = Gravity.CENTER;
    public int cancelVisibility = View.VISIBLE;
    public int confirmVisibility = View.VISIBLE;
    /**
     * -10086 is a sentinel meaning no custom height; setWindow then leaves the window height as
     * the layout params already have it.
     */
    public int customHeight = -10086;
    public boolean contentSelectable = false;
    public boolean dismissable = true;
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public View lineView;
    public LinearLayout rootLayout;
    /**
     * Holds a color resource id, not a color value; initView resolves it through ContextCompat.
     */
    @ColorRes
    public int cancelTextColor = R.color.color_gray_99;
    public boolean showCloseIcon = false;

    public Context context5;

    public CommonDialog(@NonNull Context context) {
        super(context);
        context5=context;
    }

    @Override
    public int getAnimationsRes() {
        return R.style.dialog_scale_anim;
    }

    @Override
    public final void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        // Integer division runs first, so a 1000-pixel-wide screen gives 1000 / 3 = 333, times 2 =
        // 666 pixels.
        param.width = getContext().getResources().getDisplayMetrics().widthPixels / 3 * 2;
        if (customHeight != -10086){
            param.height = customHeight;
        }
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(param);
    }

    @Override
    public void findView(View layout) {
        super.findView(layout);
        rootLayout = findViewById(R.id.view_root);
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.bt_next);
        cancelView = findViewById(R.id.bt_close);
        lineView = findViewById(R.id.view_line);
        contentView = findViewById(R.id.tv_content);
    }

    //在初始化View的主方法initView()
    @Override
    public final void initView() {
        // Every view used here comes from findView, so initView needs findView to have run first,
        // or these calls throw NullPointerException.
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        confirmView.setText(confirmText);
        cancelView.setText(cancelText);
        titleView.setText(title);
        contentView.setText(content);

        // An empty or null title or content hides its view entirely rather than leaving a blank
        // line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);


        rootLayout.setGravity(gravity);
        cancelView.setVisibility(cancelVisibility);
        cancelView.setTextColor(ContextCompat.getColor(context5,cancelTextColor));
        confirmView.setVisibility(confirmVisibility);
        // The divider between the buttons appears only when both are visible; hiding either one
        // also hides it.
        lineView.setVisibility((cancelVisibility == View.VISIBLE && confirmVisibility == View.VISIBLE) ? View.VISIBLE : View.GONE);

        contentView.setTextIsSelectable(contentSelectable);
        // The hooks run after all defaults are applied, so anything a subclass sets in them
        // overrides the fields above.
        initCancelView(cancelView);
        initConfirmView(confirmView);
        initTitleView(titleView);
        initContentView(contentView);
        // 关闭按钮
        if (showCloseIcon){
            if (rootLayout != null) {
                View btClose = rootLayout.findViewById(R.id.iv_close);
                btClose.setVisibility(View.VISIBLE);
                btClose.setOnClickListener(this::onCloseClick);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next) {
            // A listener returning false keeps the dialog open. With no listener set, either
            // button simply dismisses.
            if (clickListener != null ? clickListener.onConfirm() : true) dismiss();
        } else if (v.getId()==R.id.bt_close){
            if (clickListener != null ? clickListener.onCancel() : true) dismiss();
        }
    }
    private void onCloseClick(View v) {
        dismiss();
    }



    /**
     * The with* setters store the value for a later initView and, when the views already exist,
     * update them at once, so they work before or after the views are bound.
     */
    public  CommonDialog withTitleAndContent(String text, String text2){
        title=text;
        content=text2;
        if (titleView != null){
            titleView.setText(text);
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(text2);
            contentView.setVisibility(TextUtils.isEmpty(text2) ? View.GONE : View.VISIBLE);
        }
        return this;
    }
    public  CommonDialog withConfirmText(String text){
        confirmText = text;
        if (confirmView != null){
            confirmView.setText(text);
        }
        return this;
    }
    public  CommonDialog withCancelText(String text){
        cancelText = text;
        if (cancelView != null){
            cancelView.setText(text);
        }
        return this;
    }
    //扩展
    public void initCancelView(TextView view){

    }
    public void initConfirmView(TextView view){

    }
    public void initTitleView(TextView view){

    }
    public void initContentView(TextView view){

    }

    public final CommonDialog withCloseIcon(){
        showCloseIcon=true;
        return this;
    }

    @Override
    public void dismiss() { //针对是否可以dismiss就是再控制下而已。
        if (dismissable) {
            super.dismiss();
        }
    }

    public static class DialogClickListener {

        public boolean onConfirm() {
            return true;
        }

        public boolean onCancel()  {
            return true;
        }


    }



}
