/*
 * Modal dialog that explains a permission before it is requested. Callers set the title and
 * content from string resources and the next and close listeners, then show it; findView binds the
 * views and button clicks, and initView fills them in, so findView must run first. Showing it
 * reports the permission type to PermissionRequester.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.widget.CircularLinearLayout;

public final class PermissionDialog extends BaseDialog {
    public Context mContext;
    public View.OnClickListener nextListener;
    public View.OnClickListener closeListener;
    public TextView mTvContent;
    public TextView mTvTitle;
    public CircularLinearLayout mCircularLayout;
    public int mType;
    public String mContent; //内容
    public String mTitle;//标题

    /**
     * type is kept only to be passed to PermissionRequester when the dialog is shown.
     */
    public PermissionDialog(Context context, int type) {
        super(context);
        mContext = context;
        this.mType = type;
    }

    /**
     * Resolves the string at once and returns this for chaining; it has to be called before
     * initView, which is where the text is applied.
     */
    public final PermissionDialog setTitleRes(int titleId) {
        mTitle = mContext.getString(titleId);
        return this;
    }

    public final PermissionDialog setContent(int contentId) {
        mContent = mContext.getString(contentId);
        return this;
    }

    @Override
    public final int getLayoutResID() {
        return R.layout.dialog_permission_apply;
    }

    @Override
    public final void initView() {
        // Neither the back key nor a touch outside closes the dialog, so the two buttons are the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setDimAmount(0.5f);
        mCircularLayout.setRadius(10);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        PermissionRequester.onDialogShown(mType);
    }

    @Override
    public final void findView(View view) {
        mTvContent = view.findViewById(R.id.tv_content);
        mTvTitle = view.findViewById(R.id.tv_title);
        mCircularLayout = view.findViewById(R.id.circular_layout);
        view.findViewById(R.id.bt_next).setOnClickListener(this::onButtonClick);
        view.findViewById(R.id.bt_close).setOnClickListener(this::onButtonClick);

    }

    /**
     * Next dismisses before calling its listener, while close calls its listener before
     * dismissing; with no listener set, either button just dismisses.
     */
    public final void onButtonClick(View view) {
        int id = view.getId();
        //下一步
        if (id == R.id.bt_next) {
            dismiss();
            if (nextListener != null) {
                nextListener.onClick(view);
            }
        } else if (id == R.id.bt_close) {
            //关闭
            if (closeListener != null) {
                closeListener.onClick(view);
            }
            dismiss();
        }
    }

}
