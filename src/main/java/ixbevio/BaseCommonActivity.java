/*
 * Wraps each subclass's layout in a shared title-bar shell and wires the back button to finish the
 * activity. The parent onCreate calls setContentView, findView, setOnClick, initView2 and initData
 * in that order. This class's onCreate therefore sets context and the presenter first.
 * setContentView nests the subclass layout inside the base layout, and findView then looks up the
 * title widgets. The class also tracks the resumed state, detaches the presenter on destroy, and
 * passes configuration changes to a hook, to registered listeners and to the floating view helper.
 */
package ixbevio;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.utils.ast.FloatingViewHelp;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfigChangeListener;
import unnamed.BasePresenter;

/**
 * 拥有内容视图的activity，一般都需要统一ui风格
 */
@SuppressWarnings({"unused", "WeakerAccess", "SameParameterValue"})
public abstract class BaseCommonActivity<P extends BasePresenter> extends BasePermissionActivity {
    // Assigned in onCreate before the parent runs, because setContentView passes it to
    // LayoutInflater.from.
    public Context context;

    // 内容控件，所有子类继承后，添加到contentContainer中
    public View contentView;
    // Root of the base layout; the subclass content view is added as its child.
    public ViewGroup contentContainer;

    // Stays null unless a subclass overrides createPresenter.
    public P presenter;
    
    // View组件
    public View titleLayout;     // 标题部分布局
    public TextView titleView;     // 标题TextView
    public ImageView rightMoreView;
    public TextView rightConfirmView;     // 右侧确认TextView
    public View backView;       // 返回View

    public int state = -1;

    // activity resume状态标志
    public boolean resumed = false;

    // Activity生命周期执行顺序:
    // onCreate()---->onStart()-----onResume()---->onPause()-----onStop()-----onDestory()

    public int getBaseLayoutId() {
        return R.layout.activity_common_ui;
    }


    @Override
    public void initView2() {
        super.initView2();
    }

    // The parameter is ignored; the lookups use findViewById on the activity window, so this must
    // run after setContentView, as the parent onCreate ensures.
    public void findView(View view) {
        super.findView(view);
        // 标题部分
        titleLayout = findViewById(R.id.layTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightMoreView = (ImageView) findViewById(R.id.ivRightMore);
        rightConfirmView = (TextView) findViewById(R.id.tvRightConfirm);
        backView = findViewById(R.id.ivBack);
    }

    @Override
    public void setOnClick(View view) {
        super.setOnClick(view);
        // All clicks are routed through viewOnClick, so a subclass can override it to handle other
        // ids and still call onClickView for the back button.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewOnClick(v);
            }
        };
        // The listener is attached only to the back view, and only when the layout contains one.
        View backView = findViewById(R.id.ivBack);
        if (backView != null) {
            backView.setOnClickListener(listener);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        // Created before super.onCreate so that initView2 and initData, which the parent runs, can
        // already use the presenter.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    public P createPresenter() {
        return null;
    }


    @Override
    public void setContentView(int layoutResId) {
        // The layoutResId argument is not used; getLayoutId() is read directly. The base layout is
        // inflated with no parent.
        contentContainer = (ViewGroup) getLayoutInflater().inflate(getBaseLayoutId(), null);
        // A layout id of 0 leaves the container with only the title shell.
        if (getLayoutId() != 0) {
            contentView = LayoutInflater.from(this.context).inflate(getLayoutId(), null, false);
            contentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // This calls the View overload, so it does not re-enter this method.
        setContentView(contentContainer);
    }



    public void showDefaultLoading() {
        loadingHelper.show();
    }


    public final void showLoading(String text) {
        // The IfAttached variants and showLoading skip the call while loadingHelper is unset. It
        // is unset before the parent onCreate creates it, and also when that onCreate finishes
        // early.
        if (loadingHelper != null)
            loadingHelper.showWithMessage(text);
    }

    public void dismissLoading() {
        loadingHelper.dismiss();
    }

    public void showLoadingIfAttached() {
        if (loadingHelper != null)
            loadingHelper.show();
    }

    public void dismissLoadingIfAttached() {
        if (loadingHelper != null)
            loadingHelper.dismiss();
    }

    public final void setRightImage(@DrawableRes int iconId, View.OnClickListener listener) {
        // Does nothing when the layout has no ivRightMore view or the icon id is 0; otherwise it
        // makes the icon visible.
        if (rightMoreView == null || iconId == 0) return;
        rightMoreView.setImageResource(iconId);
        rightMoreView.setVisibility(View.VISIBLE);
        rightMoreView.setOnClickListener(listener);
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleView is null until findView runs, so earlier calls only set the window title.
        if (titleView != null) titleView.setText(title);
    }

    /**
     * 获取 activity 的生命周期的状态
     *
     * @return true：Activity$onResume()
     * false: Activity$onPause()
     */
    public final boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super so the flag turns true only once the platform resume has finished;
        // onPause clears it the same way.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which unregisters the EventBus2 subscription.
        if (presenter != null) {
            presenter.detach();
        }
    }


    public void viewOnClick(View v) {
        onClickView(v);
    }

    // Final, so the back-button behaviour cannot be overridden here; subclasses customise clicks
    // through viewOnClick instead.
    public final void onClickView(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    public List<ConfigChangeListener> configChangeListeners = new ArrayList<>();

    public void onConfigChanged() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The subclass hook runs first, then the listeners in list order, skipping null entries,
        // and the floating view helper last.
        onConfigChanged();
        for ( ConfigChangeListener listener : configChangeListeners) {
            if (listener != null) {
                listener.onConfigChanged();
            }
        }
        FloatingViewHelp.get().onConfigurationChanged();

    }

}
