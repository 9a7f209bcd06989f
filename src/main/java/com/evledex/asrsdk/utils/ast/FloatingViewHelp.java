/*
 * Singleton controller for a small floating window that shows recording time and state. Callers
 * set the state with the markState methods and the type with setTypeRealtime or
 * setTypeRecordStore. show() builds the window lazily through init() the first time it is called
 * while recording. Elapsed time arrives as EventBus events on the main thread, a tap opens
 * TranscriptionActivity with the current recordType, and a close-system-dialogs broadcast hides
 * the window. destroy stops running recorders in TranscriptionActivity, finishes it, and removes
 * the window and the EventBus registration.
 */
package com.evledex.asrsdk.utils.ast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ixbevio.RealtimeTranscriptionFragment;
import ixbevio.RecordAudioFragment;

import com.evledex.asrsdk.AsrInit;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.zlw.main.recorderlib.RecordManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.TimerEvent;
import unnamed.DisplayUtil;
import unnamed.FloatWindow;
import unnamed.FloatWindowImpl;
import unnamed.FloatWindowListener;
import unnamed.FloatWindowManager;
import unnamed.PermissionCallback;
import unnamed.RecordProgressEvent;
import unnamed.StateFinishEvent;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * 全局录音悬浮窗：录音时显示，点击进入“录音中”界面，并显示录音计时。
 */
public class FloatingViewHelp {

    private TextView textView;
    private View floatView;
    private Context context;

    /**
     * Null until init registers the window, and again after cancelWindow; show() uses this to
     * decide whether to build it.
     */
    public FloatWindow floatWindow; // 悬浮窗对象
    /**
     * volatile, so the double-checked locking in get() never hands out a partly built instance.
     */
    private static volatile FloatingViewHelp floatingViewHelp;

    /**
     * Gate for showing: while this is false, show() does nothing and the onShow callback hides the
     * window.
     */
    private boolean isRecord = false; //当前是否在录音
    private boolean isLeft = false; //是否靠左边

    public static final String TYPE = "position";
    public static final int RECORD_REALTIME = 0; //实时语音转写
    public static final int RECORD_STORE = 1; //录音笔记
    /**
     * Sent as the position extra when TranscriptionActivity is opened.
     */
    private int recordType = RECORD_REALTIME;

    private TextView tvStateText;
    private BroadcastReceiver broadcastReceiver;
    public static final int STATE_RECORDING = 0; //当前是录音转写 录音中
    public static final int STATE_PAUSE = 1; //当前是录音转写 录音已暂停
    public static final int STATE_IDLE = 2; //当前是录音转写 未录音状态
    /**
     * Only STATE_PAUSE changes behaviour: while paused, time events rewrite the 已暂停 label.
     */
    private int recordState = STATE_IDLE;
    /**
     * Records whether broadcastReceiver is registered, so init unregisters it before registering
     * it again.
     */
    private boolean isRegistered = false;


    private FloatingViewHelp() {
        // Any ACTION_CLOSE_SYSTEM_DIALOGS broadcast, such as the one sent when Home is pressed,
        // hides the window without changing the recording state.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FloatingViewHelp.get().hide();
            }
        };
    }

    public static FloatingViewHelp get() {
        if (floatingViewHelp == null) {
            synchronized (FloatingViewHelp.class) {
                if (floatingViewHelp == null) {
                    floatingViewHelp = new FloatingViewHelp();
                }
            }
        }
        return floatingViewHelp;
    }

    /**
     * Orientation applied at the last reposition. It stays -1 until the first one, so the first
     * onResume while recording always repositions.
     */
    private int curScreenType = -1;

    /** 切换横竖屏时调用 */
    public void onConfigurationChanged(){
        // Repositions only while recording, and always back to the default spot, so a dragged
        // position is lost. At 1080 px width and 3 px per dp, x = 1080 − 303 = 777, and y is 30%
        // of the screen height.
        if(isRecording()) {
            curScreenType = AppContext.get().getResources().getConfiguration().orientation;
            FloatWindowManager.updateScreenSize();
            if (FloatWindowManager.getFloatWindow() != null) {
                int defaultWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPxRounded(101);
                int defaultHeight = (int) (DisplayUtil.getScreenHeight() * 0.3f);
                FloatWindowManager.getFloatWindow().updateX(defaultWidth);
                FloatWindowManager.getFloatWindow().updateY(defaultHeight);
            }
        }
    }

    /** 切换横竖屏时调用 */
    public void onResume(int screenType){
        // Skipped when the orientation has not changed since the last reposition.
        if(curScreenType != screenType)
            onConfigurationChanged();
    }

    private void init() {
        initView();

        int defaultWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPxRounded(101);
        int defaultHeight = (int) (DisplayUtil.getScreenHeight() * 0.3f);
        FloatWindowManager.Builder builder = FloatWindowManager.getBuilder(AppContext.get().getApplicationContext());
        builder.view = floatView;
        // The window is 108 dp wide and placed 101 dp from the right edge, so its last 7 dp extend
        // past the screen width, matching the −7 dp slide margins.
        builder.width = DisplayUtil.dpToPxRounded(108);//设置控件宽高
        builder.height = DisplayUtil.dpToPxRounded(50);
        builder.x = defaultWidth; //设置控件初始位置
        builder.y = defaultHeight;
        builder.moveType = 3;
        builder.slideLeftMargin = DisplayUtil.dpToPxRounded(-7);
        builder.slideRightMargin = DisplayUtil.dpToPxRounded(-7);
        builder.floatWindowListener = new FloatWindowListener() {

                    @Override
                    public void onShow() {
                        // Hides again at once if the window is shown after recording has ended.
                        if (!isRecord) {
                            FloatingViewHelp.get().hide();
                        }
                    }

                    @Override
                    public void onDrag() {

                        // Clamps the dragged Y between the view's own height and 80% of the screen
                        // height: on a 2000 px screen, a drop at 1900 is pulled back to 1600.
                        if(floatWindow.getY() > DisplayUtil.getScreenHeight() * 0.8){
                            floatWindow.updateY((int) (DisplayUtil.getScreenHeight() * 0.8));
                        }
                        if(floatWindow.getY() < floatWindow.getView().getHeight()){
                            floatWindow.updateY(floatWindow.getView().getHeight());
                        }

                    }


                };
        builder.permissionListener = new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                // Only a denial shows a toast; a grant needs no action.
                ToastUtil.showBottomToast("请先允许悬浮窗权限");
            }
        };
        builder.dragEnable = true;

        // 创建悬浮窗并登记到窗口表
        if (FloatWindowManager.getWindowMap() == null) {
            FloatWindowManager.setWindowMap(new HashMap<>());
        }
        if (FloatWindowManager.getWindowMap().containsKey(builder.tag)) {
            throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
        }
        View view = builder.view;
        if (view == null && builder.layoutId == 0) {
            throw new IllegalArgumentException("View has not been set!");
        }
        // Fallback inflation from layoutId; builder.view was set to floatView above, so this runs
        // only when floatView is null.
        if (view == null) {
            Context builderContext = builder.context;
            int layoutId = builder.layoutId;
            builder.view = ((LayoutInflater) builderContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        }
        FloatWindowImpl floatWindowImpl = new FloatWindowImpl(builder);
        FloatWindowManager.getWindowMap().put(builder.tag, floatWindowImpl);

        // Reads the window back from the manager, so show() finds it non-null and displays it
        // instead of calling init again.
        floatWindow = FloatWindowManager.getFloatWindow();
        show();

        //点击跳转到转写界面
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppGotoUtil.gotoTranscription(recordType);
            }
        });


        // Unregisters first so the receiver is never registered twice. The handler runs onReceive
        // on the main thread, and only broadcasts from senders holding the named permission are
        // delivered.
        if(isRegistered)
            AppContext.get().unregisterReceiver(broadcastReceiver);
        AppContext.get().registerReceiver(broadcastReceiver
                , new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), "permission", new Handler(Looper.getMainLooper()));
        isRegistered = true;
    }

    private void initView() {
        // floatView is first the inflated root, used to find both labels, and is then narrowed to
        // its fl child, which becomes the window view and the click target.
        floatView = View.inflate(AppContext.get(), R.layout.layout_ast_window, null);
        textView = floatView.findViewById(R.id.text);
        tvStateText = floatView.findViewById(R.id.tv_text);
        floatView = floatView.findViewById(R.id.fl);
        context = textView.getContext();

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private int count = 0;

    private void loop() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (textView != null) {
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                textView.setText(count + "");
                            }
                        });
                    }
                    count++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /** 是否正在录音 */
    public boolean isRecording() {
        return isRecord;
    }

    /** 切换悬浮窗显示隐藏状态 */
    public FloatingViewHelp showOrGoneWindow() {
        // Brings the window's visibility in line with isRecord.
        if (isRecord) {
            show();
        } else {
            hide();
        }
        return this;
    }

    /** 显示录音条 */
    public FloatingViewHelp show() {
        // The first call while recording builds and shows the window, later calls only re-show it,
        // and nothing happens when not recording.
        if (isRecord) {
            if (floatWindow != null) {
                if (!floatWindow.isShowing()) {
                    floatWindow.show(); // 展示
                }
            } else {
                init();
            }
        }
        return this;
    }

    /**
     * TranscriptionActivity.isResumed 为真时跳转到转写界面
     */
    public void needJump2Record() {
        // Re-opens TranscriptionActivity only when it is already resumed.
        if (TranscriptionActivity.isResumed) {
            AppGotoUtil.gotoTranscription(recordType);
        }
    }

    /** 判断当前是否为转写页面显示 */
    public boolean isRecordOnTop() {
        // Performs the same jump as needJump2Record before returning the flag.
        if (TranscriptionActivity.isResumed) {
            AppGotoUtil.gotoTranscription(recordType);
        }
        return TranscriptionActivity.isResumed;
    }

    public FloatingViewHelp hide() {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.hide(); //隐藏
        }
        return this;
    }

    /** 取消窗口，如果再显示需要重新创建。这里只是关闭了窗口，录音未停止等操作 */
    public void cancelWindow() {
        // floatWindow is cleared, so the next show() rebuilds the window through init.
        FloatWindowManager.destroy();
        floatWindow = null;
    }

    public void destroy(boolean clearToken) {
        // The singleton is cleared first, so any later get() builds a new instance.
        floatingViewHelp = null;
        TranscriptionActivity activity = TranscriptionActivity.instance;
        if(activity != null){
            // popupShowing is set from clearToken before the activity is finished.
            activity.popupShowing = clearToken;
            if (!activity.isFinishing()) {
                TranscriptionActivity current = TranscriptionActivity.instance;
                try {
                    // Stops the realtime recorder, marks recording finished (which posts
                    // StateFinishEvent), detaches the ASR listener and clears the current file id,
                    // then stops the audio recorder. Any exception is printed, and the activity
                    // still finishes.
                    RealtimeTranscriptionFragment realtimeFragment = current.liveFragment;
                    if (realtimeFragment != null) {
                        realtimeFragment.stopRecorder();
                        get().markStateFinish();
                        realtimeFragment.asrClient.listener = null;
                        RealtimeTranscriptionFragment.currentAppFileId = null;
                    }
                    RecordAudioFragment recordFragment = current.recordFragment;
                    if (recordFragment != null) {
                        recordFragment.stopRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TranscriptionActivity.instance.finish();
            }
        }

        // The SDK token is cleared through AsrInit.cleanToken only when clearToken is true.
        if(clearToken)
           AsrInit.cleanToken();

        cancelWindow(); // 取消窗口
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(RecordProgressEvent event) {
        // Ignored while not recording or before the view exists.
        if (textView != null && isRecord) {
            // Converts recorded bytes to seconds: if getDataLength4Millisecond returned 32 bytes
            // per ms, 960000 bytes would give 30000 ms, which is 30 s.
            long currentTime = event.durationBytes / RecordManager.getInstance().getDataLength4Millisecond() / 1000;
            textView.setText(AppUtils.formatElapsedTime(currentTime));
            if (recordState == STATE_PAUSE && tvStateText != null) {
                tvStateText.setText("已暂停");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordTime(TimerEvent event) {
        if (textView != null && isRecord) {
            // TimerEvent already carries seconds, so no conversion is needed.
            long createTime = event.elapsedSeconds;
            textView.setText(AppUtils.formatElapsedTime(createTime));
            if (recordState == STATE_PAUSE && tvStateText != null) {
                tvStateText.setText("已暂停");
            }
        }
    }

    /** 开始录音触发 */
    public FloatingViewHelp markStateRecording() {
        // Sets isRecord, which show() requires, and restores the normal background and the 录音中
        // label if the view exists.
        isRecord = true;
        recordState = STATE_RECORDING;
        if (tvStateText != null)
            tvStateText.setText("录音中");
        if (floatView != null)
            floatView.setBackgroundResource(R.drawable.bg_ast_window);
        return this;
    }

    /** 停止录音触发 */
    public FloatingViewHelp markStateFinish() {
        // Clears isRecord and resets the time label but leaves the window visible; hiding is left
        // to hide() or showOrGoneWindow().
        isRecord = false;
        recordState = STATE_IDLE;
        EventBus.getDefault().post(new StateFinishEvent());
        if (textView != null) {
            textView.setText("00:00:00");
        }
        return this;
    }

    /** 设置为暂停状态 */
    public FloatingViewHelp markStatePause() {
        // isRecord stays true, so the window remains shown, now with the gray background.
        recordState = STATE_PAUSE;
        if (tvStateText != null)
            tvStateText.setText("已暂停");
        if (floatView != null)
            floatView.setBackgroundResource(R.drawable.bg_ast_window_gray);
        return this;
    }

    /** 继续状态 */
    public FloatingViewHelp markStateResume() {
        recordState = STATE_RECORDING;
        if (tvStateText != null)
            tvStateText.setText("录音中");
        if (floatView != null)
            floatView.setBackgroundResource(R.drawable.bg_ast_window);
        return this;
    }

    /** 设置实时类型 */
    public FloatingViewHelp setTypeRealtime() {
        // Changes only what the next tap or jump opens.
        recordType = RECORD_REALTIME;
        return this;
    }

    /** 设置录音笔记类型 */
    public FloatingViewHelp setTypeRecordStore() {
        recordType = RECORD_STORE;
        return this;
    }

}
