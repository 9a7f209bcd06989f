/*
 * Runs the app centre and its edit mode. onCreate builds a common-apps fragment and a category
 * fragment, gives each one the other through setNextNode and this activity as their view, and
 * attaches both. The page's edit button, its own cancel and complete buttons and strings posted on
 * EventBus all lead into the common fragment and then showEditButtons. The standalone flag decides
 * which cancel and complete buttons are used: the page's own, or the tab shell's title bar.
 */
package com.qualeren.android.ui.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.impl.IView;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.databinding.ActivityStoreBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app centre: the user's common apps (StoreCommonFragment) above the apps by category
 * (StoreCategoryFragment). "Edit" lets the user drag, remove and add common apps; "complete" saves
 * the order, "cancel" restores it. In the tab shell the shell's title bar holds cancel and complete
 * (they post "0" and "1"); opened on its own, the page shows its own.
 */
public class StoreActivity extends SuperActivity implements IView {
    /**
     * Intent extra keys: startStoreMode writes them and onCreate reads them back under the same
     * names.
     */
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_STANDALONE = "standalone";

    private ActivityStoreBinding binding;
    private StoreCommonFragment commonFragment;
    /**
     * Set once in onCreate. When it is false, getParent() is known to be a ClientTabActivity, and
     * showEditButtons relies on that for its cast.
     */
    private boolean standalone;

    /**
     * Opens the app centre on its own; mode is the category list's type (1: with the apps that
     * are not common).
     */
    public static void startStoreMode(Context context, int mode, boolean standalone) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_STANDALONE, standalone);
        // A context that is not an activity, such as the application or a service, has no task to
        // start into, so Android needs FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // True when the caller asked for it or when the activity is not embedded in the tab shell.
        // Inside the shell without the extra it is false, so the shell's buttons are used.
        standalone = getIntent().getBooleanExtra(EXTRA_STANDALONE, false) || !(getParent() instanceof ClientTabActivity);
        // Puts the buttons into their not-editing state before anything can be tapped; in the
        // shell this also tells the shell to switch its own buttons.
        showEditButtons(false);
        StoreCategoryFragment categoryFragment = new StoreCategoryFragment();
        // Without the extra, the category list gets type 1.
        categoryFragment.setType(getIntent().getIntExtra(EXTRA_MODE, 1));
        categoryFragment.setView(this);
        commonFragment = new StoreCommonFragment();
        commonFragment.setView(this);
        // The two fragments are given each other as next node, so each holds a reference to the
        // other.
        commonFragment.setNextNode(categoryFragment);
        categoryFragment.setNextNode(commonFragment);
        // commitNow runs the transaction before onCreate continues, so both fragments are attached
        // before the listeners below are set.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.store_common_fragment_container, commonFragment)
                .replace(R.id.store_category_fragment_container, categoryFragment)
                .commitNow();
        binding.storeCommonEdit.setOnClickListener(v -> {
            // Passes null to showEdit; the page's edit button is then hidden for as long as
            // editing lasts.
            commonFragment.showEdit(null);
            showEditButtons(true);
        });
        binding.cancel.setOnClickListener(v -> onEditEvent("0"));
        binding.storeEditComplete.setOnClickListener(v -> onEditEvent("1"));
        // Registered after commonFragment exists, because onEditEvent calls into it; the
        // unregister in onDestroy stops the bus from holding and calling a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** "0": cancel the edit, "1": complete it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(String event) {
        // Every String posted on the default EventBus reaches this method. Only "0" and "1" act;
        // any other string returns before the buttons are touched.
        if ("0".equals(event)) {
            commonFragment.editCancel();
        } else if ("1".equals(event)) {
            commonFragment.editComplete();
        } else {
            return;
        }
        // Runs after either action, which ends edit mode.
        showEditButtons(false);
    }

    private void showEditButtons(boolean editing) {
        // The page's own edit button shows only outside edit mode, both in the shell and
        // standalone.
        binding.storeCommonEdit.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (standalone) {
            binding.cancel.setVisibility(editing ? View.VISIBLE : View.GONE);
            binding.storeEditComplete.setVisibility(editing ? View.VISIBLE : View.GONE);
        } else {
            // In the shell, the page's own cancel and complete buttons stay hidden and the shell
            // switches its buttons instead. While editing, showEditBtn gets VISIBLE then GONE;
            // otherwise it gets GONE then VISIBLE. The cast holds because standalone is false only
            // when the parent is a ClientTabActivity.
            binding.cancel.setVisibility(View.GONE);
            binding.storeEditComplete.setVisibility(View.GONE);
            ((ClientTabActivity) getParent()).showEditBtn(editing ? View.VISIBLE : View.GONE,
                    editing ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showProgress(String msg) {
        showDialog(msg);
    }

    @Override
    public void hideProgress() {
        hideDialog();
    }

    @Override
    public void showErrorMessage(String msg) {
        // This may be called from a background thread, so the toast is posted to the main thread.
        runOnUiThread(() -> ToastUtils.show(msg, this));
    }

    @Override
    public void showMessage(String msg) {
        runOnUiThread(() -> ToastUtils.show(msg, this));
    }
}
