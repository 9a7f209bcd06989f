/*
 * A speech-transcription result screen that shows the recognised text as a list of sections beside
 * a scrollable audio waveform. From it the user can play and seek the audio, change speed, search,
 * toggle the word filter, edit sections, rename, export, dispatch and, for flagged records, submit
 * the whole text. parseParams reads the record from the intent. initData then rebuilds the title
 * bar, wires the listeners, downloads any missing audio and waveform files and prepares the single
 * MediaPlayer. Playback state is shared across the class: lastPosition is the resume point in
 * milliseconds. While the player runs, positionUpdater and fractionUpdater poll it, and
 * updateProgressUi keeps the play icon, time label, section highlight and open edit dialog in
 * step. When record.isFlag() is true, playback is held between the presenter's startPlayPosition
 * and stopPlayPosition, and the title bar offers a whole-text submit button instead of the more
 * menu.
 */
package com.evledex.asrsdk.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ixbevio.AppraiseDialog;
import ixbevio.AstItemAdapter;
import ixbevio.BaseCommonActivity;
import ixbevio.SectionAdapter;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.AppraiseRequest;
import com.evledex.asrsdk.bean.ast.AstDownloadEvent;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
import com.evledex.asrsdk.bean.ast.DispatchRequest;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;
import com.evledex.asrsdk.widget.AsrWaveView;
import com.evledex.asrsdk.widget.AudioProgressView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ApiConfig;
import unnamed.ApiUtil;
import unnamed.AppUtils;
import unnamed.AstEditDialog;
import unnamed.AudioUtil;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.ConfirmDialog;
import unnamed.DateUtils;
import unnamed.DispatchCallbacks;
import unnamed.DispatchDialog;
import unnamed.DispatchTaskDialog;
import unnamed.DisplayUtils;
import unnamed.DownloadManager;
import unnamed.EditTextUtils;
import unnamed.FileTypeUtils;
import kotlin.jvm.functions.Function1;
import unnamed.HintDialog;
import unnamed.ItemEditStateEvent;
import kotlin.jvm.functions.Function2;
import unnamed.NavigationPopup;
import unnamed.NoOpListener2;
import unnamed.PermissionDialog;
import unnamed.PermissionRequester;
import unnamed.PrefsUtils;
import unnamed.RefreshEvent;
import unnamed.RenameDialog;
import unnamed.RenameEvent;
import unnamed.ResultActivityListener;
import unnamed.SpeechResultPresenter;
import unnamed.AppraiseObserver;
import unnamed.ErrorMessageConsumer;
import unnamed.RefreshListFunction;
import unnamed.CodeToStatusFunction;
import unnamed.SaveResultConsumer;
import unnamed.DisposableConsumer;
import unnamed.UpdateVoiceFunction;
import unnamed.SaveRecordConsumer;
import unnamed.RefreshThenOkFunction;
import unnamed.DisposableConsumer2;
import unnamed.ResolveRecordIdFunction;
import unnamed.RenameConsumer;
import unnamed.DisposableConsumer3;
import unnamed.SpeedIconDialog;
import unnamed.StringConstants;
import unnamed.SubmitSuccessEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.TranslateTextUtils;
import kotlin.Unit;
import unnamed.VoiceOperations;
import unnamed.VolumeData;
import org.greenrobot.eventbus.EventBus;

/**
 * 语音转写结果页
 */
public class AstResultActivity2 extends BaseCommonActivity
        implements View.OnClickListener, DispatchDialog.TaskLoader,
        AstEditDialog.PlayerCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Joined with the record's appFileID in onFilterChanged to store the filter switch per file.
     */
    private static final String KEY_WORD_FILTER_PREFIX = "word_filter_";
    /**
     * Joined with StringConstants.userKey and the record id, so each user keeps a separate running
     * total of milliseconds spent on each record.
     */
    private static final String KEY_VIEWING_TIME_PREFIX = "viewing_time_";
    /**
     * Joined with StringConstants.userKey only, so one timestamp per user decides when the
     * appraise dialog may next appear, across all records.
     */
    private static final String KEY_LAST_APPRAISE_PREFIX = "last_appraise_result_time_";

    // UI 控件
    public NestedScrollView scrollView;
    public RecyclerView contentList;
    public TextView timeText;
    public ImageView playButton;
    public AsrWaveView waveView;
    public AudioProgressView progressView;
    public CheckBox filterCheckBox;
    public TextView tipView;
    public ImageView speedButton;
    public TextView speedText;
    public ImageView nextButton;
    public ImageView prevButton;
    public TextView searchNumText;
    public View searchIndexView;
    public View inputRootView;
    public View cancelView;
    public TextView searchResultText;
    public ImageView searchPrevButton;
    public ImageView searchNextButton;
    public View switchFilterLayout;
    public View searchSwitchLayout;
    public View bottomLayout;
    public View searchIconLayout;
    public ImageView searchIconView;
    public TextView searchTextView;
    public View pcmLineView;
    public ProgressBar downloadProgress;
    public TextView navigationText;
    public TextView audioLoadingText;
    public View renameButton;
    public EditText searchInput;

    // 音频信息
    public ConvertRecordEntity record;
    /**
     * The one MediaPlayer this screen reuses. After a stop it is reset and prepared again rather
     * than replaced, and onDestroy releases it and sets it to null.
     */
    public MediaPlayer player;
    /**
     * Path the player was last given as its data source; set both by preparePlayer and when a
     * file-based prepare completes.
     */
    public String voicePath;
    /**
     * Taken from the player the first time speed is applied on API 23 and later, then reused with
     * only its speed changed.
     */
    public PlaybackParams playbackParams;
    /**
     * Resume point in milliseconds, written only through updateLastPosition. playAt, skipTrack and
     * the prepare callbacks seek to it before starting.
     */
    public int lastPosition;

    // 弹窗 / 对话框
    private DispatchDialog dispatchDialog;
    private AppraiseDialog appraiseDialog;
    private ConfirmDialog tipDialog;
    private NavigationPopup navigationPopup;
    private AstEditDialog editDialog;
    private DispatchTaskDialog exportDialog;
    private TextView submitText;

    /**
     * Row index of this record in the list screen that opened it, -1 when the intent has none;
     * sent back in every ItemEditStateEvent.
     */
    private int listPosition;
    /**
     * Last millisecond value shown by updateProgressUi; the edit flow snapshots it so the position
     * can be restored when the dialog closes.
     */
    private long currentPosition;
    /**
     * Time of the last drag-driven seek. ScrollChangeListener uses it to run onProgressDragged at
     * most once per 100 ms while scrolling.
     */
    private long lastProgressTime;
    /**
     * True when sections show their filtered content; it picks the text in getFullText and the
     * mode the edit dialog is bound with.
     */
    private boolean filterEnabled;
    /**
     * Raised while an edit, dispatch or email dialog is open, so onLayoutChanged does not swap the
     * bottom bar for the search input when that dialog's keyboard appears.
     */
    private boolean dialogShowing = false;

    // 搜索回调：跳转到指定时间戳
    public SectionAdapter searchHelper = new SectionAdapter(
            new Function1<Long, Unit>() {
                @Override
                public Unit invoke(Long offset) {
                    // Search-hit callback: the hit's time offset becomes the resume point and the
                    // UI jumps there. If the player is idle, playVoice starts from that point; if
                    // it is running, only a seek is needed.
                    setLastPosition(AstResultActivity2.this, offset.intValue());
                    AstResultActivity2 activity = AstResultActivity2.this;
                    showProgress(activity, (long) activity.lastPosition);
                    if (!player.isPlaying()) {
                        playVoice(record.getVoiceFilePath());
                    } else {
                        player.seekTo(lastPosition);
                    }
                    return null;
                }
            },
            new Function2<Integer, Integer, Unit>() {
                @Override
                public Unit invoke(Integer current, Integer total) {
                    // Counter shown between the prev and next search arrows: index 0 of 3 hits
                    // reads "1/3".
                    searchNumText.setText(current.intValue() + 1 + "/" + total);
                    return null;
                }
            }
    );

    /**
     * Subtracted from every position stored in lastPosition; this class never assigns it, so it
     * stays 0.
     */
    private int positionOffset = 0;
    /**
     * Current speed factor, applied on API 23 and later whenever playback starts or the speed
     * changes while playing.
     */
    public float playbackSpeed = 1.0f;

    // 编辑 / 播放标志
    public boolean editingSection = false;
    /**
     * Public playback flag with no reader or writer in this class beyond its default.
     */
    public boolean pendingSeek = false;
    /**
     * Set once the player was prepared without auto-start. playVoice then seeks and starts
     * directly instead of preparing again.
     */
    public boolean playPending = false;
    /**
     * Edge-trigger for onLayoutChanged, so each keyboard opening or closing changes the layout
     * only once.
     */
    private boolean keyboardHidden = true;
    /**
     * Created on the thread that constructs the activity; both updaters are posted and removed
     * through it.
     */
    public Handler mainHandler = new Handler();

    // 提示“请稍后”的时间戳（防抖）
    private long lastTickTime = 0L;

    private final int baseInterval;
    /**
     * Delay between fractionUpdater runs, kept at 50 / speed so the waveform moves smoothly at any
     * rate: 2.0x gives 25 ms and 0.5x gives 100 ms.
     */
    private int playIntervalMs;

    public Runnable positionUpdater;
    public Runnable fractionUpdater;

    // 用于搜索时滚动定位
    private List<Integer> sectionOffsets;      // 每段在 ScrollView 中的垂直偏移
    private List<TextView> sectionTextViews;   // 每段的 TextView

    private int sectionCount;
    /**
     * This flag and waveDownloaded must both be true before the loading state ends; a file already
     * on disk counts as downloaded.
     */
    private boolean voiceDownloaded;
    private boolean waveDownloaded;

    /**
     * Pixel x positions on the waveform of startPlayPosition and stopPlayPosition, filled by
     * updateProgressBounds.
     */
    private int leftBound;
    private int rightBound;
    /**
     * Cached audio length in milliseconds; 0 means not yet known, and getAudioDuration then
     * measures it again.
     */
    private int durationCache;

    /**
     * Set at the end of initData; onBackPressed adds the time since then to the stored viewing
     * total.
     */
    private long pageStartTime;
    private long pageEndTime;

    // 评价相关
    public boolean appraiseEnabled;

    public AstResultActivity2() {
        baseInterval = 50;
        playIntervalMs = 50;
        // Refreshes the time label and highlight from the live player position. It reschedules
        // itself every 500 ms only while the player is playing, so each start must post it again.
        positionUpdater = new Runnable() {
            @Override
            public void run() {
                AstResultActivity2 activity = AstResultActivity2.this;
                showProgress(activity, (long) activity.player.getCurrentPosition());
                if (player.isPlaying()) {
                    mainHandler.postDelayed(positionUpdater, 500L);
                }
            }
        };
        // Scrolls the waveform to position / duration. At 30000 ms of 120000 ms the fraction is
        // 0.25. It reschedules at playIntervalMs only while playing.
        fractionUpdater = new Runnable() {
            @Override
            public void run() {
                AstResultActivity2 activity = AstResultActivity2.this;
                activity.scrollToFraction((float) activity.player.getCurrentPosition() / durationOf(activity));
                if (player.isPlaying()) {
                    mainHandler.postDelayed(fractionUpdater, getPlayInterval(activity));
                }
            }
        };
        sectionOffsets = new ArrayList<>();
        sectionTextViews = new ArrayList<>();
        sectionCount = 0;
        voiceDownloaded = false;
        waveDownloaded = false;
        leftBound = 0;
        rightBound = 0;
        durationCache = 0;
        pageStartTime = 0L;
        pageEndTime = 0L;
        appraiseEnabled = false;
    }

    // ---------- 静态访问方法 ----------
    public static int durationOf(AstResultActivity2 activity) {
        // Goes through getAudioDuration, so the first call may open the audio file to measure it.
        return activity.getAudioDuration();
    }

    public static AstEditDialog setEditDialog(AstResultActivity2 activity, AstEditDialog dialog) {
        // Returns the dialog it stored so a caller can assign and use it in one expression.
        activity.editDialog = dialog;
        return dialog;
    }

    public static void setLastPosition(AstResultActivity2 activity, int position) {
        // Routes through updateLastPosition so positionOffset is always subtracted.
        activity.updateLastPosition(position);
    }

    public static void showProgress(AstResultActivity2 activity, long millis) {
        activity.updateProgressUi(millis);
    }

    public static boolean setDialogShowing(AstResultActivity2 activity, boolean showing) {
        // Returns the new value so callers can chain the assignment, like the other setters here.
        activity.dialogShowing = showing;
        return showing;
    }

    public static int getPlayInterval(AstResultActivity2 activity) {
        return activity.playIntervalMs;
    }

    public static long setLastTickTime(AstResultActivity2 activity, long time) {
        activity.lastTickTime = time;
        return time;
    }

    public static long setLastProgressTime(AstResultActivity2 activity, long time) {
        activity.lastProgressTime = time;
        return time;
    }

    public static List getSectionOffsets(AstResultActivity2 activity) {
        return activity.sectionOffsets;
    }

    public static List getSectionTextViews(AstResultActivity2 activity) {
        return activity.sectionTextViews;
    }

    public static SectionAdapter getSearchHelper(AstResultActivity2 activity) {
        return activity.searchHelper;
    }

    public static long getCurrentPosition(AstResultActivity2 activity) {
        return activity.currentPosition;
    }

    public static boolean isFilterEnabled(AstResultActivity2 activity) {
        return activity.filterEnabled;
    }

    public static AstEditDialog getEditDialog(AstResultActivity2 activity) {
        return activity.editDialog;
    }

    public static BasePresenter getConfirmPresenter(AstResultActivity2 activity) {
        // This and the other presenter getters below all return the same presenter field; only
        // their names differ.
        return activity.presenter;
    }

    public static BasePresenter getCancelPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static BasePresenter getRejectResultPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static BasePresenter getConfirmResultPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static BasePresenter getTouchPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static long getLastTickTime(AstResultActivity2 activity) {
        return activity.lastTickTime;
    }

    public static long getLastProgressTime(AstResultActivity2 activity) {
        return activity.lastProgressTime;
    }

    public static BasePresenter getExportPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static TextView getTitleView(AstResultActivity2 activity) {
        return activity.titleView;
    }

    public static BasePresenter getDispatchPresenter(AstResultActivity2 activity) {
        return activity.presenter;
    }

    public static DispatchDialog getDispatchDialog(AstResultActivity2 activity) {
        return activity.dispatchDialog;
    }

    @Override
    public void findView(View root) {
        // The base class must find its views first; this screen's own views are looked up after.
        super.findView(root);
        scrollView = findViewById(R.id.nested_scroll_view);
        contentList = findViewById(R.id.rv_content);
        tipView = findViewById(R.id.tvTip);
        progressView = findViewById(R.id.layout_pcm_wave);
        timeText = findViewById(R.id.tv_time);
        playButton = findViewById(R.id.bt_play);
        waveView = findViewById(R.id.pcm_wave_view);
        filterCheckBox = findViewById(R.id.switch_filter);
        speedButton = findViewById(R.id.bt_ast_speed);
        speedText = findViewById(R.id.tv_ast_speed);
        nextButton = findViewById(R.id.bt_player_next);
        prevButton = findViewById(R.id.bt_player_prev);
        searchNumText = findViewById(R.id.tv_search_num);
        searchIndexView = findViewById(R.id.searchIndexView);
        searchResultText = findViewById(R.id.tv_search_result);
        searchPrevButton = findViewById(R.id.iv_search_prev);
        searchNextButton = findViewById(R.id.iv_search_next);
        switchFilterLayout = findViewById(R.id.layout_switch_filter);
        searchIconLayout = findViewById(R.id.ll_search_icon);
        searchIconView = findViewById(R.id.iv_search_icon);
        searchTextView = findViewById(R.id.tvSearchText);
        pcmLineView = findViewById(R.id.view_pcm_line);
        downloadProgress = findViewById(R.id.pb_download_progress);
        navigationText = findViewById(R.id.tv_navigation);
        audioLoadingText = findViewById(R.id.tv_audio_download_loading);
        bottomLayout = findViewById(R.id.bottom_ll);
        searchSwitchLayout = findViewById(R.id.ll_search_and_switch);

        // Only these two clicks are wired here; the remaining buttons are wired in initData, after
        // the title bar has been replaced.
        searchIconLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_result2;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new SpeechResultPresenter(this);
    }

    @Override
    public final void parseParams() {
        // The intent must carry extras holding a serializable record under "activity_data";
        // getExtras returns null when there are none, and this line would then throw.
        record = (ConvertRecordEntity) getIntent().getExtras().getSerializable("activity_data");
        // Defaults to -1 when the caller passes no list position.
        listPosition = getIntent().getIntExtra("position", -1);
        ((SpeechResultPresenter) presenter).currentRecord = record;
    }

    @Override
    public final void initData() {
        // With nested scrolling off, the outer NestedScrollView scrolls the whole list, which the
        // section offsets measured by registerLayoutListener rely on.
        contentList.setNestedScrollingEnabled(false);
        // The helper keeps these two lists by reference; registerLayoutListener clears and refills
        // them in place once the list has been laid out.
        searchHelper.bindScrollViews(scrollView, sectionOffsets, sectionTextViews);
        registerLayoutListener();
        searchHelper.attachTo(contentList);
        // Every scroll of the text restarts the helper's scroll timer.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                getSearchHelper(AstResultActivity2.this).refreshScrollTimer();
            }
        });

        // 处理列表中的操作按钮
        searchHelper.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            // Reject result: status 2 is written both to the adapter row and to the presenter,
            // matching the "2" sent to rejectDispatch below.
            private void onTaskRejected(int position, Object result) {
                getSearchHelper(AstResultActivity2.this).markRejected(2, position);
                ((SpeechResultPresenter) getRejectResultPresenter(AstResultActivity2.this))
                        .setRoleStatus(2, position);
                ToastUtil.showBottomToast("任务驳回成功");
            }

            // Submit and save from the edit dialog take the same path: hide the keyboard, then
            // save the section through submitSection.
            private void onEditSubmitted(View v, SectionBean recordBean, int position, List list, String text) {
                AppUtils.hideKeyboard(AstResultActivity2.this, v);
                submitSection(AstResultActivity2.this, text, list, position);
            }

            private void onEmptyResult(List list, String text) {
            }

            // Confirm result: status 1 is written to both the adapter row and the presenter,
            // matching the "1" sent to rejectDispatch.
            private void onTaskConfirmed(int position, Object result) {
                getSearchHelper(AstResultActivity2.this).markRejected(1, position);
                ((SpeechResultPresenter) getConfirmResultPresenter(AstResultActivity2.this))
                        .setRoleStatus(1, position);
                ToastUtil.showBottomToast("操作成功");
            }

            private void onEditSaved(View v, SectionBean recordBean, int position, List list, String text) {
                AppUtils.hideKeyboard(AstResultActivity2.this, v);
                submitSection(AstResultActivity2.this, text, list, position);
            }

            @Override
            public void onItemChildClick(AstItemAdapter adapter, View v, int position) {
                // Looked up once by adapter position; each button branch below acts on this
                // section.
                SectionBean recordBean = (SectionBean) getSearchHelper(AstResultActivity2.this)
                        .getSections().get(position);
                if (v.getId() == R.id.tv_edit) {
                    // Marks a dialog as open before it shows, so the keyboard it raises does not
                    // trigger onLayoutChanged's bottom-bar swap.
                    setDialogShowing(AstResultActivity2.this, true);
                    // The main player is stopped so it does not run under the edit dialog;
                    // playPosition keeps where it was so the dismiss listener can go back there.
                    AstResultActivity2.this.stopPlayback();
                    int playPosition = (int) getCurrentPosition(AstResultActivity2.this);
                    // Both the save and the submit callbacks lead to submitSection; the middle
                    // listener does nothing.
                    AstEditDialog dialog = new AstEditDialog(AstResultActivity2.this,
                            AstResultActivity2.this.record.isFlag(),
                            (list, text) -> onEditSaved(v, recordBean, position, list, text),
                            NoOpListener2.INSTANCE,
                            (list, text) -> onEditSubmitted(v, recordBean, position, list, text));
                    dialog.bind((SectionBean) getSearchHelper(AstResultActivity2.this).getSections().get(position),
                            isFilterEnabled(AstResultActivity2.this));
                    setEditDialog(AstResultActivity2.this, dialog);
                    getEditDialog(AstResultActivity2.this).show();
                    // On dismiss, the dialog reference and flag are cleared, any playback started
                    // from the dialog is stopped, and the progress UI and waveform return to the
                    // position held before editing.
                    getEditDialog(AstResultActivity2.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            setDialogShowing(AstResultActivity2.this, false);
                            setEditDialog(AstResultActivity2.this, null);
                            AstResultActivity2.this.stopPlayback();
                            setLastPosition(AstResultActivity2.this, playPosition);
                            showProgress(AstResultActivity2.this, (long) playPosition);
                            AstResultActivity2 activity = AstResultActivity2.this;
                            // E.g. a resume point of 30000 ms in 120000 ms of audio scrolls the
                            // waveform to a quarter of its width.
                            activity.scrollToFraction((double) activity.lastPosition / durationOf(activity));
                        }
                    });
                    // While the dialog is open, the resume point follows the dialog's own
                    // position.
                    setLastPosition(AstResultActivity2.this, getEditDialog(AstResultActivity2.this).curPosition);
                    return;
                }
                // Confirm and cancel both call rejectDispatch with the section's staff code; only
                // the status string, "1" or "2", and the result handler differ.
                if (v.getId() == R.id.tv_confirm) {
                    // 确认任务
                    ((SpeechResultPresenter) getConfirmPresenter(AstResultActivity2.this))
                            .rejectDispatch(recordBean.getStaffCode(), "1",
                                    result -> onTaskConfirmed(position, result));
                    return;
                }
                if (v.getId() == R.id.tv_cancel) {
                    // 驳回任务
                    ((SpeechResultPresenter) getCancelPresenter(AstResultActivity2.this))
                            .rejectDispatch(recordBean.getStaffCode(), "2",
                                    result -> onTaskRejected(position, result));
                }
            }
        };

        // Swaps the base title bar for this screen's layout, keeping its position at index 0 and
        // its layout params.
        contentContainer.removeView(titleLayout);
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_ast_title2, null, false);
        contentContainer.addView(titleLayout, 0, layoutParams);

        // The title, back, rename, cancel, more and submit views now come from the new title bar,
        // so they must be looked up after the swap.
        titleView = titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        searchInput = findViewById(R.id.et_ast_input);
        inputRootView = findViewById(R.id.root_ast_input);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        rightMoreView = titleLayout.findViewById(R.id.ivRightMore);
        submitText = titleLayout.findViewById(R.id.tv_submit);

        renameButton.setOnClickListener(this);
        // 校对人员不显示重命名按钮
        renameButton.setVisibility(record.isProofreader() ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // Looked up through the whole activity, so whichever view with this id is found first gets
        // the listener; onClick treats any tv_cancel as closing search.
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        final ImageView clearView = findViewById(R.id.iv_ast_clear);
        clearView.setOnClickListener(this);
        // The clear icon appears only while the search box holds text.
        EditTextUtils.bindTextChange(searchInput, text -> setVisibleIfNotEmpty(clearView, text));

        // Flagged records get no more menu; updateSubmitButton shows the submit text in its place.
        if (record.isFlag()) {
            rightMoreView.setVisibility(View.GONE);
        } else {
            rightMoreView.setVisibility(View.VISIBLE);
            rightMoreView.setImageResource(R.mipmap.icon_more);
            rightMoreView.setOnClickListener(this);
        }

        // Fades the bottom bar from transparent to opaque over 300 ms; onLayoutChanged starts it
        // when the keyboard closes.
        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAlphaUpdate(animation);
            }
        });
        alphaAnim.setDuration(300L);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onSearchAction(v, actionId, event);
            }
        });

        // Runs on every layout pass of the window, which is how keyboard opening and closing is
        // detected.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutChanged(alphaAnim);
            }
        });

        searchPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchPrevClick(v);
            }
        });

        searchNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchNextClick(v);
            }
        });

        setTitle(record.getVoiceName());
        ((SpeechResultPresenter) presenter).recordId = record.getId();
        ((SpeechResultPresenter) presenter).appFileId = record.getAppFileID();
        // Created before the download check below, because setLoadingState(false) prepares this
        // player straight away.
        player = new MediaPlayer();

        // 质检记录且文件未下载，则显示加载态并下载
        if (!record.isFlag() || (new File(record.getVoiceFilePath()).exists()
                && new File(((SpeechResultPresenter) presenter).getWavePath()).exists())) {
            setLoadingState(false);
        } else {
            if (!new File(record.getVoiceFilePath()).exists()) {
                setLoadingState(true);
                // The voice download is tagged with the appFileID, and onEvent matches that tag to
                // tell the voice file apart from the waveform.
                String url = ApiConfig.baseUrl + "cmmo-mdc/file/download/" + record.getMdcId();
                DownloadManager.SingletonHolder.getInstance()
                        .singletonDownload(url, record.getAppFileID());
            } else {
                voiceDownloaded = true;
            }
            // A missing waveform with no file id cannot be fetched, so it is counted as done.
            if (!new File(((SpeechResultPresenter) presenter).getWavePath()).exists()
                    && record.getWaveFileId() != null) {
                String url = ApiConfig.baseUrl + "cmmo-mdc/file/download/" + record.getWaveFileId();
                // Tagged appFileID plus ".wave", which does not equal the appFileID, so onEvent
                // handles it in its waveform branch.
                DownloadManager.SingletonHolder.getInstance()
                        .singletonDownload(url, record.getAppFileID() + ".wave");
            } else {
                waveDownloaded = true;
            }
            if (voiceDownloaded && waveDownloaded) {
                setLoadingState(false);
            }
        }

        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Until the presenter has a result, touches on the waveform are swallowed. The
                // "please wait" toast appears at most once every 2000 ms.
                if (!((SpeechResultPresenter) getTouchPresenter(AstResultActivity2.this)).hasResult) {
                    if (System.currentTimeMillis() - getLastTickTime(AstResultActivity2.this) > 2000L) {
                        ToastUtil.showBottomToast("请稍后...");
                        setLastTickTime(AstResultActivity2.this, System.currentTimeMillis());
                    }
                    return true;
                }
                int action = event.getAction();
                // Grabbing or dragging the waveform stops playback, so the updaters stop moving it
                // under the finger. Returning false lets the view still scroll.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    AstResultActivity2.this.stopPlayback();
                }
                return false;
            }
        });

        filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onFilterChanged(buttonView, isChecked);
            }
        });

        // The saved filter state is applied to the helper first. Setting the checkbox afterwards
        // runs onFilterChanged only when this changes the box's checked state.
        filterEnabled = FileTypeUtils.hasFilter(record.getAppFileID());
        searchHelper.setFilterMode(filterEnabled, false);
        filterCheckBox.setChecked(filterEnabled);

        speedButton.setOnClickListener(this);

        // setLoadingState(false) may already have started preparing; preparePlayerFromFile resets
        // the player first, so running it again starts the prepare over.
        if (record.voiceExists()) {
            preparePlayerFromFile();
        }

        // 评价接口请求
        SpeechResultPresenter resultPresenter = (SpeechResultPresenter) presenter;
        ConvertRecordEntity entity = record;
        // Only records with an id are appraised; the id is parsed as an integer, so it must be
        // numeric.
        if (entity != null && !TextUtils.isEmpty(entity.getId())) {
            ApiUtil.sendAppraise(new AppraiseRequest(Integer.valueOf(entity.getId()), entity.getType()),
                    new AppraiseObserver(resultPresenter));
        }

        ((SpeechResultPresenter) presenter).syncContent();
        // Viewing time starts once setup is done; onBackPressed measures from here.
        pageStartTime = System.currentTimeMillis();
    }

    private void onAlphaUpdate(ValueAnimator animation) {
        // Receives values from 0.0 to 1.0 from alphaAnim and applies them as the bottom bar's
        // alpha.
        bottomLayout.setAlpha((Float) animation.getAnimatedValue());
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions fall through to the default handling; the cases that follow return
        // true to consume the action.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showBottomToast("搜索的内容不能为空");
            return true;
        }
        // The keyword is first checked against the presenter's full text, so a miss is reported
        // without running a search.
        String fullText = ((SpeechResultPresenter) presenter).getActivityText();
        if (fullText.isEmpty()) {
            ToastUtil.showBottomToast("暂无可供搜索的文字");
            return true;
        }
        if (fullText.contains(keyword)) {
            // The filter switch is hidden and disabled for as long as results are shown;
            // resetSearchState turns it back on.
            switchFilterLayout.setVisibility(View.INVISIBLE);
            filterCheckBox.setEnabled(false);
            searchIndexView.setVisibility(View.VISIBLE);
            // Any earlier search is cleared first, so old and new hits are not mixed.
            if (searchHelper.hasKeyword()) {
                searchHelper.clearSearch();
            }
            searchHelper.search(keyword);
            ToastUtil.showToast(
                    String.format("本次搜索共 %d 条结果", Integer.valueOf(searchHelper.matchCount)),
                    Gravity.CENTER
            );
        } else {
            resetSearchState();
            ToastUtil.showBottomToast("没有搜索到结果");
            searchHelper.clearSearch();
        }
        // The keyboard is hidden after any search attempt with a keyword, whether or not it
        // matched.
        AppUtils.hideKeyboard(this, searchInput);
        return true;
    }

    // 软键盘弹出时隐藏底部栏，收起时恢复
    private void onLayoutChanged(ValueAnimator alphaAnim) {
        // Keyboard height is the root view height minus the bottom of the visible frame; above 200
        // px the keyboard counts as open. E.g. a 2340 px root with a visible bottom at 1500 gives
        // 840.
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        int keypadHeight = screenHeight - r.bottom;
        if (keypadHeight > 200) {
            if (keyboardHidden) {
                keyboardHidden = false;
                // The flag flips before this return. So when the keyboard of a dialog closes, the
                // close branch still runs and restores the bottom bar.
                if (dialogShowing) {
                    return;
                }
                inputRootView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                searchSwitchLayout.setVisibility(View.GONE);
                searchIconLayout.setVisibility(View.GONE);
            }
        } else if (!keyboardHidden) {
            inputRootView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            searchSwitchLayout.setVisibility(View.VISIBLE);
            searchIconLayout.setVisibility(View.VISIBLE);
            alphaAnim.start();
            keyboardHidden = true;
            // Closing the keyboard with no active search also leaves search mode entirely.
            if (!searchHelper.hasKeyword()) {
                searchIndexView.setVisibility(View.GONE);
                searchTextView.setText("搜索");
                searchHelper.clearSearch();
                searchIconView.setImageResource(R.mipmap.icon_ast_search);
                searchInput.clearFocus();
                resetSearchState();
            }
        }
    }

    private void onSearchPrevClick(View v) {
        searchHelper.stepSearchIndex(false);
    }

    private void onSearchNextClick(View v) {
        searchHelper.stepSearchIndex(true);
    }

    /**
     * 处理播放进度拖动后的跳转。
     * 质检记录会检查是否在允许播放的范围内。
     */
    public static void onProgressDragged(AstResultActivity2 activity) {
        // A negative scroll from overscrolling left is taken as position 0.
        int scrollX = activity.progressView.getScrollX();
        int offset = scrollX < 0 ? 0 : scrollX;
        int duration = activity.getAudioDuration();
        // Maps the scroll offset onto the audio: 300 px on a 1200 px waveform of 60000 ms gives
        // 15000 ms.
        int target = (int) ((double) offset / activity.waveView.getWidth() * duration);
        // For flagged records, a target before startPlayPosition or after stopPlayPosition moves
        // the resume point to startPlayPosition and returns without updating the UI.
        if (activity.record.isFlag()) {
            SpeechResultPresenter resultPresenter = (SpeechResultPresenter) activity.presenter;
            if (target < resultPresenter.startPlayPosition) {
                activity.updateLastPosition(resultPresenter.startPlayPosition);
                return;
            }
            if (target > resultPresenter.stopPlayPosition) {
                activity.updateLastPosition(resultPresenter.startPlayPosition);
                return;
            }
        }
        activity.updateLastPosition(target);
        // Only a running player is seeked; an idle one starts from lastPosition when it is next
        // played.
        if (activity.player.isPlaying()) {
            activity.player.seekTo(target);
        }
        activity.updateProgressUi((long) target);
    }

    /** Seeks to where the waveform was dragged. */
    public static final class ScrollChangeListener implements AudioProgressView.ScrollListener {

        /**
         * Activity whose waveform this listener follows; every callback reads and writes its
         * state.
         */
        public final AstResultActivity2 act;

        public ScrollChangeListener(AstResultActivity2 activity) {
            this.act = activity;
        }

        @Override
        public final void onScroll() {
            // Skipped while the player runs, since fractionUpdater moves the waveform then. When
            // idle, this throttles seeks during a drag.
            if (!act.player.isPlaying() && System.currentTimeMillis() - AstResultActivity2.getLastProgressTime(act) > 100L) {
                AstResultActivity2.onProgressDragged(act);
                AstResultActivity2.setLastProgressTime(act, System.currentTimeMillis());
            }
        }

        @Override
        public final void onScrollStopped() {
            // The final position is always applied when scrolling ends, even inside the throttle
            // window.
            AstResultActivity2.onProgressDragged(act);
        }
    }

    // ---------- 生命周期方法 ----------
    @Override
    public void onBackPressed() {
        // This visit's time is added to the stored total only when appraisal is enabled. Stored
        // 40000 ms plus a 25000 ms visit saves 65000.
        if (appraiseEnabled) {
            pageEndTime = System.currentTimeMillis();
            long viewingTime = (Long) PrefsUtils.get(KEY_VIEWING_TIME_PREFIX + StringConstants.userKey + record.getId(), 0L);
            long totalViewingTime = pageEndTime - pageStartTime + viewingTime;
            "评价弹窗数据: 2 更新前: 历史总浏览时长        ---->".concat(String.valueOf(viewingTime));
            String intervalText = "评价弹窗数据: 2 更新前: 中间间隔的时间        ---->" + (pageEndTime - pageStartTime);
            "评价弹窗数据: 2 更新前: 更新后总浏览时长      ---->".concat(String.valueOf(totalViewingTime));
            PrefsUtils.put(KEY_VIEWING_TIME_PREFIX + StringConstants.userKey + record.getId(), totalViewingTime);
        }

        long totalViewing = (Long) PrefsUtils.get(KEY_VIEWING_TIME_PREFIX + StringConstants.userKey + record.getId(), 0L);
        String fullText = getFullText();
        // Time the user must have spent reading: text length × StringConstants.secondsPerChar,
        // converted to milliseconds. E.g. 500 chars at 0.2 s per char needs 100000 ms.
        long requiredTime = (long) (fullText.length() * StringConstants.secondsPerChar * 1000.0);
        // Read as the earliest time the dialog may show again; the default 0 means it is always
        // allowed.
        long lastAppraiseTime = (Long) PrefsUtils.get(KEY_LAST_APPRAISE_PREFIX + StringConstants.userKey, 0L);
        "评价弹窗数据: 2 更新中: 总浏览时长           ---->".concat(String.valueOf(totalViewing));
        "评价弹窗数据: 2 更新中: 应该停留的时间        ---->".concat(String.valueOf(requiredTime));
        String nextTimeText = "评价弹窗数据: 2 更新中: 下一次允许显示的时间   ---->"
                + DateUtils.formatDate(lastAppraiseTime, "yyyy年MM月dd日HH:mm");

        // 满足显示条件：录音时长、文本长度、浏览时间达标且已过间隔期
        appraiseEnabled = (record.getVoiceTime() > StringConstants.minVoiceTime) &&
                (fullText.length() > StringConstants.minTextLength) &&
                appraiseEnabled;
        // Back never calls the base back handling: it shows the appraise dialog, whose callbacks
        // lead to the tip dialog or finish, or it finishes directly.
        if (appraiseEnabled && totalViewing > requiredTime && System.currentTimeMillis() > lastAppraiseTime) {
            appraiseDialog = new AppraiseDialog(this, record,
                    (id, content) -> showTipDialog(id, content), this::finish);
            if (!appraiseDialog.isShowing()) {
                appraiseDialog.show();
            }
        } else {
            finish();
        }
    }

    private void showTipDialog(int appraiseId, String content) {
        // Closing the tip dialog finishes the activity.
        tipDialog = new ConfirmDialog(context, appraiseId, content, this::finish);
        tipDialog.show();
    }

    /**
     * 保存单个段落的编辑结果。
     */
    public static void submitSection(AstResultActivity2 activity, String editText, List result, int position) {
        // Checked before the loading dialog shows, so an unsaved record returns with nothing to
        // dismiss.
        if (TextUtils.isEmpty(activity.record.getId())) {
            ToastUtil.showBottomToast("数据异常");
            return;
        }
        // From here every path must end in a callback that dismisses this loading dialog.
        activity.showDefaultLoading();
        // Flagged records save through saveEditedVoice. Empty text sends an empty word list for
        // the request, and the replaced word list is sent beside it.
        if (activity.record.isFlag()) {
            List finalResult = TextUtils.isEmpty(editText) ? new ArrayList<>() : result;
            ((SpeechResultPresenter) activity.presenter).saveEditedVoice(
                    activity.searchHelper.buildWordRequest(activity.record.getAppFileID(), activity.record.getId(), finalResult),
                    activity.searchHelper.collectWordsReplacing(position, result),
                    true,
                    message -> activity.onSaveSuccessWithList(result, message),
                    message -> activity.onSubmitFailed(message)
            );
            return;
        }

        // An edit flag of 1 takes this branch. The local word list is refreshed on the io thread,
        // and in parallel updateVoice sends the change to the server.
        int editFlag = ((SpeechResultPresenter) activity.presenter).currentVoice.getEditFlag();
        boolean shouldDelete = TextUtils.isEmpty(editText);
        if (editFlag == 1) {
            List finalResult;
            if (shouldDelete) {
                finalResult = new ArrayList<>();
            } else {
                finalResult = result;
            }
            SpeechResultPresenter resultPresenter = (SpeechResultPresenter) activity.presenter;
            List<ResultVoice.ResultDtoListBean> words = activity.searchHelper.collectWordsReplacing(position, finalResult);
            Observable.just("")
                    .map(new RefreshThenOkFunction(resultPresenter, words))
                    .doOnSubscribe(new DisposableConsumer2(resultPresenter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveRecordConsumer(resultPresenter, words));
            ((SpeechResultPresenter) activity.presenter).updateVoice(
                    activity.searchHelper.buildWordRequest(activity.record.getAppFileID(), activity.record.getId(), finalResult),
                    message -> activity.onSaveSuccess(result, message),
                    message -> activity.onErrorDialog(message)
            );
            return;
        }

        // Otherwise, empty text deletes the section by collecting every other section's words. If
        // nothing is left, one placeholder word with empty content is added so the list is never
        // empty.
        List<ResultVoice.ResultDtoListBean> collected;
        if (shouldDelete) {
            collected = activity.searchHelper.collectWordsExcept(position);
            if (collected.isEmpty()) {
                collected.add(new ResultVoice.ResultDtoListBean().setWp("g").setContent(""));
            }
        } else {
            collected = activity.searchHelper.collectWordsReplacing(position, result);
        }
        SpeechResultPresenter resultPresenter = (SpeechResultPresenter) activity.presenter;
        BasePresenter.SuccessCallback<String> onSuccess = message -> activity.onEditFinished(message);
        BasePresenter.ErrorCallback onError = message -> activity.onExportFailed(message);
        // Refreshes the local list, then updates the server, then maps the response code, all on
        // the io thread. The result is delivered on the main thread to the success or error
        // consumer.
        Observable.just("")
                .map(new RefreshListFunction(resultPresenter, collected))
                .flatMap(new UpdateVoiceFunction(resultPresenter, collected))
                .map(new CodeToStatusFunction(resultPresenter))
                .doOnSubscribe(new DisposableConsumer(resultPresenter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveResultConsumer(resultPresenter, onSuccess, collected, onError),
                        new ErrorMessageConsumer(resultPresenter, onError));
    }

    // ---------- 播放相关 ----------
    @Override
    public final void playAt(boolean isForward, int position) {
        // Playback is refused until the presenter has a result.
        if (!((SpeechResultPresenter) presenter).hasResult) {
            ToastUtil.showBottomToast("请稍后...");
            return;
        }
        // playVoice toggles: it pauses when the player is already running and starts otherwise, so
        // this jump starts playback only from an idle player.
        if (isForward) {
            updateLastPosition(position);
            playVoice(record.getVoiceFilePath());
            return;
        }
        // At the end of the audio, which onPlaybackCompleted sets, a play tap rewinds to 0.
        // Playback then starts 50 ms later through searchInput's message queue.
        if (lastPosition == getAudioDuration()) {
            updateLastPosition(0);
            player.seekTo(lastPosition);
            updateProgressUi((long) lastPosition);
            searchInput.postDelayed(() -> replayVoice(), 50L);
            return;
        }
        // A flagged record resuming outside its allowed range restarts from startPlayPosition.
        if (record.isFlag() && (lastPosition < ((SpeechResultPresenter) presenter).startPlayPosition
                || lastPosition > ((SpeechResultPresenter) presenter).stopPlayPosition)) {
            lastPosition = ((SpeechResultPresenter) presenter).startPlayPosition;
        }
        playVoice(record.getVoiceFilePath());
    }

    private void replayVoice() {
        playVoice(record.getVoiceFilePath());
    }

    /**
     * 快进/快退。
     * @param forward 是否快进（true 快进 5 秒，false 后退 5 秒）
     */
    @Override
    public final void skipTrack(boolean forward) {
        if (!((SpeechResultPresenter) presenter).hasResult) {
            ToastUtil.showBottomToast("请稍后...");
            return;
        }
        // Flagged records cannot skip forward at or past stopPlayPosition, nor at the very end.
        if (record.isFlag() && forward) {
            if (lastPosition >= ((SpeechResultPresenter) presenter).stopPlayPosition
                    || lastPosition == getAudioDuration()) {
                return;
            }
        }
        if (forward && lastPosition == getAudioDuration()) {
            return;
        }
        // Skips from the live position while playing, or from the resume point when idle.
        int target = player.isPlaying() ? player.getCurrentPosition() : lastPosition;
        // Five-second steps, clamped at both ends: forward from 58000 of 60000 gives 60000, and
        // back from 3000 gives 0.
        if (forward) {
            target += 5000;
            if (target >= getAudioDuration()) {
                target = getAudioDuration();
            }
        } else {
            target -= 5000;
            if (target < 0) target = 0;
        }
        // With the edit dialog open, the skip only happens inside the dialog's range; the dialog
        // then plays from there.
        if (editDialog != null) {
            if (!editDialog.seekIfInRange(target)) {
                return;
            }
            editDialog.play();
        }
        // A flagged record drops any skip that lands outside its allowed range.
        if (record.isFlag() && (target < ((SpeechResultPresenter) presenter).startPlayPosition
                || target > ((SpeechResultPresenter) presenter).stopPlayPosition)) {
            return;
        }
        player.seekTo(target);
        updateLastPosition(target);
        scrollToFraction((float) target / getAudioDuration());
        updateProgressUi((long) target);
        // The skip also starts playback when the player was idle.
        if (!player.isPlaying()) {
            playVoice(record.getVoiceFilePath());
        }
    }

    public final void playVoice(String path) {
        // Without a playable file, the updaters are stopped and only a toast is shown.
        if (!new File(path).isFile()) {
            mainHandler.removeCallbacks(positionUpdater);
            mainHandler.removeCallbacks(fractionUpdater);
            ToastUtil.showBottomToast("音频文件不存在");
            return;
        }
        try {
            // Pause branch: the position is saved, the player stopped, and then prepared again
            // without auto-start, since a stopped MediaPlayer must be prepared before it can start
            // again.
            if (player.isPlaying()) {
                updateLastPosition(player.getCurrentPosition());
                player.stop();
                updateProgressUi((long) lastPosition);
                mainHandler.removeCallbacks(positionUpdater);
                mainHandler.removeCallbacks(fractionUpdater);
                clearKeepScreenOn();
                searchHelper.pauseAutoScroll();
                preparePlayer(path, false);
                return;
            }
            // The screen stays on while playing; every pause path clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            searchHelper.resumeAutoScroll();
            // The first play prepares asynchronously and starts in onPlayerPrepared. Once a
            // prepare without auto-start has finished, the player is started here directly.
            if (!playPending) {
                preparePlayer(path, true);
            } else {
                mainHandler.removeCallbacks(positionUpdater);
                mainHandler.removeCallbacks(fractionUpdater);
                mainHandler.post(positionUpdater);
                mainHandler.post(fractionUpdater);
                player.seekTo(lastPosition);
                // On API 23 and later, setting a non-zero speed starts a prepared player, so
                // start() is only called on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playbackParams == null) {
                        playbackParams = player.getPlaybackParams();
                    }
                    playbackParams.setSpeed(playbackSpeed);
                    player.setPlaybackParams(playbackParams);
                } else {
                    player.start();
                }
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onPlaybackCompleted(mp);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener after an error.
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlaybackCompleted(MediaPlayer mp) {
        clearKeepScreenOn();
        searchHelper.pauseAutoScroll();
        // Parks the resume point at the audio's end, which sends the next play tap through
        // playAt's rewind branch.
        updateLastPosition(getAudioDuration());
        player.seekTo(lastPosition);
        updateProgressUi((long) lastPosition);
    }

    private void setLoadingState(boolean show) {
        // Loading hides the waveform, centre line and time label and shows the download spinner
        // and text.
        if (show) {
            progressView.setVisibility(View.GONE);
            pcmLineView.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
            audioLoadingText.setVisibility(View.VISIBLE);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        pcmLineView.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);
        audioLoadingText.setVisibility(View.GONE);
        ((SpeechResultPresenter) presenter).loadAudioFile(new File(record.getVoiceFilePath()), record.getVoiceTime());
        preparePlayerFromFile();
        durationCache = getDurationFromFile();
        scrollToFraction((double) ((SpeechResultPresenter) presenter).startPlayPosition / getAudioDuration());
        updateLastPosition(((SpeechResultPresenter) presenter).startPlayPosition);
        // -1 shows as 0 seconds because -1 / 1000 is 0 in integer division.
        updateProgressUi(-1L);
    }

    private void onPreparedPlayer(MediaPlayer mp) {
        // A prepare from file leaves playPending unset, so the first playVoice still prepares
        // again with auto-start.
        updateProgressUi(-1L);
        voicePath = record.getVoiceFilePath();
    }

    private void preparePlayer(String path, boolean autoPlay) throws IOException {
        // reset is needed because setDataSource only works on an idle player.
        player.reset();
        player.setDataSource(path);
        voicePath = path;
        player.prepareAsync();
        player.setLooping(false);
        // MediaPlayer callbacks reach the main thread after this method returns, so a listener set
        // after prepareAsync still receives the prepare.
        player.setOnPreparedListener(mp -> onPlayerPrepared(autoPlay, mp));
    }

    private void onPlayerPrepared(boolean autoPlay, MediaPlayer mp) {
        // Without auto-start, the prepared player is only marked ready for the next playVoice.
        if (!autoPlay) {
            playPending = true;
            return;
        }
        // Removed before posting, so restarting playback never leaves two copies of an updater
        // running.
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.removeCallbacks(fractionUpdater);
        mainHandler.post(positionUpdater);
        mainHandler.post(fractionUpdater);
        player.seekTo(lastPosition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (playbackParams == null) {
                playbackParams = player.getPlaybackParams();
            }
            playbackParams.setSpeed(playbackSpeed);
            player.setPlaybackParams(playbackParams);
            return;
        }
        player.start();
    }

    @Override
    public final void selectSpeed(SpeedIconItem item) {
        playbackSpeed = (Float) item.getValue();
        speedText.setText(item.getName());
        // Applied at once only while playing; otherwise the new speed takes effect at the next
        // start. Before API 23 it has no effect on playback.
        if (player.isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (playbackParams == null) {
                playbackParams = player.getPlaybackParams();
            }
            playbackParams.setSpeed(playbackSpeed);
            player.setPlaybackParams(playbackParams);
        }
        // Keeps the waveform steps even: 1.5x gives 33 ms between moves.
        playIntervalMs = (int) (50.0f / playbackSpeed);
    }

    private boolean onSpeedSelected(SpeedIconItem item) {
        selectSpeed(item);
        return true;
    }

    public final void setWaveData(VolumeData data) {
        waveView.setData(data);
        // Posted so the view has a width. Half that width as a margin on each side lines up
        // scrollX 0 with the start of the wave at the middle of progressView.
        progressView.post(new Runnable() {
            @Override
            public void run() {
                if (progressView.getWidth() != 0) {
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.MarginLayoutParams(-1, -1);
                    }
                    int halfWidth = progressView.getWidth() / 2;
                    params.rightMargin = halfWidth;
                    params.leftMargin = halfWidth;
                    waveView.setLayoutParams(params);
                }
            }
        });
    }

    public final void updateProgressBounds() {
        // Moves the view to the start of the allowed range and converts both ends to pixels. Start
        // 10000 and stop 40000 in 50000 ms of audio on a 1000 px wave give 200 and 800.
        double leftFrac = (double) ((SpeechResultPresenter) presenter).startPlayPosition / getAudioDuration();
        scrollToFraction(leftFrac);
        updateLastPosition(((SpeechResultPresenter) presenter).startPlayPosition);
        updateProgressUi((long) lastPosition);
        double rightFrac = (double) ((SpeechResultPresenter) presenter).stopPlayPosition / getAudioDuration();
        leftBound = (int) (waveView.getWidth() * leftFrac);
        rightBound = (int) (waveView.getWidth() * rightFrac);
    }

    public final void scrollToFraction(double fraction) {
        double pos = waveView.getWidth() * fraction;
        AudioProgressView view = this.progressView;
        // Skipped while the user is touching the waveform, so programmatic scrolling never fights
        // a drag.
        if (!view.touching) {
            view.scrollTo((int) pos, 0);
        }
    }

    private void updateLastPosition(int pos) {
        // Every write to the resume point goes through here so the offset is always applied.
        lastPosition = pos - positionOffset;
        new StringBuilder("lastPosition:").append(lastPosition);
    }

    private void updateProgressUi(long millis) {
        // A flagged record at or past stopPlayPosition stops. stopPlayback calls back into this
        // method, but the player is already stopped then, so the second call goes no further.
        if (record.isFlag() && millis >= ((SpeechResultPresenter) presenter).stopPlayPosition) {
            // 到达停止位置，重置播放按钮并停止播放
            playButton.setImageResource(
                    record.voiceExists() ? R.mipmap.ic_record_play : R.mipmap.ic_record_can_not_play
            );
            timeText.setText(AppUtils.formatElapsedTime(millis / 1000L)
                    + " / " + AppUtils.formatElapsedTime(getAudioDuration() / 1000));
            stopPlayback();
            return;
        }
        int resId;
        // The icon shows that playback is impossible, pause while playing, or play when idle.
        if (!record.voiceExists()) {
            resId = R.mipmap.ic_record_can_not_play;
        } else {
            resId = player.isPlaying() ? R.mipmap.ic_record_pause : R.mipmap.ic_record_play;
        }
        playButton.setImageResource(resId);
        timeText.setText(AppUtils.formatElapsedTime(millis / 1000L)
                + " / " + AppUtils.formatElapsedTime(getAudioDuration() / 1000));
        currentPosition = millis;
        // Highlights the section that covers this time.
        searchHelper.seekToPlayTime(millis);
        AstEditDialog dialog = editDialog;
        // While the edit dialog is playing, it follows the same clock. Past its range it is paused
        // at its end and the main player stops too.
        if (dialog != null && dialog.playing && dialog.isShowing()) {
            if (editDialog.seekIfInRange((int) millis)) {
                editDialog.updateTime(millis);
                return;
            }
            AstEditDialog current = editDialog;
            if (current.playing) {
                // 超出编辑弹窗的播放范围，暂停并回到结束位置
                current.pause();
                editDialog.seekToEnd();
                stopPlayback();
            }
        }
    }

    private void preparePlayerFromFile() {
        try {
            player.reset();
            // Used for the initial prepare; the completion listener does not auto-start.
            player.setDataSource(record.getVoiceFilePath());
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onPreparedPlayer(mp);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            "initMusic:".concat(String.valueOf(e));
        }
    }

    private int getAudioDuration() {
        // Measured lazily. When the file cannot be measured or does not exist, the record's voice
        // time is used, e.g. a missing file with a 60000 voice time caches 60000.
        if (durationCache == 0) {
            int duration = record.voiceExists() ? getDurationFromFile() : 0;
            durationCache = duration <= 0 ? (int) record.getVoiceTime() : duration;
        }
        return durationCache;
    }

    private int getDurationFromFile() {
        int duration;
        // A throwaway player measures the file synchronously on the calling thread and is always
        // released in finally; only IOException is caught.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(record.getVoiceFilePath());
            mp.prepare();
            duration = mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            duration = 0;
        } finally {
            mp.release();
        }
        return duration;
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void stopPlayback() {
        // The updaters are removed even when the player is idle, so a stale post cannot move the
        // UI.
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.removeCallbacks(fractionUpdater);
        if (player.isPlaying()) {
            try {
                updateLastPosition(player.getCurrentPosition());
                player.stop();
                updateProgressUi((long) lastPosition);
                clearKeepScreenOn();
                searchHelper.pauseAutoScroll();
                mainHandler.removeCallbacks(positionUpdater);
                mainHandler.removeCallbacks(fractionUpdater);
                // As in playVoice, the stopped player is prepared again without auto-start so the
                // next play can start immediately.
                preparePlayer(record.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
                "stopPlay:".concat(String.valueOf(e));
            }
        }
    }

    @Override
    public final boolean hasAudioFile() {
        // True only for an existing regular file at the record's voice path.
        return new File(record.getVoiceFilePath()).isFile();
    }

    // ---------- 分派相关 ----------
    private void revokeDispatch() {
        ((SpeechResultPresenter) presenter).dispatchTask(record.getId(), "1",
                result -> onDispatchRevoked(result), message -> dismissDispatchMessage(message));
    }

    /**
     * After a revoke, the content is reloaded and the list row at listPosition is notified. The
     * dialog is then reset and its member list refilled from the contacts.
     */
    private void onDispatchRevoked(Object result) {
        ((SpeechResultPresenter) presenter).syncContent();
        EventBus.getDefault().post(new ItemEditStateEvent(listPosition, false, false));
        dispatchDialog.resetDispatch();
        ((SpeechResultPresenter) presenter).fetchContactsAll(list -> refreshDispatchList(list));
    }

    private void dismissDispatchMessage(String message) {
        // Failure message goes to the dispatch dialog's static toast.
        DispatchDialog.showToast(message);
    }

    /**
     * Mode 4 opens with an existing dispatch detail and 0 without, as chosen in
     * DispatchClickListener. dialogShowing keeps the dialog's keyboard from swapping the bottom
     * bar; DispatchDismissListener resets it.
     */
    public static void showDispatchWindow(AstResultActivity2 activity, PopupWindow popup, int mode) {
        (activity.dispatchDialog = new DispatchDialog(
                activity.context,
                activity.record.getId(),
                activity.searchHelper.getSections(),
                activity.record.getVoiceFilePath(),
                mode,
                activity,
                DispatchCallbacks.instance,
                request -> activity.requestDispatch(request),
                () -> activity.revokeDispatch(),
                content -> activity.sendSmsReminder(content),
                new ResultActivityListener(activity),
                endTime -> activity.editDispatchEndTime(endTime)
        )).setOnDismissListener(new DispatchDismissListener(activity));
        ((SpeechResultPresenter) activity.presenter).fetchContactsAll(list -> activity.setDispatchList(list));
        // Contacts are requested before the dialog shows; their callback writes into
        // dispatchDialog, which is already assigned above.
        activity.dispatchDialog.show();
        activity.dialogShowing = true;
        // The more-menu popup that opened the dialog is closed last.
        popup.dismiss();
    }

    private void sendSmsReminder(String content) {
        ((SpeechResultPresenter) presenter).dispatchToStaff(record.getId(), "1", content,
                result -> onSmsSent(result), message -> onSmsFailed(message));
    }

    private static void onSmsSent(Object result) {
        ToastUtil.showToast("短信发送成功", Gravity.CENTER);
    }

    private static void onSmsFailed(String message) {
        ToastUtil.showToast(String.valueOf(message), Gravity.CENTER);
    }

    /**
     * Saves a new deadline through the presenter; on success the open dispatch dialog shows it.
     */
    private void editDispatchEndTime(String endTime) {
        ((SpeechResultPresenter) presenter).updateDispatchDoneTime(endTime,
                result -> onDispatchEndTimeSaved(endTime, result),
                message -> onEndTimeEditFailed(message));
    }

    private void onDispatchEndTimeSaved(String endTime, Object result) {
        ToastUtil.showBottomToast("分派截止时间修改成功");
        // The dialog is updated only after the server accepts the new deadline.
        dispatchDialog.showDeadline(endTime);
        dismissLoading();
    }

    private void onEndTimeEditFailed(String message) {
        ToastUtil.showBottomToast("分派截止时间修改失败");
        dismissLoading();
    }

    /**
     * Loads the dispatch detail for this record and puts it into the dispatch dialog; a failure
     * shows a toast and refreshes the dialog.
     */
    private void loadDispatchDetail() {
        ((SpeechResultPresenter) presenter).fetchDispatchDetail(record.getId(), "1", false,
                detail -> updateDispatchDetail(detail), message -> onDispatchFailed(message));
    }

    private void updateDispatchDetail(DispatchDetailBean detail) {
        // Expects the dispatch dialog to exist, unlike updateDispatchDetailIfShowing.
        dispatchDialog.showDispatchDetail(detail);
    }

    private void updateDispatchDetailIfShowing(DispatchDetailBean detail) {
        // Used by getDispatchTasks; results that arrive after the dialog closed are dropped.
        DispatchDialog dialog = this.dispatchDialog;
        if (dialog != null && dialog.isShowing()) {
            this.dispatchDialog.showDispatchDetail(detail);
        }
    }

    private void onDispatchFailed(String message) {
        DispatchDialog dialog = this.dispatchDialog;
        ToastUtil.showBottomToast(message);
        // The dialog refreshes its views after showing the failure.
        dialog.refreshViews();
    }

    /**
     * 设置分派人员列表，在 dispatchDialog 内部回显。
     */
    private void setDispatchList(List members) {
        // Shows the fetched members inside the dispatch dialog.
        dispatchDialog.setSelectedMembers(members);
    }

    private void refreshDispatchList(List members) {
        dispatchDialog.setSelectedMembers(members);
    }

    /**
     * Uploads the voice file to the dialog's upload address together with the dispatch request.
     */
    private void requestDispatch(DispatchRequest request) {
        ((SpeechResultPresenter) presenter).uploadAndDispatch(
                dispatchDialog.uploadUrl,
                record.getVoiceFilePath(),
                request,
                members -> onDispatchUpdated(members),
                message -> onDispatchOperationFailed(message)
        );
    }

    private void onDispatchUpdated(List members) {
        dismissLoadingIfAttached();
        // The dialog may be gone by the time the upload finishes, because onDestroy nulls it, so
        // it is checked first.
        DispatchDialog dialog = this.dispatchDialog;
        if (dialog != null) {
            dialog.showDispatchSuccess();
        }
        // Tells the list screen the row at listPosition was dispatched, then reloads this screen's
        // content.
        EventBus.getDefault().post(new ItemEditStateEvent(listPosition, false, true));
        ((SpeechResultPresenter) presenter).syncContent();
    }

    private void onDispatchOperationFailed(String message) {
        dismissLoadingIfAttached();
        // As on success, the dialog is checked before its error is shown.
        DispatchDialog dialog = this.dispatchDialog;
        if (dialog != null) {
            dialog.showError(message);
        }
    }

    private static void ignoreMessage(String message) {
    }

    private static void showDispatchListError(String message) {
        // Shown only when loading the task list fails.
        ToastUtil.showBottomToast("获取分派任务列表失败：".concat(String.valueOf(message)));
    }

    /**
     * The dialog asks for tasks through this; the detail is applied only while the dialog is
     * showing.
     */
    @Override
    public void getDispatchTasks() {
        ((SpeechResultPresenter) presenter).fetchDispatchDetail(record.getId(), "1", false,
                detail -> updateDispatchDetailIfShowing(detail), message -> showDispatchListError(message));
    }

    /**
     * 导航弹窗选择某个 section 后滚动到对应位置。
     */
    private void scrollToItem(int index) {
        RecyclerView.LayoutManager layoutManager = contentList.getLayoutManager();
        // Throws if the list has no layout manager.
        Objects.requireNonNull(layoutManager);
        // Null when that row is not laid out, in which case only the popup is closed.
        View itemView = layoutManager.findViewByPosition(index);
        if (itemView != null) {
            // The row's top inside the list is used as the scroll target of the outer scroll view.
            scrollView.smoothScrollTo(0, itemView.getTop());
        }
        if (navigationPopup != null && navigationPopup.isShowing()) {
            navigationPopup.dismiss();
        }
    }

    // ---------- 质检提交流程 ----------
    public static void submitAll(AstResultActivity2 activity) {
        // Same guard as submitSection: nothing is sent and no loading is shown for a record
        // without an id.
        if (TextUtils.isEmpty(activity.record.getId())) {
            ToastUtil.showBottomToast("数据异常");
            return;
        }
        // Sends the whole editor content, with no word list and false where submitSection passes
        // true.
        activity.showDefaultLoading();
        ((SpeechResultPresenter) activity.presenter).saveEditedVoice(
                activity.searchHelper.buildEditorRequest(activity.record.getAppFileID(), activity.record.getId()),
                null,
                false,
                message -> activity.onSubmitFinalSuccess(message),
                message -> activity.onSubmitAllFailed(message)
        );
    }

    private void onSubmitFinalSuccess(String data) {
        ((SpeechResultPresenter) presenter).syncContent();
        // The reloaded content changes section heights, so the offsets are measured again.
        registerLayoutListener();
        dismissLoading();
        // The button turns grey and is disabled, so the text cannot be submitted twice.
        submitText.setText("已提交");
        submitText.setEnabled(false);
        submitText.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));
        // The list row at listPosition is told this record is submitted, and a general
        // SubmitSuccessEvent follows.
        EventBus.getDefault().post(new ItemEditStateEvent(listPosition, true, true));
        ToastUtil.showBottomToast("提交成功");
        EventBus.getDefault().post(new SubmitSuccessEvent());
    }

    private void onSubmitAllFailed(String data) {
        // The server's message is shown and the loading dialog closed; nothing else changes.
        ToastUtil.showBottomToast(data);
        dismissLoading();
    }

    private void onEditFinished(String data) {
        // Success path of the last submitSection branch: presenter cleanup, then offsets
        // re-measured and the edit dialog closed.
        VoiceOperations.cleanup((SpeechResultPresenter) presenter);
        registerLayoutListener();
        if (editDialog != null) {
            editDialog.hideKeyboard();
            if (editDialog.isShowing()) editDialog.dismiss();
            editDialog = null;
        }
        dialogShowing = false;
        dismissEditDialog();
    }

    private void onErrorDialog(String data) {
        ((SpeechResultPresenter) presenter).syncContent();
        ToastUtil.showBottomToast(data);
        dismissEditDialog();
    }

    private void onSaveSuccess(List list, String data) {
        // Success path of updateVoice. The RenameEvent carries the title and a content preview so
        // other screens can update this record.
        VoiceOperations.cleanup((SpeechResultPresenter) presenter);
        registerLayoutListener();
        editDialog.dismiss();
        dismissEditDialog();
        ToastUtil.showBottomToast("保存成功");
        EventBus.getDefault().post(
                new RenameEvent(record.getId(), record.getAppFileID(),
                        getTitleText(), AppUtils.joinContentPreview(list))
        );
    }

    private void onSaveSuccessWithList(List list, String data) {
        ((SpeechResultPresenter) presenter).syncContent();
        registerLayoutListener();
        editDialog.dismiss();
        dismissLoading();
        EventBus.getDefault().post(
                new RenameEvent(record.getId(), record.getAppFileID(),
                        getTitleText(), AppUtils.joinContentPreview(list))
        );
        ToastUtil.showBottomToast("保存成功");
    }

    private void onExportFailed(String data) {
        ((SpeechResultPresenter) presenter).syncContent();
        registerLayoutListener();
        dismissEditDialog();
        ToastUtil.showBottomToast(data);
    }

    private void onSubmitFailed(String data) {
        // Error path of the flagged save; the edit dialog stays open for another try.
        ToastUtil.showBottomToast(data);
        dismissLoading();
    }

    private void dismissEditDialog() {
        // The keyboard is hidden before dismissing, and the flag is cleared so onLayoutChanged
        // swaps the bottom bar again.
        if (editDialog != null) {
            editDialog.hideKeyboard();
            if (editDialog.isShowing()) editDialog.dismiss();
            editDialog = null;
        }
        dialogShowing = false;
        dismissLoading();
    }

    // 记录每段在列表中的垂直偏移及其文本控件
    private void registerLayoutListener() {
        // One-shot: it waits for a laid-out list, then removes itself.
        contentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentList.getHeight() > 0) {
                    contentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    getSectionOffsets(AstResultActivity2.this).clear();
                    getSectionTextViews(AstResultActivity2.this).clear();
                    // Offsets are running sums of child heights: children of 120, 80 and 200 px
                    // give offsets 0, 120 and 200. Only contentList's current child views are
                    // counted.
                    int offset = 0;
                    for (int index = 0; index < contentList.getChildCount(); index++) {
                        new StringBuilder("item height--->").append(index).append(":")
                                .append(contentList.getChildAt(index).getHeight());
                        getSectionOffsets(AstResultActivity2.this).add(Integer.valueOf(offset));
                        offset += contentList.getChildAt(index).getHeight();
                        // The content text view of each child is kept at the same index as its
                        // offset.
                        getSectionTextViews(AstResultActivity2.this)
                                .add(contentList.getChildAt(index).findViewById(R.id.tv_section_content));
                    }
                }
            }
        });
    }

    // ---------- 权限回调 ----------
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 102 is shared by requestStoragePermission. Export runs only when every
        // storage permission is now held, not just the ones in this callback.
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, PermissionRequester.storagePermissions)) {
            exportContent();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102) {
            // A refusal goes to the base class's settings prompt.
            goToSettingsIfDenied(this, perms);
        }
    }

    public static void requestStoragePermission(AstResultActivity2 activity) {
        // With permission already held, export opens without any dialog.
        if (EasyPermissions.hasPermissions(activity.context, PermissionRequester.storagePermissions)) {
            activity.exportContent();
            return;
        }
        // An explanation dialog comes first; its next button makes the real request.
        PermissionDialog dialog = new PermissionDialog(activity.context, 102);
        dialog.setContent(R.string.permission_request_sdcard);
        dialog.setTitle(R.string.permission_person_sdcard);
        dialog.nextListener = v -> activity.requestSdcardPermission(v);
        dialog.show();
    }

    private void requestSdcardPermission(View v) {
        TranslateTextUtils.formatPermissionRationale(R.string.sdcard);
        // Asks with code 102, so the result is handled by onPermissionsGranted or
        // onPermissionsDenied.
        PermissionRequester.request(this, 102, PermissionRequester.storagePermissions);
    }

    /**
     * 重命名提交
     */
    private boolean onRenameSubmit(String newName) {
        // Returns false for an empty name or one longer than 24 characters, and true once the
        // rename has started.
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showResText(R.string.please_input_a_new_file_name);
            return false;
        }
        if (newName.length() > 24) {
            ToastUtil.showResText(R.string.please_input_a_file_name_not_more_than_24_char);
            return false;
        }
        showLoadingIfAttached();
        SpeechResultPresenter resultPresenter = (SpeechResultPresenter) presenter;
        String voiceId = record.getId();
        // A record with no id yet has its id resolved on the io thread before renaming; otherwise
        // the remote rename runs directly.
        if (TextUtils.isEmpty(voiceId)) {
            Observable.just(Integer.valueOf(1))
                    .map(new ResolveRecordIdFunction(resultPresenter, newName))
                    .doOnSubscribe(new DisposableConsumer3(resultPresenter))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RenameConsumer(resultPresenter, newName));
        } else {
            resultPresenter.renameVoiceRemote(voiceId, newName);
        }
        // Status "4" is reported as soon as the rename starts, before its outcome is known.
        ApiUtil.reportHandleStatus(record.getId(), "4");
        return true;
    }

    // ---------- 内部工具方法 ----------
    private static void setVisibleIfNotEmpty(ImageView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setWindowAlpha(WindowManager.LayoutParams params) {
        // Restores full opacity after the navigation popup had dimmed the window to 0.5.
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    private void onFilterChanged(CompoundButton buttonView, boolean isChecked) {
        filterEnabled = isChecked;
        // Stored under the prefix plus the appFileID, e.g. appFileID abc gives word_filter_abc.
        PrefsUtils.put(String.format("%s%s", KEY_WORD_FILTER_PREFIX, record.getAppFileID()), isChecked);
        searchHelper.setFilterMode(isChecked, true);
    }

    public final void shareFile(String path) {
        // Shares only an existing regular file; anything else shows a toast.
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(path));
            AppUtils.shareFiles(this, files);
            return;
        }
        ToastUtil.showBottomToast("文件不存在");
    }

    // ---------- 导出相关 ----------
    private void exportContent() {
        ConvertRecordEntity entity = record;
        // Refused when the presenter's text is empty.
        if (TextUtils.isEmpty(((SpeechResultPresenter) presenter).getActivityText())) {
            ToastUtil.showBottomToast("文本为空，不可导出");
            return;
        }
        List<IconItem> items = new ArrayList<>();
        // When the app's package name matches this fixed value, an extra share entry with id 268
        // is put first.
        if (TextUtils.equals(getPackageName(), "com.mobile.moanew")) {
            items.add(new IconItem(268, AppUtils.getShareLabel()));
        }
        AppUtils.isFeatureD();
        // Ids 264 to 268 are the cases handled by onExportMenuItem.
        items.add(new IconItem(267, "邮件导出"));
        items.add(new IconItem(266, "Word导出"));
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        ChoiceMenuDialog dialog = new ChoiceMenuDialog(context, items);
        dialog.itemClickListener = item -> onExportMenuItem(entity, item);
        dialog.show();
    }

    private boolean onExportMenuItem(ConvertRecordEntity entity, IconItem item) {
        // 264 copies the text and 265 writes and shares a TXT file. 266 and 268 start a document
        // build through saveConvertRecord with false or true, and 267 opens the email picker.
        switch (item.getId()) {
            case 264:
                AppUtils.copyToClipboard(context, ((SpeechResultPresenter) presenter).getActivityText());
                ToastUtil.showBottomToast("内容已复制到剪切板");
                break;
            case 265:
                shareFile(AudioUtil.createTxtFile(
                        AppUtils.sanitizeFileName(entity.getVoiceName()),
                        ((SpeechResultPresenter) presenter).getActivityText()
                ));
                break;
            case 266:
                showLoading("正在生成word文件");
                ((SpeechResultPresenter) presenter).saveConvertRecord(entity, Boolean.FALSE);
                break;
            case 267: {
                // 邮件导出
                (exportDialog = new DispatchTaskDialog(this,
                        keyword -> searchContacts(keyword),
                        selected -> shareByEmail(entity, selected))).show();
                dialogShowing = true;
                exportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setDialogShowing(AstResultActivity2.this, false);
                    }
                });
                ((SpeechResultPresenter) presenter).fetchContactList(members -> setExportData(members));
                break;
            }
            case 268:
                showLoading("正在生成word文件");
                ((SpeechResultPresenter) presenter).saveConvertRecord(entity, Boolean.TRUE);
                break;
            default:
                break;
        }
        // Status "6" is reported for every menu choice, including unknown ids.
        ApiUtil.reportHandleStatus(entity.getId(), "6");
        return true;
    }

    private void searchContacts(String keyword) {
        // The picker shows its loading state until search results or an error arrive.
        exportDialog.showLoading();
        ((SpeechResultPresenter) presenter).searchContacts(keyword,
                members -> showContactSearchResult(keyword, members),
                message -> showExportResult(message));
    }

    private void showContactSearchResult(String keyword, List members) {
        // Hands the matches and the keyword back to the picker.
        exportDialog.showSearchResult(members, keyword);
    }

    private void showExportResult(String message) {
        exportDialog.showSearchError(message);
    }

    private void showExportMessage(String message) {
        // Failures of the email share are shown inside the picker.
        exportDialog.showSendError(message);
    }

    private void setExportData(List members) {
        // Fills the picker with the initial contact list.
        exportDialog.showContacts(members);
    }

    private void setExportList(List members) {
        // The share result goes back into the picker.
        exportDialog.showSendResult(members);
    }

    /**
     * Type is 1 XOR the stored flag. A stored true, which is also the default when unset, gives 0;
     * false gives 1. The flag is read as the screen reads it: FileTypeUtils.hasFilter(appFileID).
     */
    private void shareByEmail(ConvertRecordEntity entity, List selectedMembers) {
        ShareWithEmail shareWithEmail = new ShareWithEmail();
        shareWithEmail.setShareName(AppUtils.getTitle());
        shareWithEmail.setSourceDataType(1);
        // 开关值取反作为 type
        shareWithEmail.setType(1 ^ (FileTypeUtils.hasFilter(entity.getAppFileID()) ? 1 : 0));
        // The record id and the user token identify what is shared and by whom; the selected
        // members are the recipients.
        shareWithEmail.setSourceDataId(entity.getId());
        shareWithEmail.setUserId(AppUtils.getUserToken());
        shareWithEmail.setDetails(selectedMembers);
        ((SpeechResultPresenter) presenter).shareWithEmail(shareWithEmail,
                members -> setExportList(members),
                message -> showExportMessage(message));
    }

    // ---------- 系统事件 ----------
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The search icon toggles by whether a search is active. Without one it opens the input
        // and keyboard and locks the filter switch; with one it closes search and unlocks the
        // switch.
        if (id == R.id.ll_search_icon) {
            if (((SpeechResultPresenter) presenter).hasResult) {
                if (!searchHelper.hasKeyword()) {
                    searchTextView.setText("关闭搜索");
                    searchIconView.setImageResource(R.mipmap.icon_ast_search_close);
                    inputRootView.setVisibility(View.VISIBLE);
                    searchSwitchLayout.setVisibility(View.GONE);
                    switchFilterLayout.setVisibility(View.INVISIBLE);
                    filterCheckBox.setEnabled(false);
                    AppUtils.showKeyboard(context, searchInput);
                    return;
                }
                searchIndexView.setVisibility(View.GONE);
                inputRootView.setVisibility(View.GONE);
                searchTextView.setText("搜索");
                switchFilterLayout.setVisibility(View.VISIBLE);
                filterCheckBox.setEnabled(true);
                searchIconView.setImageResource(R.mipmap.icon_ast_search);
                searchInput.clearFocus();
                AppUtils.hideKeyboard(context, searchInput);
                searchHelper.clearSearch();
                resetSearchState();
                return;
            }
            // Before the presenter has a result, search only shows the "please wait" toast.
            ToastUtil.showBottomToast("请稍后...");
            return;
        }
        if (id == R.id.iv_ast_clear) {
            // Clearing the text also hides this clear icon through the text-change binding.
            searchInput.setText("");
            return;
        }
        if (id == R.id.tv_cancel) {
            // Closes search the same way the icon does; resetSearchState shows and re-enables the
            // filter switch.
            searchIndexView.setVisibility(View.GONE);
            inputRootView.setVisibility(View.GONE);
            searchTextView.setText("搜索");
            searchIconView.setImageResource(R.mipmap.icon_ast_search);
            searchInput.clearFocus();
            AppUtils.hideKeyboard(context, searchInput);
            searchHelper.clearSearch();
            resetSearchState();
            return;
        }
        if (id == R.id.bt_ast_speed) {
            // Six speeds, fastest first; the chosen item's value becomes playbackSpeed.
            List<SpeedIconItem> list = new ArrayList<>();
            list.add(new SpeedIconItem("2.0x", Float.valueOf(2.0f)));
            list.add(new SpeedIconItem("1.5x", Float.valueOf(1.5f)));
            list.add(new SpeedIconItem("1.25x", Float.valueOf(1.25f)));
            list.add(new SpeedIconItem("1.0x", Float.valueOf(1.0f)));
            list.add(new SpeedIconItem("0.75x", Float.valueOf(0.75f)));
            list.add(new SpeedIconItem("0.5x", Float.valueOf(0.5f)));
            SpeedIconDialog dialog = new SpeedIconDialog(this, list);
            dialog.itemClickListener = item -> onSpeedSelected(item);
            dialog.show();
            return;
        }
        if (id == R.id.bt_play) {
            // The play button goes through playAt's toggle, rewind and range logic.
            playAt(false, 0);
            return;
        }
        if (id == R.id.ivRightMore) {
            AppUtils.hideKeyboard(this, view);
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_ast_task_dispatch, null);
            TextView exportTextView = popupView.findViewById(R.id.tv_export_text);
            TextView exportAudioView = popupView.findViewById(R.id.tv_export_audio);
            TextView dispatchView = popupView.findViewById(R.id.tv_task_dispatch);
            AppUtils.isFeatureA();
            // A 110 × 150 dp drop-down below the more icon. Being focusable and touchable outside
            // lets a tap outside close it, and each item listener gets the window so it can
            // dismiss it.
            PopupWindow window = new PopupWindow(popupView, DisplayUtils.dp2px(this, 110.0f),
                    DisplayUtils.dp2px(this, 150.0f));
            window.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.showAsDropDown(rightMoreView);
            exportTextView.setOnClickListener(new ExportTextClickListener(this, window));
            exportAudioView.setOnClickListener(new ExportAudioClickListener(this, window));
            dispatchView.setOnClickListener(new DispatchClickListener(this, window));
            return;
        }
        if (id == R.id.tv_submit) {
            HintDialog dialog = new HintDialog(this);
            dialog.showButtons();
            dialog.setCancelColor(R.color.color_blue_7FFF);
            dialog.setCancelText("取消");
            dialog.setConfirmText("确定");
            dialog.setContent("提示", "全文提交后，将无法再次提交，\n请您确认所有文字均已校对完成");
            // Confirming runs submitAll first, then lets the dialog close as it normally would.
            dialog.dismissInterceptor = new HintDialog.DismissInterceptor() {
                @Override
                public boolean shouldDismiss() {
                    submitAll(AstResultActivity2.this);
                    return super.shouldDismiss();
                }
            };
            dialog.show();
            return;
        }
        if (id == R.id.bt_rename) {
            // The rename dialog starts from the current title.
            RenameDialog dialog = new RenameDialog(context, titleView.getText().toString());
            dialog.confirmListener = new RenameDialog.OnConfirmListener() {
                @Override
                public boolean confirm(String name) {
                    return onRenameSubmit(name);
                }
            };
            dialog.show();
            return;
        }
        if (id == R.id.bt_player_prev) {
            skipTrack(false);
            return;
        }
        if (id == R.id.bt_player_next) {
            skipTrack(true);
            return;
        }
        if (id == R.id.ivBack) {
            // The back icon hides the keyboard and then goes through the same appraisal check as
            // the back key.
            AppUtils.hideKeyboard(context, searchInput);
            onBackPressed();
            return;
        }
        if (id == R.id.tv_navigation) {
            if (navigationPopup == null) {
                navigationPopup = new NavigationPopup(this);
            }
            // The window is dimmed to half opacity while the navigation popup is open; its dismiss
            // listener restores it.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.5f;
            getWindow().setAttributes(attributes);
            navigationPopup.setOnDismissListener(() -> setWindowAlpha(attributes));
            navigationPopup.setOnItemClickListener(index -> scrollToItem(index));
            // The popup lists the presenter's role items; choosing one scrolls to that section and
            // closes the popup.
            navigationPopup.setItems(((SpeechResultPresenter) presenter).roleItems);
            navigationPopup.showAtLocation(navigationText, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The search text and focus are captured now and restored after the next layout.
        final String inputText = searchInput.getText().toString();
        final boolean isInputFocused = searchInput.hasFocus();
        progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Same half-width margins as setWaveData, recomputed for the new width.
                if (progressView.getWidth() != 0) {
                    ViewGroup.MarginLayoutParams params =
                            (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.MarginLayoutParams(-1, -1);
                    }
                    int halfWidth = progressView.getWidth() / 2;
                    params.rightMargin = halfWidth;
                    params.leftMargin = halfWidth;
                    waveView.setLayoutParams(params);
                }
                searchInput.setText(inputText);
                // The cursor goes to the end: "hello" places it at 5.
                searchInput.setSelection(inputText.length());
                if (isInputFocused) {
                    searchInput.setFocusable(true);
                    searchInput.setFocusableInTouchMode(true);
                    searchInput.requestFocus();
                }
                // Removed after one run, so it only reacts to the layout right after this change.
                progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every dialog and popup is dismissed if showing and its reference dropped.
        if (exportDialog != null) {
            if (exportDialog.isShowing()) {
                exportDialog.dismiss();
            }
            exportDialog.release();
            exportDialog = null;
        }
        if (dispatchDialog != null) {
            if (dispatchDialog.isShowing()) {
                dispatchDialog.dismiss();
            }
            dispatchDialog.dismissDialogs();
            dispatchDialog = null;
        }
        if (editDialog != null) {
            if (editDialog.isShowing()) {
                editDialog.dismiss();
            }
            editDialog = null;
        }
        if (navigationPopup != null) {
            if (navigationPopup.isShowing()) {
                navigationPopup.dismiss();
            }
            navigationPopup = null;
        }
        clearKeepScreenOn();
        searchHelper.pauseAutoScroll();
        // The updaters are removed before the player is released, so neither can run against a
        // null player.
        mainHandler.removeCallbacks(positionUpdater);
        mainHandler.removeCallbacks(fractionUpdater);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        SpeechResultPresenter resultPresenter = (SpeechResultPresenter) presenter;
        // Detaching the view and disposing the presenter's subscription keeps late results from
        // reaching views that are gone.
        resultPresenter.view = null;
        Disposable disposable = resultPresenter.subscription;
        if (disposable != null) {
            disposable.dispose();
            resultPresenter.subscription = null;
        }
    }

    @Override
    public void onStop() {
        if (editDialog != null && editDialog.isShowing()) {
            // The edit dialog's own playback pauses when the screen stops.
            editDialog.pause();
        }
        if (player != null && player.isPlaying()) {
            try {
                // Same pause sequence as stopPlayback: save the position, stop, update the UI,
                // then prepare again without auto-start.
                updateLastPosition(player.getCurrentPosition());
                clearKeepScreenOn();
                player.stop();
                updateProgressUi((long) lastPosition);
                mainHandler.removeCallbacks(positionUpdater);
                mainHandler.removeCallbacks(fractionUpdater);
                preparePlayer(record.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An active search is closed when the screen stops.
        if (searchHelper.hasKeyword()) {
            searchIndexView.setVisibility(View.GONE);
            inputRootView.setVisibility(View.GONE);
            searchTextView.setText("搜索");
            searchIconView.setImageResource(R.mipmap.icon_ast_search);
            searchInput.clearFocus();
            AppUtils.hideKeyboard(context, searchInput);
            resetSearchState();
            searchHelper.clearSearch();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(AstDownloadEvent event) {
        // 录音文件与波形文件的下载结果
        if (TextUtils.equals(record.getAppFileID(), event.getFileName())) {
            // Any failure ends the loading state, so the screen never stays in it.
            if (event.isError()) {
                setLoadingState(false);
                ToastUtil.showBottomToast("文件下载失败");
                return;
            }
            if (event.isCompleted()) {
                // The loading state ends only when the other file is done too.
                voiceDownloaded = true;
                if (waveDownloaded) setLoadingState(false);
                // Existence is checked again after the download to pick the play icon.
                record.initVoiceExists();
                if (!record.voiceExists()) {
                    playButton.setImageResource(R.mipmap.ic_record_can_not_play);
                    return;
                }
                playButton.setImageResource(R.mipmap.ic_record_play);
            }
        } else {
            if (event.isError()) {
                setLoadingState(false);
                ToastUtil.showBottomToast("波形文件下载失败");
                return;
            }
            if (event.isCompleted()) {
                // Mirrors the voice branch: loading ends only when the voice file is also done.
                waveDownloaded = true;
                if (voiceDownloaded) setLoadingState(false);
            }
        }
    }

    /**
     * Any RefreshEvent reloads this screen's content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        ((SpeechResultPresenter) presenter).syncContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed, so the appraisal check always
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------- 页面文字相关 ----------
    public final String getTitleText() {
        return titleView.getText().toString();
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    public final void showTip(String text) {
        // A tip replaces the section list.
        tipView.setText(text);
        tipView.setVisibility(View.VISIBLE);
        contentList.setVisibility(View.GONE);
    }

    public final String getFullText() {
        // Sections joined with a newline after each, using filtered content when the filter is on:
        // "ab" and "c" give "ab\nc\n", length 5. onBackPressed uses this length.
        StringBuilder sb = new StringBuilder();
        for (SectionBean bean : searchHelper.getSections()) {
            sb.append(!filterEnabled ? bean.getSectionContent() : bean.getSectionFilterContent());
            sb.append("\n");
        }
        return sb.toString();
    }

    public final void updateSubmitButton(boolean enabled, int stage) {
        AppUtils.isFeatureA();
        // For flagged records, true shows a grey "submitted" label with no click listener. False
        // shows the blue submit text wired to onClick. Navigation is hidden either way.
        if (record.isFlag()) {
            rightMoreView.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            if (enabled) {
                submitText.setText("已提交");
                submitText.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));
            } else {
                submitText.setTextColor(ContextCompat.getColor(this, R.color.color_blue_7FFF));
                submitText.setText("全文提交");
                submitText.setOnClickListener(this);
            }
            navigationText.setVisibility(View.GONE);
            return;
        }
        // Other records get the more menu back. Navigation shows only when stage is 1.
        rightMoreView.setImageResource(R.mipmap.icon_more);
        rightMoreView.setVisibility(View.VISIBLE);
        submitText.setVisibility(View.GONE);
        rightMoreView.setOnClickListener(this);
        if (stage == 1) {
            navigationText.setVisibility(View.VISIBLE);
            navigationText.setOnClickListener(this);
            return;
        }
        navigationText.setVisibility(View.GONE);
    }

    // 退出搜索状态
    private void resetSearchState() {
        // Restores everything search mode hid or locked, clears the input, and drops the helper's
        // hits.
        searchIndexView.setVisibility(View.GONE);
        inputRootView.setVisibility(View.GONE);
        searchInput.setText("");
        editingSection = false;
        switchFilterLayout.setVisibility(View.VISIBLE);
        filterCheckBox.setEnabled(true);
        searchHelper.clearSearch();
    }
}
