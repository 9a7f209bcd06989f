/*
 * Handles taps on the live recording header: it posts a PageSwitchEvent on the default EventBus,
 * then calls onBackPressed on the host activity, which must be an AstListActivity or the cast
 * fails.
 */
package ixbevio;

import android.view.View;

import com.evledex.asrsdk.ui.AstListActivity;

import unnamed.PageSwitchEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * 返回点击事件
 */
public final class BackClickListener implements View.OnClickListener {
    private final AstListFragment fragment;

    public BackClickListener(AstListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 用于处理点击事件，作为当前录音的返回事件
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PageSwitchEvent());
        AstListActivity activity = (AstListActivity) fragment.getActivity();
        activity.onBackPressed();
    }
}
