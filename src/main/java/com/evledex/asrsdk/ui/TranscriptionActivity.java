/*
 * Hosts two swipeable pages under one shared title bar: live transcription at index 0 and
 * recorded-audio transcription at index 1. The launching intent's "position" extra picks the start
 * page and decides which fragment gets an "autoRecord" argument. The title text and the rename
 * button follow the selected page's current recording. A call-state listener pauses the current
 * page's recording when a call goes off-hook and triggers the page's resume action after hang-up.
 * Back presses and the overlay-permission flow send this task to the back and bring another task
 * of the app forward, while an app-wide lifecycle callback shows or hides the floating window.
 */
package com.evledex.asrsdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ixbevio.RealtimeTranscriptionFragment;
import ixbevio.BaseCommonActivity;
import ixbevio.RecordAudioFragment;
import ixbevio.TabPagerAdapter;

import com.flyco.tablayout.SlidingTabLayout;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.PopupInfoRequest;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.evledex.asrsdk.utils.ast.FloatingViewHelp;
import com.evledex.asrsdk.widget.AstViewPager;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordHelper;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppConfig;
import unnamed.ApiUtil;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AstPresenterLoader;
import unnamed.HttpRequestKt;
import unnamed.AudioCacheHolder;
import unnamed.BasePresenter;
import unnamed.DisplayUtil;
import unnamed.NamePopupWindow;
import unnamed.PageSwitchEvent;
import unnamed.PopupDialog;
import unnamed.PopupType;
import unnamed.AudioRecordStore;
import unnamed.RenameDialog;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * 承载实时转写和录音转写 Fragment，TabLayout 控制 Fragment 切换
 */
public class TranscriptionActivity extends BaseCommonActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set in onCreate and cleared in onDestroy, so it stays null when onCreate finishes early
     * because the app is not ready.
     */
    public static TranscriptionActivity instance;
    /**
     * Kept by the lifecycle callback as the app's most recently started activity, and cleared when
     * that same activity stops.
     */
    public static Activity currentActivity;
    /**
     * Set true by onResume and by a Home key press; set false by a back press and by onDestroy.
     */
    public static boolean isResumed = false;
    public static boolean isForeground = false;
    public SlidingTabLayout tabLayout;
    public AstViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * The order is fixed by initData: index 0 is liveFragment and index 1 is recordFragment, and
     * the page-index checks in isRecordingAvailable and onPageSelected rely on it.
     */
    public List<Fragment> fragments;
    public RecordAudioFragment recordFragment;
    public RealtimeTranscriptionFragment liveFragment;
    public PopupDialog popupDialog;
    public boolean popupShowing = false;
    /**
     * Title-bar button handed to both fragments, as the live page's recording indicator and the
     * record page's floating view; its visibility also drives the title's right margin.
     */
    public View renameButton;
    /**
     * Selected page index, written from the intent and on page selection, and read by initData,
     * onBackPressed and onResume.
     */
    public int currentPosition;
    private ActivityManager activityManager;
    /**
     * Held so that onDestroy can unregister the same callback object from the Application.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * A missing extra defaults to page 0. viewPager must already be looked up and given its
     * adapter, so this runs as the last step of initData and from onNewIntent.
     */
    private void handleIntent(Intent intent) {
        int position = intent.getIntExtra("position", 0);
        currentPosition = position;
        viewPager.setCurrentItem(position);
    }

    /**
     * Returns false only for an empty name, and the rename dialog's confirm listener passes that
     * result back. Any other name returns true, even when the page is neither fragment type. The
     * live page delegates renaming to its fragment, while the record page updates the fragment's
     * name fields and its title, then the cached record.
     */
    private boolean renameRecord(String newName) {
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showBottomToast("录音名称不能为空");
            return false;
        }
        // 实时录音模块
        if (fragments.get(viewPager.getCurrentItem()) instanceof RealtimeTranscriptionFragment) {
            ((RealtimeTranscriptionFragment) fragments.get(viewPager.getCurrentItem())).renameRecord(newName);
        }
        // 录音模块
        else if (fragments.get(viewPager.getCurrentItem()) instanceof RecordAudioFragment) {
            RecordAudioFragment recordAudioFragment = (RecordAudioFragment) fragments.get(viewPager.getCurrentItem());
            recordAudioFragment.lastVoiceName = newName;
            RecordAudioFragment.Companion.setCurrentVoiceName(newName);
            TextView fragmentTitle = recordAudioFragment.getTitleView();
            if (fragmentTitle != null) {
                fragmentTitle.setText(newName);
            }
            recordAudioFragment.recordCache.setVoiceName(newName);
            // Saved after the name is set on the cache, so the stored record carries the new name.
            AudioRecordStore.save(recordAudioFragment.recordCache);
            // Asks the record presenter for an id for the current recording file name, passing "8"
            // as given.
            recordAudioFragment.getRecordPresenter().fetchRecordId(RecordAudioFragment.Companion.getRecordFileName(), "8");
        }
        return true;
    }

    /**
     * 如果没有权限，引导用户去设置界面手动开启悬浮窗权限
     */
    private void requestOverlayPermission() {
        // When SYSTEM_ALERT_WINDOW already counts as granted, the task is moved at once without
        // opening settings.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            startFloatingMode(false);
            return;
        }
        // Below Android M there is no runtime overlay check, so the else branch moves the task
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(TranscriptionActivity.this)) {
            // 无权限，需要请求权限
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The "package:" URI opens the overlay settings screen for this app only;
            // onActivityResult picks the flow up again with request code 998.
            intent.setData(Uri.parse("package:" + AppContext.get().getPackageName()));
            startActivityForResult(intent, 998);
        } else {
            startFloatingMode(false);
        }
    }

    /**
     * @param isToSetting true 时先检查悬浮窗权限，再切换任务
     */
    public final void startFloatingMode(boolean isToSetting) {
        // A true argument goes through the permission check, which calls back here with false once
        // overlay drawing is allowed, so bringAppToFront is the end of both paths.
        if (isToSetting) {
            requestOverlayPermission();
        } else {
            bringAppToFront();
        }
    }

    // 当前任务移到后台，并将本应用的另一个任务移到前台
    private void bringAppToFront() {
        moveTaskToBack(true);
        // Scans up to 30 running tasks and brings forward the first one whose top activity is in
        // this package but which is not the current task. If none matches, the app simply stays in
        // the background. On newer Android versions this call returns only the caller's own tasks,
        // which is all the loop needs.
        final List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo ta : taskList) {
            if (ta.topActivity.getPackageName().equals(getPackageName()) && ta.id != getTaskId()) {
                activityManager.moveTaskToFront(ta.id, 0);
                break;
            }
        }
    }

    public final void showNamePopup(String name) {
        // Posted to tabLayout so the work runs on the UI thread after the views are attached. The
        // popup is created once and reused, and later calls only update its name. An empty name
        // falls back to the presenter's currentName, and the popup is anchored to the decor view
        // only when it is not already showing.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (namePopup == null) {
                    namePopup = new NamePopupWindow(TranscriptionActivity.this, name);
                }
                // 如果传入名字，直接显示
                if (!TextUtils.isEmpty(name)) {
                    namePopup.setName(name);
                } else {
                    namePopup.setName(((AudioCacheHolder) getPresenter(TranscriptionActivity.this)).currentName);
                }
                if (!namePopup.isShowing()) {
                    namePopup.showAsDropDown(TranscriptionActivity.this.getWindow().getDecorView());
                }
            }
        });
    }

    /**
     * The two container accessors both return contentContainer.
     */
    public static ViewGroup getContainer(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.contentContainer;
    }

    public static ViewGroup getContentContainer(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.contentContainer;
    }

    /**
     * Every title accessor from here down returns the same titleView field; only the names differ,
     * so the call sites can be told apart.
     */
    public static TextView getTitleView(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewForLive(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewForRecord(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewForRecordReset(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewForListener(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewForListenerText(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewSource(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewTarget(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    public static TextView getTitleViewMargin(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.titleView;
    }

    /**
     * Returns the presenter that createPresenter built, which callers cast to AudioCacheHolder.
     */
    public static BasePresenter getPresenter(TranscriptionActivity transcriptionActivity) {
        return transcriptionActivity.presenter;
    }

    /**
     * Registered in initData with LISTEN_CALL_STATE and silenced in onDestroy with LISTEN_NONE.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // 暂停状态
        private boolean wasRecordingBeforeCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:  // 来电
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:  // 接通

                    // Acts only while the recorder is actively recording; RINGING is ignored, so a
                    // call that is never answered changes nothing.
                    if (RecordManager.getInstance().getState() == RecordHelper.RecordState.RECORDING) {
                        int position = viewPager.getCurrentItem();
                        // 实时录音模块
                        if (fragments.get(position) instanceof RealtimeTranscriptionFragment) {
                            ((RealtimeTranscriptionFragment) fragments.get(position)).onPauseRecord();
                        }
                        // 录音模块
                        else if (fragments.get(position) instanceof RecordAudioFragment) {
                            ((RecordAudioFragment) fragments.get(position)).onRecordResume();
                        }
                        // Remembers that this listener did the pausing, so hang-up only restarts
                        // recordings stopped for a call and not ones the user paused.
                        wasRecordingBeforeCall = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:  // 挂断
                    // The flag is cleared first, so a repeated IDLE callback cannot trigger the
                    // resume twice.
                    if (wasRecordingBeforeCall) {
                        wasRecordingBeforeCall = false;
                        // Resumes only if the recorder is still paused; if the user stopped or
                        // restarted it during the call, nothing happens.
                        if (RecordManager.getInstance().getState() == RecordHelper.RecordState.PAUSE) {
                            // When the content container exists, the resume runs 1000 ms later
                            // through it; otherwise it runs at once.
                            if (getContainer(TranscriptionActivity.this) != null) {
                                getContentContainer(TranscriptionActivity.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseCurrentFragment();
                                    }
                                }, 1000);  // 延迟恢复录音
                            } else {
                                pauseCurrentFragment();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Calls the current page's resume action: onResumeRecord on the live page, or
     * onRecordButtonClick on the record page. Any other fragment type does nothing.
     */
    public final void pauseCurrentFragment() {
        int position = viewPager.getCurrentItem();
        // 实时录音模块
        if (fragments.get(position) instanceof RealtimeTranscriptionFragment) {
            ((RealtimeTranscriptionFragment) fragments.get(position)).onResumeRecord();
        }
        // 录音模块
        else if (fragments.get(position) instanceof RecordAudioFragment) {
            ((RecordAudioFragment) fragments.get(position)).onRecordButtonClick();
        }
    }

    public NamePopupWindow namePopup = null;

    /**
     * Matches the exact runtime class, so a subclass does not match. With no match, or with no
     * pager yet, the page stays as it is.
     */
    public final void selectPage(Class selectClz) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass() == selectClz) {
                if (viewPager != null) {
                    viewPager.setCurrentItemForce(i);
                }
                break;
            }
        }
    }

    /**
     * Each page checks the other page's fragment. For example, on page 0 with
     * recordFragment.lastVoiceName set to "Meeting" it returns false and may toast; on page 1 it
     * checks liveFragment.voiceTitle instead. Any other index returns true.
     */
    public final boolean isRecordingAvailable(boolean isShowToast) {
        // 另一个页面占用录音时返回 false
        if (viewPager.getCurrentItem() == 0) {
            if (recordFragment.lastVoiceName != null) {
                if (isShowToast) {
                    ToastUtil.showBottomToast("设备正在使用，无法录音！");
                }
                return false;
            }
        } else if (viewPager.getCurrentItem() == 1) {
            if (liveFragment.voiceTitle != null) {
                if (isShowToast) {
                    ToastUtil.showBottomToast("设备正在使用，无法录音！");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public final int getLayoutId() {
        return 0;
    }

    @Override
    public final void initData() {
        // Builds the title bar at index 0 of contentContainer and creates both fragments sharing
        // titleView and renameButton. It then wires the pager, tabs and call listener, and selects
        // the intent's page last.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title, null, false);
        contentContainer.addView(titleLayout, 0, layoutParams);
        titleView = titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        // A global layout listener fires on every layout pass, so lastVisibility (-1 matches no
        // real visibility) limits the margin update to actual changes in visibility.
        renameButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastVisibility = -1; // 初始化为无效状态

            @SuppressLint("WrongConstant")
            @Override
            public void onGlobalLayout() {
                int currentVisibility = renameButton.getVisibility();
                if (currentVisibility != lastVisibility && getTitleViewForListener(TranscriptionActivity.this).getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    lastVisibility = currentVisibility; // 更新状态

                    // 重命名按钮可见时为标题留出右边距
                    ((ViewGroup.MarginLayoutParams) getTitleViewForListenerText(TranscriptionActivity.this).getLayoutParams()).rightMargin =
                            (renameButton.getVisibility() == View.VISIBLE) ? DisplayUtil.dpToPxRounded(20.0F) : 0;
                    getTitleViewTarget(TranscriptionActivity.this).setText(getTitleViewSource(TranscriptionActivity.this).getText());
                    getTitleViewMargin(TranscriptionActivity.this).requestLayout();
                }
            }
        });
        rightConfirmView = titleLayout.findViewById(R.id.tvRightConfirm);
        renameButton.setOnClickListener(this);
        // Starts hidden; onPageSelected shows it once the selected page has a named recording.
        renameButton.setVisibility(View.GONE);
        backView.setOnClickListener(this);
        rightConfirmView.setVisibility(View.GONE);
        if (currentPosition == 0) {
            setTitle("实时转写");
        } else {
            setTitle("录音转写");
        }
        // Posted so that postInit runs after initData returns and the current layout pass is done.
        contentContainer.post(() -> {
            postInit();
        });
        fragments = new ArrayList<>();
        liveFragment = new RealtimeTranscriptionFragment();
        liveFragment.titleView = titleView;
        liveFragment.recordingIndicator = renameButton;
        Bundle liveBundle = new Bundle();
        // Only the page named by the extra gets autoRecord true, and the other gets an empty
        // bundle; for example, position 1 makes only recordFragment auto-record.
        int position = getIntent().getIntExtra("position", 0);
        if (position == 0) {
            liveBundle.putBoolean("autoRecord", true);
        }
        liveFragment.setArguments(liveBundle);
        fragments.add(liveFragment);
        Bundle recordBundle = new Bundle();
        if (position == 1) {
            recordBundle.putBoolean("autoRecord", true);
        }
        recordFragment = new RecordAudioFragment();
        recordFragment.setTitleView(titleView);
        recordFragment.setFloatingView(renameButton);
        recordFragment.setArguments(recordBundle);
        fragments.add(recordFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        String[] titles = {"实时转写", "录音转写"};
        tabLayout.setViewPager(viewPager, titles);
        // Always returns true, so the page change goes ahead; switching to page 1 also clears the
        // live page's search.
        viewPager.setCurrentItemListener(select -> {
            if (select == 1) {
                if (liveFragment != null) {
                    liveFragment.clearSearch();
                }
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int select) {
                // The live page shows its voiceTitle when currentAppFileId is set, and the record
                // page shows its lastVoiceName when set; otherwise each page gets its default
                // title and the rename button is hidden.
                currentPosition = select;
                if (select == 0) {
                    if (RealtimeTranscriptionFragment.currentAppFileId != null) {
                        getTitleView(TranscriptionActivity.this).setText(liveFragment.voiceTitle);
                        renameButton.setVisibility(View.VISIBLE);
                    } else {
                        getTitleViewForLive(TranscriptionActivity.this).setText("实时转写");
                        renameButton.setVisibility(View.GONE);
                    }
                } else if (select == 1) {
                    if (recordFragment.lastVoiceName != null) {
                        getTitleViewForRecord(TranscriptionActivity.this).setText(recordFragment.lastVoiceName);
                        renameButton.setVisibility(View.VISIBLE);
                    } else {
                        getTitleViewForRecordReset(TranscriptionActivity.this).setText("录音转写");
                        renameButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Runs last because setCurrentItem needs the adapter set above.
        handleIntent(getIntent());
    }

    private void postInit() {
        // Works because createPresenter builds an AudioCacheHolder. Config init and the holder
        // reset happen before the loader request starts.
        AudioCacheHolder audioCacheHolder = (AudioCacheHolder) presenter;
        AppConfig.init();
        AudioCacheHolder.reset();
        HttpRequestKt.execute(this, new AstPresenterLoader(audioCacheHolder));
    }

    @Override
    public void findView(@Nullable View root) {
        super.findView(root);
        // The tab and pager fields are looked up after the base class runs its own lookup;
        // initData and handleIntent dereference them.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public final int getBaseLayoutId() {
        return R.layout.activity_ast;
    }

    @Override
    public final BasePresenter createPresenter() {
        // The concrete type that postInit and showNamePopup cast the presenter back to.
        return new AudioCacheHolder(this);
    }

    /**
     * 保持屏幕常亮
     */
    public final void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 允许屏幕关闭
     */
    public final void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 matches the request from requestOverlayPermission. If overlays are still denied,
        // only a toast is shown; otherwise the task move goes ahead.
        if (requestCode == 998) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(TranscriptionActivity.this)) {
                ToastUtil.showBottomToast("请先允许悬浮窗权限");
            } else {
                bringAppToFront();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never finishes this activity here. It is handed to the
        // fragments or turns into a move to floating mode. The choice uses currentPosition, which
        // handleIntent and page selection set.
        if (liveFragment != null && recordFragment != null) {
            if (currentPosition == 0) {
                if (!RealtimeTranscriptionFragment.isNotRecording()) {
                    liveFragment.confirmExit();
                } else {
                    startFloatingMode(false);
                }
            } else {
                recordFragment.onBackPressedCheck();
            }
        }
        isResumed = false;
    }

    @Override
    public void onClick(View view) {
        // The right-side views open the list activity for the current page index after hiding the
        // live page's keyboard.
        int id = view.getId();
        if (id == R.id.ivRightMore || id == R.id.tvRightConfirm) {
            liveFragment.hideKeyboard();
            int select = 0;
            select = viewPager.getCurrentItem();
            AppGotoUtil.gotoAstListActivity(context, select);
        } else if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.bt_rename) {
            // The dialog is prefilled with the current title, and its confirm result comes from
            // renameRecord, so an empty name returns false to the dialog.
            RenameDialog renameDialog = new RenameDialog(context, titleView.getText().toString());
            renameDialog.confirmListener = new RenameDialog.OnConfirmListener() {
                @Override
                public boolean confirm(String name) {
                    return renameRecord(name);
                }
            };
            renameDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before anything is registered, so instance stays null and onDestroy has no
        // lifecycle callback to remove.
        if (!AppUtils.isReady()) {
            finish();
            return;
        }
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        instance = this;
        // 切到其他页面时刷新悬浮窗，应用不在前台时隐藏悬浮窗
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String currentName = activity.getClass().getSimpleName();
                // The floating window is refreshed only when the resumed activity is not one of
                // these four transcription screens.
                if (!TranscriptionActivity.class.getSimpleName().equals(currentName)
                        && !AstListActivity.class.getSimpleName().equals(currentName)
                        && !AstResultActivity.class.getSimpleName().equals(currentName)
                        && !AudioTranslateDetailActivity.class.getSimpleName().equals(currentName)) {
                    FloatingViewHelp.get().showOrGoneWindow();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Cleared only when the stopping activity is still the latest one started, so a
                // newer activity that started first is not overwritten.
                if (activity == currentActivity) {
                    currentActivity = null;
                }
                activityCount--;
                // Hides the floating window once the app is no longer in the foreground.
                if (!AppUtils.isAppInForeground(activity)) {
                    FloatingViewHelp.get().hide();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false;
        instance = null;
        if (lifecycleCallbacks != null) {
            // Unregistering stops the Application from calling back into, and holding, this
            // destroyed activity.
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        if (phoneStateListener != null) {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE 的常量值为 0
            phoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Subscribe
    public void onEvent(PageSwitchEvent pageSwitchEvent) {
        // Received through EventBus; forces the pager to the page index carried by the event.
        viewPager.setCurrentItemForce(pageSwitchEvent.position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on ACTION_DOWN and routed to onBackPressed. Home marks
        // isResumed true and then falls through to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            isResumed = true;
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a relaunch that reaches this existing instance switch pages from its "position"
        // extra.
        handleIntent(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only request code 105 leads to the settings prompt; denials for other codes are ignored.
        if (requestCode == 105) {
            goToSettingsIfDenied(TranscriptionActivity.this, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // While no live file is open, the live page's filter icon is reset to the default filter.
        if (RealtimeTranscriptionFragment.currentAppFileId == null) {
            if (liveFragment != null) {
                liveFragment.updateFilterIcon(AppConfig.defaultFilter);
            }
        }
        // The floating window shows only while a recording is running and the current page has no
        // recording of its own (currentAppFileId for page 0, currentRecordId for page 1). Example:
        // on page 1 while recording, with currentRecordId null, the window is shown.
        if (FloatingViewHelp.get().isRecording()) {
            if (currentPosition == 0) {
                if (RealtimeTranscriptionFragment.currentAppFileId != null) {
                    FloatingViewHelp.get().hide();
                } else {
                    FloatingViewHelp.get().show();
                }
            } else {
                if (RecordAudioFragment.Companion.getCurrentRecordId() != null) {
                    FloatingViewHelp.get().hide();
                } else {
                    FloatingViewHelp.get().show();
                }
            }
        } else {
            FloatingViewHelp.get().hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the popup request while a popup dialog is already showing; otherwise it requests
        // popup info for the index event label.
        if (popupDialog != null && popupDialog.isShowing()) {
            return;
        }
        new PopupInfoRequest().setEvent(PopupType.APP_POPUP_ZYYZL_INDEX.label);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once the app has left the foreground, a stop also sends the whole task to the back,
        // even when this is not the root activity.
        if (!AppUtils.isAppInForeground(this)) {
            moveTaskToBack(true);
        }
    }
}
