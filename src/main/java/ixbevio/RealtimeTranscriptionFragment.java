/*
 * Drives live speech transcription. Pressing record starts an MP3 recorder and an AsrSession; each
 * audio chunk is counted, queued for the socket and written to a wave file through the presenter.
 * Recognition results come back through RecognitionCallback: final ones are appended to
 * resultBuffer, filterResultBuffer and wordList, and non-final ones are shown as coloured partial
 * text. refreshContentText rebuilds the shown text from the buffer selected by filterMode, adding
 * search and name spans. The static currentAppFileId marks an active recording and gates editing,
 * the filter redraw and the scroll-down button. Saving stops recorder and session, stores
 * AudioRecordCache and hands the upload to SaveRecordThread.
 */
package ixbevio;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.Aiist;
import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.ast.AstRecordCache;
import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AstStrResult;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstMainActivity;
import com.evledex.asrsdk.ui.TranscriptionActivity;
import com.evledex.asrsdk.utils.AppGotoUtil;
import com.evledex.asrsdk.utils.ast.FloatingViewHelp;
import com.evledex.asrsdk.widget.AbdeckschieberScrollView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.AppConfig;
import unnamed.AppExecutors;
import unnamed.AppUtils;
import unnamed.AsrPresenter;
import unnamed.AsrSession;
import unnamed.AstConvertingEditDialog;
import unnamed.AudioRecordStore;
import unnamed.AudioUtil;
import unnamed.BasePresenter;
import unnamed.CommonDialog;
import unnamed.DateUtils2;
import unnamed.DisplayUtil;
import unnamed.EditTextUtils;
import unnamed.ErrorLoggingObserver;
import unnamed.GuideHelper;
import unnamed.GuideWindow;
import unnamed.LanguageSwitchDialog;
import unnamed.NetworkUtils;
import unnamed.PermissionDialog;
import unnamed.PermissionRequester;
import unnamed.PersonNameFactory;
import unnamed.ChunkedList;
import unnamed.HashedKey;
import unnamed.PrefsUtils;
import unnamed.RecordIdObserver;
import unnamed.RecordLoader;
import unnamed.RecordProgressEvent;
import unnamed.RecordSavedEvent;
import unnamed.AsrCallback;
import unnamed.RxSchedulers;
import unnamed.SaveSuccessDialog;
import unnamed.StartRecordEvent;
import unnamed.StoragePaths;
import unnamed.StringConstants;
import unnamed.TipDialog2;
import unnamed.ToastUtil;
import unnamed.WaveFileWriter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;

public class RealtimeTranscriptionFragment extends BaseMvpFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static, so shared by every instance. It is non-null only between onRecordStart and a save,
     * cancel or destroy, and isNotRecording, the edit controls, the filter toggle and onResult all
     * test it.
     */
    public static String currentAppFileId;
    /**
     * Static copy of the current recording name, updated on start and on rename.
     */
    public static String currentVoiceName;
    /**
     * Static running count of audio bytes received, copied from the session's total in onData.
     * Pause and resume send it with their progress events, and onDestroyView sets it back to 0.
     */
    public static long recordedBytes;
    public static final String TAG = RealtimeTranscriptionFragment.class.getSimpleName();
    public View listButton;
    public View logoView;
    public TextView errorTipView;
    public ImageView editIcon;
    public View filterLayout;
    public ImageView filterIcon;
    public TextView editTextView;
    public View editLayout;
    public TextView filterTextView;
    public File recordFile;
    /**
     * Full transcript built from final results; getCurrentText returns an empty string while this
     * is still null, before the first recording.
     */
    public StringBuffer resultBuffer;
    /**
     * Filtered counterpart of resultBuffer, read instead of it while filterMode is on; both are
     * reset together.
     */
    public StringBuffer filterResultBuffer;
    /**
     * 最近三次改变语言的时间戳
     */
    public ArrayBlockingQueue<Long> languageSwitchTimes;
    /**
     * Words of the latest non-final result. A final result sets it to null, and SaveRecordThread
     * adds whatever is left to wordList on save.
     */
    public List<ResultVoice.ResultDtoListBean> pendingWordList;
    public TipDialog2 switchSuggestDialog;
    public TipDialog2 autoSwitchDialog;
    public GuideWindow guidePopup;
    public BroadcastReceiver networkReceiver;
    public String voiceTitle;
    public View scrollDownView;
    public View searchLayout;
    public View inputRootView;
    public String searchKeyword;
    public EditText searchInput;
    public TextView cancelView;
    public ImageView clearInputIcon;
    public View bottomLayout;
    public ImageView prevIcon;
    public ImageView nextIcon;
    public TextView searchTextView;
    public TextView findCountView;
    public View indexLayout;
    public ImageView searchIcon;
    public AstConvertingEditDialog editDialog;
    public TextView titleView;
    public View recordingIndicator;
    public ImageView recordButton;
    public ImageView saveButton;
    public ImageView languageIcon;
    public TextView timeView;
    public TextView contentView;
    public AbdeckschieberScrollView contentScrollView;
    /**
     * Text of the latest non-final result, drawn after the buffer text in its own colour; a final
     * result sets it to empty.
     */
    public String partialText;
    public View tipLayout;
    public AsrSession asrClient = new AsrSession();
    public RecordManager recordManager = RecordManager.getInstance();
    public long elapsedMillis = 0L;
    /**
     * Recognised words in order. The edit dialog and EditProcessAction address them by position,
     * and EditProcessAction replaces the list object.
     */
    public List<ResultVoice.ResultDtoListBean> wordList = new ArrayList<>();
    /**
     * Languages of final results that produced text, stored in the cache as its language status.
     */
    public Set<String> langStatusSet = new HashSet<>();
    /**
     * Set when the user chooses to keep waiting; it stops the suggestion dialog from reopening
     * until the next result clears it.
     */
    public boolean switchDialogCancelled = false;
    /**
     * While true, layout passes do not auto-scroll to the end of the text.
     */
    public boolean userScrolling = false;
    /**
     * True once the scroll view has reported reaching the bottom; lifting the finger then clears
     * userScrolling so auto-scroll resumes at once.
     */
    public boolean scrollLocked = false;
    /**
     * Read by updateRecordUi in the IDLE and FINISH states: false keeps the save button visible,
     * as it is after a start and while a save runs.
     */
    public boolean isIdle_flag = true;
    /**
     * True from opening the edit dialog until resetEditingRunnable runs; auto-scroll is blocked
     * meanwhile.
     */
    public boolean editing = false;
    public AudioRecordCache audioRecordCache = new AudioRecordCache(0);
    public Handler uiHandler = new Handler();
    public boolean destroyed = false;
    /**
     * Position in matchOffsets of the current search match, or -1 before the first move.
     */
    public int highlightIndex = -1;
    public boolean searchActive = false;
    /**
     * Start offset of each keyword occurrence in getCurrentText.
     */
    public List<Integer> matchOffsets = new ArrayList<>();
    public boolean initialized = false;
    public boolean filterMode = false;
    /**
     * True from a pause until the background task clears it about one second later; onRecordClick
     * refuses to resume meanwhile.
     */
    public boolean pausing = false;
    /**
     * Last ACTION_DOWN position inside contentView. It is used to find the touched character and
     * is passed to the edit dialog together with touchRawY and windowHeight.
     */
    public int touchX = 0;
    public int touchY = 0;
    public int touchRawY = 0;
    public int windowHeight = 0;
    /**
     * Milliseconds a finger must stay within 50 pixels of its down point before the edit dialog
     * opens at the touch.
     */
    public int longPressDelay = 600;
    public Runnable longPressRunnable = () -> showEditAtTouch(this);
    /**
     * Milliseconds after the edit dialog's callback before editing is cleared and auto-scroll is
     * allowed again.
     */
    public int resetEditingDelay = 6000;
    public Runnable resetEditingRunnable = () -> resetEditing(this);
    /**
     * Once posted it reposts itself every 500 ms whatever the state, so it keeps ticking through
     * pauses; elapsedMillis only grows while recording.
     */
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (recordManager.getState() == RecordHelper.RecordState.RECORDING) {
                elapsedMillis += 500L;
                updateRecordUi();
                if (isEditDialogShowing(RealtimeTranscriptionFragment.this)) {
                    getEditDialog(RealtimeTranscriptionFragment.this).updateTimeText(timeView.getText().toString());
                }
            }
            recordButton.postDelayed(this, 500L);
        }
    };
    /**
     * Receives connection and recognition events once onRecordStart sets it as the session's
     * listener.
     */
    public AsrCallback<Aiist> recognitionCallback = new RecognitionCallback();
    /**
     * 软键盘是否处于收起状态
     */
    public boolean keyboardHidden = true;
    /**
     * Name entries for the filtered text; refreshContentText draws these or personNameList,
     * depending on filterMode.
     */
    public ChunkedList<PersonNameEntity> filterNameList = PersonNameFactory.Companion.create();
    public ChunkedList<PersonNameEntity> personNameList = PersonNameFactory.Companion.create();
    /**
     * Posted 20 seconds after a finger lifts. It copies the scroll view's touching flag into
     * userScrolling, so auto-scroll resumes if the view is no longer held. It is skipped while the
     * edit dialog shows or a search is active.
     */
    public Runnable touchScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEditDialogShowing(RealtimeTranscriptionFragment.this)) {
                return;
            }
            if (contentScrollView != null && !isSearchActive(RealtimeTranscriptionFragment.this)) {
                userScrolling = contentScrollView.touching;
                new StringBuilder("alex isTouchRun:").append(userScrolling);
            }
        }
    };
    /**
     * onResume shows the recording indicator only while this is 0.
     */
    public int resumeState = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_ast;
    }

    @Override
    public final BasePresenter createPresenter() {
        // Every cast of presenter to AsrPresenter in this class relies on this factory.
        return new AsrPresenter(this);
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        tipLayout = view.findViewById(R.id.layout_tip);
        errorTipView = view.findViewById(R.id.tv_error_tip);
        languageIcon = view.findViewById(R.id.iv_language);
        timeView = view.findViewById(R.id.tv_time);
        contentView = view.findViewById(R.id.tv_content);
        contentScrollView = view.findViewById(R.id.layout_content);
        listButton = view.findViewById(R.id.bt_list);
        recordButton = view.findViewById(R.id.bt_record);
        saveButton = view.findViewById(R.id.bt_save);
        logoView = view.findViewById(R.id.ivLogo);
        scrollDownView = view.findViewById(R.id.cl_ast_down);
        searchLayout = view.findViewById(R.id.cl_ast_search);
        inputRootView = view.findViewById(R.id.root_ast_input);
        searchInput = view.findViewById(R.id.et_ast_input);
        cancelView = view.findViewById(R.id.tv_cancel);
        clearInputIcon = view.findViewById(R.id.iv_ast_clear);
        bottomLayout = view.findViewById(R.id.bottom_ll);
        prevIcon = view.findViewById(R.id.iv_prev);
        nextIcon = view.findViewById(R.id.iv_next);
        searchTextView = view.findViewById(R.id.tvSearchText);
        findCountView = view.findViewById(R.id.tv_find_count);
        indexLayout = view.findViewById(R.id.rl_index);
        searchIcon = view.findViewById(R.id.iv_search_icon);
        editIcon = view.findViewById(R.id.iv_edit_icon);
        filterLayout = view.findViewById(R.id.ll_filter);
        filterIcon = view.findViewById(R.id.iv_filter);
        editTextView = view.findViewById(R.id.tv_edit_text);
        editLayout = view.findViewById(R.id.ll_ast_edit);
        filterTextView = view.findViewById(R.id.tv_filter);
    }

    @Override
    public final void initListeners(View view) {
        super.initListeners(view);
        // Every view below goes to onClick, which branches on the view id; initData later replaces
        // clearInputIcon's listener with clearSearchInput.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealtimeTranscriptionFragment.this.onClick(v);
            }
        };
        view.findViewById(R.id.bt_record).setOnClickListener(listener);
        view.findViewById(R.id.bt_save).setOnClickListener(listener);
        view.findViewById(R.id.iv_language).setOnClickListener(listener);
        view.findViewById(R.id.bt_list).setOnClickListener(listener);
        view.findViewById(R.id.bt_tip).setOnClickListener(listener);
        searchLayout.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
        clearInputIcon.setOnClickListener(listener);
        scrollDownView.setOnClickListener(listener);
        prevIcon.setOnClickListener(listener);
        nextIcon.setOnClickListener(listener);
        filterLayout.setOnClickListener(listener);
        editLayout.setOnClickListener(listener);
    }

    @SuppressLint({"ClickableViewAccessibility", "DefaultLocale"})
    @Override
    public final void initData() {
        updateEditButtons();

        // filterMode is assigned before the call, so it holds the configured value even if the
        // filter icon is not bound.
        updateFilterIcon(filterMode = AppConfig.filterEnabled);
        listButton.setVisibility(View.INVISIBLE);

        FragmentActivity fragmentActivity = getActivity();
        Objects.requireNonNull(fragmentActivity);
        AudioManager audioManager = (AudioManager) fragmentActivity.getSystemService(Context.AUDIO_SERVICE);

        // Fades the bottom bar and the logo in from 0 to 1 over 300 ms when the keyboard closes.
        ValueAnimator animatorHide = ValueAnimator.ofFloat(0.0F, 1.0F);
        animatorHide.addUpdateListener(this::updateLogoAlpha);
        animatorHide.setDuration(300L);

        searchInput.setOnEditorActionListener(this::onSearchAction);
        EditTextUtils.bindTextChange(searchInput, this::onSearchTextChanged);
        clearInputIcon.setOnClickListener(this::clearSearchInput);

        //软键盘弹出收起监听
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            onKeyboardLayout(animatorHide);
        });
        contentScrollView.setOnScroll(this::onContentScroll);

        // A capacity of 3 limits language dialogs to three within any five seconds; see the
        // iv_language branch of onClick.
        languageSwitchTimes = new ArrayBlockingQueue<>(3);

        //内容区域观察者
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::scrollToBottomIfIdle);

        // Long-press detection: a down event posts longPressRunnable after longPressDelay, and an
        // up or a move of more than 50 pixels removes it. Example: a down at (100, 200) and a move
        // to (160, 200) give 60 > 50, so no dialog opens. Returning false leaves the event to
        // other handlers.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setTouchX(RealtimeTranscriptionFragment.this, (int) event.getX());
                        setTouchY(RealtimeTranscriptionFragment.this, (int) event.getY());
                        setTouchRawY(RealtimeTranscriptionFragment.this, (int) event.getRawY());
                        new StringBuilder("startX:").append(getTouchX(RealtimeTranscriptionFragment.this));
                        new StringBuilder("startY:").append(getTouchY(RealtimeTranscriptionFragment.this));
                        uiHandler.postDelayed(getLongPressRunnable(RealtimeTranscriptionFragment.this),
                                getLongPressDelay(RealtimeTranscriptionFragment.this));
                        break;
                    case MotionEvent.ACTION_UP:
                        uiHandler.removeCallbacks(getLongPressRunnable(RealtimeTranscriptionFragment.this));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(getTouchX(RealtimeTranscriptionFragment.this) - event.getX()) > 50.0F
                                || Math.abs(getTouchY(RealtimeTranscriptionFragment.this) - event.getY()) > 50.0F) {
                            // 移动超过阈值，取消长按
                            uiHandler.removeCallbacks(getLongPressRunnable(RealtimeTranscriptionFragment.this));
                        }
                        break;
                }
                return false;
            }
        });

        // Tracks whether the user is scrolling the text; see onContentTouch.
        contentScrollView.setOnTouchListener((view, event) -> onContentTouch(view, event));
        if (GuideHelper.shouldShowGuide("guide_7")) {
            //显示录音引导
            recordButton.getViewTreeObserver().addOnGlobalLayoutListener(new RecordGuideListener(this));
        }

        //初始化更新一下
        updateLanguageIcon("cn");

        // 0 and 8 are View.VISIBLE and View.GONE, so the tip shows only while disconnected; when
        // connected, its text is set but the tip is hidden.
        AppUtils.registerNetworkReceiver(activity, networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetworkUtils.isConnected()) {
                    updateNetworkTip(RealtimeTranscriptionFragment.this, 0, "无网络连接");
                } else {
                    updateNetworkTip(RealtimeTranscriptionFragment.this, 8, "当前网络不稳定");
                }
            }
        });
        initialized = true;
    }

    /**
     * Returns false in every case, so the scroll view still scrolls. Down and move events mark the
     * user as scrolling unless a search is active, and a move over 50 pixels also cancels the long
     * press. An up event either hands control back at once when scrollLocked is set, or restarts
     * the 20-second touchScrollRunnable.
     */
    private boolean onContentTouch(View view, MotionEvent event) {
        new StringBuilder("tvContent.setOnTouchListener:").append(event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (scrollLocked) {
                    userScrolling = false;
                    return false;
                }
                view.removeCallbacks(touchScrollRunnable);
                view.postDelayed(touchScrollRunnable, 20000L);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(touchX - event.getX()) > 50.0F
                        || Math.abs(touchY - event.getY()) > 50.0F) {
                    // 移动超过阈值，取消长按
                    uiHandler.removeCallbacks(this.longPressRunnable);
                }
                break;
            default:
                return false;
        }
        if (!searchActive) {
            userScrolling = true;
        }
        return false;
    }

    private void updateLogoAlpha(ValueAnimator animation) {
        bottomLayout.setAlpha((Float) animation.getAnimatedValue());
        logoView.setAlpha((Float) animation.getAnimatedValue());
    }

    /**
     * Skipped while the edit dialog shows, and stores the visible frame height in windowHeight for
     * that dialog. A gap over 200 pixels between the root height and the visible bottom counts as
     * an open keyboard, and keyboardHidden makes each change act once. Example: a root of 2400 and
     * a visible bottom of 1500 give 900, so the search input shows and the bottom bar hides.
     */
    private void onKeyboardLayout(ValueAnimator animatorHide) {
        if (isDialogShowing()) {
            return;
        }
        Rect r = new Rect();
        //获取屏幕的可视区域
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        windowHeight = r.bottom - r.top;
        final View rootView = getActivity().getWindow().getDecorView().getRootView();
        //获取屏幕高度
        int screenHeight = rootView.getHeight();
        int heightDifference = screenHeight - r.bottom;
        //软键盘关闭判断
        if (heightDifference > 200) {//软键盘（大于200）显示了
            if (keyboardHidden) {
                inputRootView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
                keyboardHidden = false;
                //软键盘打开时将底部向下滑动按钮隐藏
                scrollDownView.setVisibility(View.GONE);
            }
        } else if (!keyboardHidden) {//软键盘隐藏了（不大于200）
            inputRootView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            animatorHide.start();
            keyboardHidden = true;
        }
    }

    /**
     * Acts only when no search is active and the keyboard is closed. At the bottom the view is
     * pinned to the end and scrollLocked is set. Elsewhere scrollLocked is cleared, and the
     * scroll-down button shows, but only during a recording.
     */
    private void onContentScroll(boolean atBottom) {
        if (!searchActive && keyboardHidden) {
            if (atBottom) {
                if (isDialogShowing()) {
                    return;
                }
                scrollDownView.setVisibility(View.GONE);
                contentScrollView.scrollTo(0, contentView.getHeight());
                scrollLocked = true;
                return;
            }
            if (currentAppFileId != null) {
                scrollDownView.setVisibility(View.VISIBLE);
            }
            scrollLocked = false;
        }
    }

    private void clearSearchInput(View v) {
        searchInput.setText("");
    }

    private void onSearchTextChanged(String text) {
        if (TextUtils.isEmpty(text)) {
            clearInputIcon.setVisibility(View.GONE);
        } else {
            clearInputIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only the search key and returns true to consume it. The keyword is trimmed and must
     * be non-empty, and the search runs on getCurrentText, not on the shown partial text. With no
     * match, searchActive is cleared, so updateSearchUi resets the whole search bar.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = v.getText().toString().trim();

            if (TextUtils.isEmpty(searchKeyword)) {
                ToastUtil.showBottomToast("搜索的内容不能为空");
                return true;
            }
            if (!contentView.getText().toString().isEmpty() && getCurrentText() != null) {
                String content = getCurrentText();
                if (!content.contains(searchKeyword)) {
                    searchActive = false;
                    ToastUtil.showBottomToast("没有搜索到结果");
                } else {
                    searchAndHighlight(content, true);
                }
                AppUtils.hideKeyboard(activity, searchInput);
                updateSearchUi();
                return true;
            }
            ToastUtil.showBottomToast("暂无可供搜索的文字");
            return true;
        }
        return false;
    }

    /**
     * While filterIcon is not bound yet, this does nothing, not even storing filterMode.
     */
    public final void updateFilterIcon(boolean newFilterMode) {
        if (filterIcon != null) {
            if (newFilterMode) {
                filterIcon.setImageResource(R.mipmap.ast_filter_keep_icon);
                filterTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_467cff));
            } else {
                filterIcon.setImageResource(R.mipmap.ast_filter_off_icon);
                filterTextView.setTextColor(ContextCompat.getColor(activity, R.color.color_gray_66));
            }

            filterMode = newFilterMode;
        }
    }

    /**
     * An inactive search resets the whole search bar through clearSearch.
     */
    public final void updateSearchUi() {
        if (searchActive) {
            searchTextView.setText("关闭");
            searchIcon.setImageResource(R.drawable.icon_ast_search_close);
            indexLayout.setVisibility(View.VISIBLE);
            return;
        }
        clearSearch();
    }

    /**
     * Collects every start offset, restarting one character after each hit so overlapping matches
     * count. Example: "aaa" searched for "aa" gives offsets 0 and 1. moveHighlight then advances
     * highlightIndex from -1 to the first match, and userScrolling is set so auto-scroll does not
     * pull the view away.
     */
    public final void searchAndHighlight(String content, boolean showTip) {
        matchOffsets.clear();
        highlightIndex = -1;
        int index = content.indexOf(searchKeyword);
        while (index != -1) {
            matchOffsets.add(index);
            index = content.indexOf(searchKeyword, index + 1);
        }

        indexLayout.setVisibility(View.VISIBLE);
        moveHighlight(true);
        searchActive = true;
        userScrolling = true;

        if (showTip) {
            ToastUtil.showToast(String.format("本次搜索共 %d 条结果", matchOffsets.size()), Gravity.CENTER);
        }
    }

    /**
     * Updates the title, the presenter's and the cache's voice name and the static name, and saves
     * the cache at once.
     */
    public final void renameRecord(String title) {
        ((AsrPresenter) presenter).reportEvent("4");
        setTitleText(title);
        AsrPresenter asrPresenter = (AsrPresenter) presenter;
        asrPresenter.voiceName = title;

        audioRecordCache.setVoiceName(asrPresenter.voiceName);
        AudioRecordStore.save(audioRecordCache);
        //更新录音是的 录音名称
        this.voiceTitle = title;
        currentVoiceName = title;
    }

    /**
     * Returns the screen to its idle state; with showDialog, the confirm button posts
     * RecordSavedEvent and opens the main screen.
     */
    public final void onRecordSaved(boolean showDialog) {
        isIdle_flag = true;
        setTitleText("实时转写");
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.GONE);
        }
        timeView.setText("00:00:00");
        finishRecording();
        if (showDialog) {
            SaveSuccessDialog dialog = new SaveSuccessDialog(activity);
            dialog.clickListener = new CommonDialog.DialogClickListener() {
                @Override
                public boolean onConfirm() {
                    TranscriptionActivity.isResumed = false;
                    EventBus.getDefault().post(new RecordSavedEvent());
                    AstMainActivity.Launcher.startAstMain(getFinishDialogContext(RealtimeTranscriptionFragment.this));
                    return super.onConfirm();
                }
            };
            dialog.show();
        }
    }

    public static boolean isNotRecording() {
        return currentAppFileId == null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new Thread() {
            @Override
            public void run() {
                while (!destroyed) {
                    AsrSession.measurePing();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentAppFileId != null && resumeState == 0) {
            showRecordingIndicator();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && currentAppFileId != null) {
            showRecordingIndicator();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        currentAppFileId = null;

        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
        if (editDialog != null) {
            if (editDialog.isShowing()) {
                editDialog.dismiss();
            }
            editDialog = null;
        }
        if (asrClient != null) {
            asrClient.closeSocket();
        }
    }

    @Override
    public void onDestroyView() {
        recordButton.removeCallbacks(timerRunnable);
        recordedBytes = 0L;
        currentAppFileId = null;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_ast_search) {
            // Closing the search redraws the text without match spans. Opening it only shows the
            // keyboard; the search itself runs on the IME search action.
            if (searchActive) {
                //关闭搜索
                searchActive = false;
                updateSearchUi();
                indexLayout.setVisibility(View.GONE);
                refreshContentText(false);
            } else {
                AppUtils.showKeyboard(activity, searchInput);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            AppUtils.hideKeyboard(activity, searchInput);
            clearSearch();
        } else if (v.getId() == R.id.cl_ast_down) {
            contentScrollView.scrollTo(0, contentView.getHeight());
            userScrolling = false;
        } else if (v.getId() == R.id.bt_save) {
            currentAppFileId = null;
            voiceTitle = null;
            updateEditButtons();
            updateFilterIcon(AppConfig.filterEnabled);
            resetState();
            ((AsrPresenter) presenter).reportEvent("9");
            //录音模式结束
            isIdle_flag = false;
            //结束录音流程
            stopRecorder();
            showDefaultLoading();
            ((TranscriptionActivity) (getActivity())).allowScreenOff();
            FloatingViewHelp.get().markStateFinish();
            //完成录音的时间
            ((AsrPresenter) presenter).uploadEndTime = System.currentTimeMillis();
            audioRecordCache.setUploadEndTime(((AsrPresenter) presenter).uploadEndTime);
            filterNameList.getItems().addAll(filterNameList.getReadOnlyItems());
            personNameList.getItems().addAll(personNameList.getReadOnlyItems());
            audioRecordCache.setFilterPersonNameList(filterNameList.getItems());
            audioRecordCache.setPersonNameList(personNameList.getItems());
            filterNameList.reset();
            personNameList.reset();
            //保存录音缓存到本地
            AudioRecordStore.save(audioRecordCache);
            SaveRecordThread saveRecordThread = new SaveRecordThread(this);
            saveRecordThread.start();
        } else if (v.getId() == R.id.bt_record) {
            onRecordClick();
        } else if (v.getId() == R.id.iv_language) {
            // Allows three dialogs per five seconds. Example: clicks at 0 s, 1 s and 2 s fill the
            // queue. A click at 3 s finds the oldest entry only 3 s old, so it shows a toast and
            // is not stored. A click at 6 s is more than 5 s past the 0 s entry, so that entry is
            // dropped, 6 s is added and the dialog shows.
            long timestamp = System.currentTimeMillis();
            if (languageSwitchTimes.offer(timestamp)) {
                showLanguageDialog();
            } else {
                long oldest = languageSwitchTimes.peek();
                if (timestamp - oldest > 5_000) {
                    languageSwitchTimes.poll();
                    languageSwitchTimes.offer(timestamp);
                    showLanguageDialog();
                } else {
                    ToastUtil.showBottomToast("请勿频繁切换语言");
                }
            }
        } else if (v.getId() == R.id.bt_list) {
            AppGotoUtil.gotoAstListActivity(activity, 0);
        } else if (v.getId() == R.id.bt_tip) {
            if (getActivity() instanceof TranscriptionActivity) {
                ((TranscriptionActivity) getActivity()).showNamePopup((String) null);
            }
        } else if (v.getId() == R.id.iv_prev) {
            moveHighlight(false);
        } else if (v.getId() == R.id.iv_next) {
            moveHighlight(true);
        } else if (v.getId() == R.id.ll_filter) {
            //切换过滤模式
            filterMode = !filterMode;
            if (currentAppFileId != null) {
                if (searchActive) {
                    String content = getCurrentText();
                    if (content.contains(searchKeyword)) {
                        searchAndHighlight(content, false);
                    } else {
                        matchOffsets.clear();
                        findCountView.setText(String.format("%d/%d", 0, matchOffsets.size()));
                        refreshContentText(false);
                    }
                } else {
                    refreshContentText(false);
                }
            }
            updateFilterIcon(filterMode);
        } else if (v.getId() == R.id.ll_ast_edit) {
            // Position -1 and no vibration for the button, unlike a long press.
            showEditDialog(-1, false);
        }
    }

    /**
     * Records MP3 at 16 kHz with 16-bit PCM into the transcription directory. The data listener
     * feeds the session and the wave file, and the state listener keeps the buttons in step.
     */
    public final void setupRecorder() {
        recordManager = RecordManager.getInstance();
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        recordManager.changeRecordDir(StoragePaths.getAstDir());
        recordManager.setReadIntervalTime(0L);
        recordManager.setRecordFftDataListener(null);
        recordManager.setRecordDataListener(new RecordDataListener() {

            @Override
            public void onData(byte[] data) {
                AsrSession session = RealtimeTranscriptionFragment.this.asrClient;
                // recordedBytes and the session's totalBytes hold the same running count.
                recordedBytes = session.totalBytes += (long) data.length;

                long timeSinceLastProgress = System.currentTimeMillis() - session.lastStartTime;

                // Progress is posted at most once per second, and only when something subscribes
                // to it.
                if (timeSinceLastProgress > 1000L) {
                    session.lastStartTime = System.currentTimeMillis();

                    if (EventBus.getDefault().hasSubscriberForEvent(RecordProgressEvent.class)) {
                        RecordProgressEvent event = RecordProgressEvent.obtain();
                        event.set(0, session.totalBytes);
                        EventBus.getDefault().post(event);
                    }
                }

                // 将接收到的数据添加到队列中，队列满时丢弃最早的数据
                for (int i = 0; i < data.length; i++) {
                    if (!session.audioQueue.offer(data[i])) {
                        session.audioQueue.poll();
                        session.audioQueue.offer(data[i]);
                    }
                }

                WebSocketClient socket = session.socket;

                // Reconnects when the socket is missing, closing, closed or not open, but at most
                // once per second.
                if ((socket == null || socket.isClosing() || session.socket.isClosed() || !session.socket.isOpen())
                        && System.currentTimeMillis() - session.lastReconnectTime > 1000L) {
                    session.lastReconnectTime = System.currentTimeMillis();
                    session.connect(true);
                }
                // Each chunk is written through WaveFileWriter on the shared executor, and
                // ErrorLoggingObserver observes the result on the main thread.
                if (recordFile != null) {
                    AsrPresenter asrPresenter = (AsrPresenter) getPresenterForData(RealtimeTranscriptionFragment.this);
                    String fileName = recordFile.getName();

                    ErrorLoggingObserver observer = new ErrorLoggingObserver(asrPresenter);
                    Observable.just("")
                            .map(new WaveFileWriter(asrPresenter, data, fileName))
                            .subscribeOn(Schedulers.from(AppExecutors.executor))
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                }
            }
        });

        // onError is empty, so recorder errors change nothing in the UI here.
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                updateRecordUi();
            }

            @Override
            public void onError(String error) {
            }
        });
        updateRecordUi();
    }

    /**
     * Request code 104 goes with the audio permission and is one of the two codes
     * onPermissionsDenied handles.
     */
    private void requestRecordPermission(View view) {
        ToastUtil.showResText(R.string.record_audio);
        PermissionRequester.request(this, 104, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Acts only when the language differs from the session's; updateLanguageIcon then sets the
     * session, the icon and the presenter.
     */
    public static void switchLanguage(RealtimeTranscriptionFragment fragment, String language) {
        if (!fragment.asrClient.language.equals(language)) {
            fragment.recordManager.getState();
            fragment.updateLanguageIcon(language);
        }
    }

    /**
     * Stops the session, the recorder and the timer, and resets the text buffers to DEFAULT_TEXT
     * along with the words, languages and pending words. audioRecordCache is left as it is, and
     * finishSaving reads its file id afterwards.
     */
    public final void finishRecording() {
        FloatingViewHelp.get().markStateFinish();
        ((TranscriptionActivity) getActivity()).allowScreenOff();
        resetState();
        //停止录音   录音模式结束
        isIdle_flag = true;
        stopRecorder();
        asrClient.reset();
        elapsedMillis = 0L;
        updateRecordUi();
        recordButton.removeCallbacks(timerRunnable);

        if (asrClient != null) {
            asrClient.stopAndDisconnect();
            asrClient.listener = null;
        }
        contentView.setText("");
        scrollDownView.setVisibility(View.GONE);
        resultBuffer = new StringBuffer(StringConstants.DEFAULT_TEXT);
        filterResultBuffer = new StringBuffer(StringConstants.DEFAULT_TEXT);
        wordList.clear();
        langStatusSet.clear();
        pendingWordList = null;
        setTitleText("实时转写");
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the recorder and session, then posts progress with the current byte count and the
     * same first argument as onData uses; pauseRecording posts 1 instead.
     */
    public final void resumeRecording() {
        ((AsrPresenter) presenter).reportEvent("8");
        recordManager.resume();
        asrClient.startRecording();
        FloatingViewHelp.get().markStateResume();
        EventBus eventBus = EventBus.getDefault();
        RecordProgressEvent event = RecordProgressEvent.obtain();
        event.set(0, recordedBytes);
        eventBus.post(event);
    }

    /**
     * The tip is hidden by posting to uiHandler, so the hide runs after the stop on the handler's
     * thread.
     */
    public final void stopRecorder() {
        if (asrClient != null) {
            asrClient.stopAndDisconnect();
        }
        if (recordManager != null) {
            recordManager.stop();
        }
        uiHandler.post(() -> hideTipLayout());
    }

    /**
     * Shows the session time in whole seconds, so 65400 ms becomes 65. Button images and
     * visibility then follow the recorder state, and in IDLE and FINISH the save button is hidden
     * only while isIdle_flag is true.
     */
    public final void updateRecordUi() {
        timeView.setText(AppUtils.formatDuration((int) (asrClient.getRecordedDurationMs() / 1000L)));
        switch (recordManager.getState()) {
            case IDLE:
            case FINISH:
                recordButton.setImageResource(R.mipmap.ic_record_start);
                listButton.setVisibility(View.INVISIBLE);
                if (isIdle_flag) {
                    saveButton.setVisibility(View.GONE);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                }
                break;
            case PAUSE:
            case STOP:
                recordButton.setImageResource(R.drawable.bt_ast_record_play);
                listButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                break;
            case RECORDING:
                recordButton.setImageResource(R.drawable.bt_ast_record_pause);
                listButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without matches. Otherwise it moves to the next or previous match, scrolls to
     * the centre of that match's line and redraws with the current match in red.
     */
    public final void moveHighlight(boolean moveNext) {
        if (matchOffsets.isEmpty()) {
            return;
        }
        int searchIndex = advanceHighlightIndex(moveNext);
        "i:".concat(String.valueOf(searchIndex));
        Rect bounds = getLineRect(searchIndex);
        contentScrollView.scrollTo(bounds.centerX(), bounds.centerY());
        refreshContentText(true);
    }

    /**
     * Forward steps wrap with modulo; backward steps jump from 0 or -1 to the last match. Example
     * with 3 matches: forward goes -1, 0, 1, 2, 0, and backward goes from 0 to 2, then 1. Returns
     * that match's text offset.
     */
    public final int advanceHighlightIndex(boolean dir) {
        if (dir) {
            highlightIndex = ++highlightIndex % matchOffsets.size();
        } else {
            int idx = highlightIndex <= 0 ? matchOffsets.size() : highlightIndex;
            highlightIndex = --idx;
        }
        updateFindCount();
        String tag = "curIndex:" + highlightIndex;
        return matchOffsets.get(Math.abs(highlightIndex));
    }

    /**
     * Shows the position counted from 1, so index 0 of 3 matches reads 1/3.
     */
    public final void updateFindCount() {
        findCountView.setText(String.format("%d/%d",
                Math.abs(highlightIndex) + 1,
                matchOffsets.size()
        ));
    }

    /**
     * Reads contentView's layout, so the view must have been laid out; the rectangle is in the
     * text view's coordinates.
     */
    public final Rect getLineRect(int index) {
        Layout layout = contentView.getLayout();
        Rect lineBounds = new Rect();
        layout.getLineBounds(layout.getLineForOffset(index), lineBounds);
        return lineBounds;
    }

    /**
     * Does nothing before the views are bound. Clearing userScrolling lets auto-scroll resume, and
     * matchOffsets stays as it is until the next search.
     */
    public final void clearSearch() {
        if (searchTextView != null) {
            searchKeyword = null;
            searchTextView.setText("搜索");
            searchIcon.setImageResource(R.mipmap.ast_text_search_icon);
            indexLayout.setVisibility(View.GONE);
            searchInput.setText("");
            highlightIndex = -1;
            searchActive = false;
            userScrolling = false;
            searchKeyword = null;
            AppUtils.hideKeyboard(activity, searchInput);
        }
    }

    /**
     * Rebuilds the shown text from the current buffer. When move is true and a keyword is set,
     * every match gets a grey background, with the current match in red text and the rest in
     * black. Name spans come from the list that matches filterMode, and partial text is appended
     * last so its colour span covers only the appended part.
     */
    public final void refreshContentText(boolean move) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(getCurrentText());
        if (move && searchKeyword != null) {
            int keyLength = searchKeyword.length();
            for (int i = 0; i < matchOffsets.size(); i++) {
                int start = matchOffsets.get(i);
                if (i == highlightIndex) {
                    applyHighlightSpan(style, "#ff0000", start, start + keyLength);
                } else {
                    applyHighlightSpan(style, "#000000", start, start + keyLength);
                }
            }
        }
        ChunkedList<PersonNameEntity> nameFinder = filterMode ? this.filterNameList : this.personNameList;
        applyHighlightSpans(style, nameFinder.getItems());
        applyHighlightSpans(style, nameFinder.getReadOnlyItems());
        String text = partialText;
        if (text != null) {
            int partialStart = style.length();
            style.append(text);
            style.setSpan(new ForegroundColorSpan(-12092417), partialStart, style.length(), 33);
        }
        contentView.setText(style);
    }

    /**
     * Reads filterResultBuffer in filter mode; returns an empty string before the buffers exist.
     */
    public final String getCurrentText() {
        if (resultBuffer == null) return "";
        return filterMode ? filterResultBuffer.toString() : resultBuffer.toString();
    }

    /**
     * Resets the screen, then loads the record by the cache's file id through RecordLoader on an
     * IO thread and hands the result to RecordIdObserver. finishRecording does not touch
     * audioRecordCache, so the id is still there.
     */
    public final void finishSaving() {
        finishRecording();
        ((AsrPresenter) presenter).reportEvent("10");
        AsrPresenter asrPresenter = (AsrPresenter) presenter;
        String appFileId = audioRecordCache.getAppFileId();

        Observable.just("").map(new RecordLoader(asrPresenter, appFileId))
                .compose(RxSchedulers.getIoTransformer()).subscribe(new RecordIdObserver(asrPresenter));
    }

    /**
     * Removes the stored cache entry under the current file id.
     */
    public final void deleteRecordCache() {
        AudioRecordStore.removeById(audioRecordCache.getAppFileId());
    }

    /**
     * Refuses with a toast unless a recording is active with visible text and recognised words.
     * Otherwise it closes the keyboard and the search and opens the dialog on wordList at
     * curPosition. It then sets editing to keep auto-scroll off and cancels any pending reset.
     */
    public final void showEditDialog(int curPosition, boolean shouldAnimate) {
        if (currentAppFileId == null || TextUtils.isEmpty(contentView.getText().toString().trim()) || wordList == null || wordList.isEmpty()) {
            ToastUtil.showBottomToast(getString(R.string.ast_edit_have_not_started));
        } else {
            AppUtils.hideKeyboard(activity, searchInput);
            inputRootView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            keyboardHidden = true;
            clearSearch();
            // The first callback commits edits, the second restarts the timer that clears editing
            // after 6 seconds, and the third renames the record.
            editDialog = new AstConvertingEditDialog(activity, titleView.getText().toString(), wordList, filterMode, curPosition, new EditCommitCallback(this), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    uiHandler.removeCallbacks(getResetEditingRunnable(RealtimeTranscriptionFragment.this));
                    uiHandler.postDelayed(getResetEditingRunnable(RealtimeTranscriptionFragment.this), (long) getResetEditingDelay(RealtimeTranscriptionFragment.this));
                    return null;
                }
            }, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String s) {
                    renameRecord(s);
                    return null;
                }
            });
            editDialog.updateTimeText(timeView.getText().toString());
            editDialog.restoreState(touchY, contentScrollView.getScrollY(), touchRawY, windowHeight);
            editDialog.vibrateEnabled = shouldAnimate;

            editDialog.show();

            editing = true;

            uiHandler.removeCallbacks(resetEditingRunnable);
        }
    }

    /**
     * Maps the saved touch point to a line and then to a character offset in contentView's text,
     * and opens the dialog there with vibration on.
     */
    public static void showEditAtTouch(RealtimeTranscriptionFragment fragment) {
        Layout layout = fragment.contentView.getLayout();
        int line = layout.getLineForVertical(fragment.touchY);
        int offset = layout.getOffsetForHorizontal(line, fragment.touchX);
        new StringBuilder("line:").append(line).append(",index:").append(offset);
        fragment.showEditDialog(offset, true);
    }

    /**
     * Auto-scrolls only when no edit dialog is open, editing has timed out, the user is not
     * scrolling and no search is active.
     */
    private void scrollToBottomIfIdle() {
        if (isDialogShowing()) {
            return;
        }
        if (editing) {
            return;
        }
        if (!userScrolling && !searchActive) {
            contentScrollView.fullScroll(View.FOCUS_DOWN);
        }
    }

    public final boolean isDialogShowing() {
        return editDialog != null && editDialog.isShowing();
    }

    /**
     * 弹出语言选择对话框
     */
    public final void showLanguageDialog() {
        LanguageSwitchDialog dialog = new LanguageSwitchDialog(this.activity);
        // Each choice switches the language only if it differs, then reports its own event.
        dialog.listener = new LanguageSwitchDialog.OnLanguageSelected() {

            @Override
            public void onEnglish() {
                switchLanguage(RealtimeTranscriptionFragment.this, "en");
                ((AsrPresenter) getPresenterForEnglish(RealtimeTranscriptionFragment.this)).reportEvent("3");
            }

            @Override
            public void onChinese() {
                switchLanguage(RealtimeTranscriptionFragment.this, "cn");
                ((AsrPresenter) getPresenterForChinese(RealtimeTranscriptionFragment.this)).reportEvent("2");
            }
        };
        dialog.show();
    }

    /**
     * Request code 102 goes with the storage permission.
     */
    private void requestSdcardPermission(View view) {
        ToastUtil.showResText(R.string.record_sdcard);
        PermissionRequester.request(this, 102, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The icon changes only for "cn" or "en", and the presenter gets whatever value the session
     * stored.
     */
    public final void updateLanguageIcon(String language) {
        this.asrClient.setLanguage(language);
        String current = this.asrClient.language;
        if (!current.equals("cn")) {
            if (current.equals("en")) {
                languageIcon.setImageResource(R.mipmap.ic_english);
            }
        } else {
            languageIcon.setImageResource(R.mipmap.ic_chinese);
        }
        ((AsrPresenter) presenter).setLanguage(this.asrClient.language);
    }

    /**
     * Marks that no recording is active, disables the edit controls and clears the search.
     */
    public final void resetState() {
        voiceTitle = null;
        currentAppFileId = null;
        updateEditButtons();
        clearSearch();
    }

    /**
     * Edit controls are usable only while a recording is active; disabled ones show at 0.6 alpha.
     */
    public final void updateEditButtons() {
        setEnabledAlpha(currentAppFileId != null, editIcon);
        setEnabledAlpha(currentAppFileId != null, editTextView);
        setEnabledAlpha(currentAppFileId != null, editLayout);
        editLayout.setEnabled(currentAppFileId != null);
        editLayout.setClickable(currentAppFileId != null);
    }

    public static void setEnabledAlpha(boolean enabled, View view) {
        view.setAlpha(enabled ? 1.0F : 0.6F);
    }

    /**
     * visibility is a View constant, 0 for VISIBLE or 8 for GONE; views that are not bound yet are
     * skipped.
     */
    public final void showNetworkTip(int visibility, String text) {
        if (tipLayout != null) {
            tipLayout.setVisibility(visibility);
        }
        if (errorTipView != null) {
            errorTipView.setText(text);
        }
    }

    public final void setTitleText(String text) {
        TextView tv = this.titleView;
        if (tv != null) {
            tv.setText(text);
        }
    }

    private void hideTipLayout() {
        if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    public final void hideKeyboard() {
        if (activity != null) {
            AppUtils.hideKeyboard(activity, searchInput);
        }
    }

    /**
     * Ignored until initData has run, and when the activity's availability check fails. Otherwise
     * onRecordClick is called, but only when neither this fragment nor RecordAudioFragment has a
     * recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartRecordEvent event) {
        if (!initialized) {
            return;
        }

        TranscriptionActivity transcriptionActivity = (TranscriptionActivity) getActivity();
        if (transcriptionActivity != null) {
            // 检查是否满足录音条件
            if (!transcriptionActivity.isRecordingAvailable(false)) {
                return;
            }
            if (currentAppFileId == null && RecordAudioFragment.Companion.getCurrentRecordId() == null) {
                onRecordClick(); // 开始录音
            }
        }
    }

    /**
     * event.hash is read as the delay in milliseconds. The tip hides only when connected and the
     * delay is at least 0 and under 1000; a delay of 1500 keeps it visible, with 1500 in its text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pingEvent(HashedKey event) {
        boolean connected = NetworkUtils.isConnected();
        int visibility = 0;
        String text;
        if (!connected) {
            text = "无网络连接";
        } else {
            long delay = event.hash;
            // 延迟在一秒以内时隐藏提示
            if (delay >= 0L && delay < 1000L) {
                visibility = 8;
            }
            text = "当前网络不稳定，延迟" + event.hash + "毫秒";
        }
        showNetworkTip(visibility, text);
    }

    /**
     * Checks run in order: audio permission, storage permission, then the activity's availability
     * check. Each permission dialog's next button requests the permission, and
     * onPermissionsGranted calls this again. After that, IDLE starts, PAUSE resumes unless the
     * microphone is busy or a pause is still settling, RECORDING pauses, and other states are
     * ignored.
     */
    public final void onRecordClick() {
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity(), 104);
            permissionDialog.setTitleRes(R.string.permission_request_audio);
            permissionDialog.setContent(R.string.permission_ast_record);
            permissionDialog.nextListener = view -> this.requestRecordPermission(view);
            permissionDialog.show();
            return;
        }

        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionDialog permissionDialog = new PermissionDialog(getActivity(), 102);
            permissionDialog.setTitleRes(R.string.permission_request_sdcard);
            permissionDialog.setContent(R.string.permission_person_sdcard);
            permissionDialog.nextListener = view -> this.requestSdcardPermission(view);
            permissionDialog.show();
            return;
        }

        if (!((TranscriptionActivity) this.getActivity()).isRecordingAvailable(true)) {
            return;
        }

        switch (recordManager.getState()) {
            case IDLE:
                if (!AppUtils.isRecordingAvailable()) {
                    ToastUtil.showBottomToast("其他APP正在使用麦克风录音！");
                    return;
                }
                onRecordStart();
                break;
            case PAUSE:
                if (!AppUtils.isRecordingAvailable()) {
                    ToastUtil.showBottomToast("其他APP正在使用麦克风录音！");
                    return;
                }
                if (pausing) {
                    ToastUtil.showBottomToast("您点得太快了。");
                    return;
                }
                resumeRecording();
                break;
            case RECORDING:
                pauseRecording();
                break;
            default:
                break;
        }
    }

    /**
     * The recorder is set up, a new file made, the session reset, the recorder started and the
     * timer restarted; any old session is then stopped and detached. Text state and name lists are
     * cleared, and the title comes from the current date and time. Then the callback is attached,
     * the session started, and a fresh cache built and saved. currentAppFileId is set last, which
     * enables the edit controls.
     */
    private void onRecordStart() {
        FloatingViewHelp.get().setTypeRealtime();
        FloatingViewHelp.get().markStateRecording();
        ((TranscriptionActivity) getActivity()).keepScreenOn();
        isIdle_flag = false;
        setupRecorder();
        langStatusSet.clear();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日实时转写HHmm");
        String date = simpleDateFormat.format(new Date());
        recordFile = new File(StoragePaths.getAstDir() + File.separator + AppUtils.buildTimestampFileName(".mp3"));
        asrClient.reset();
        recordManager.start(recordFile.getAbsolutePath());
        elapsedMillis = 0L;
        recordButton.removeCallbacks(timerRunnable);
        recordButton.postDelayed(timerRunnable, 500L);

        if (asrClient != null) {
            asrClient.stopAndDisconnect();
            asrClient.listener = null;
        }

        contentView.setText("");
        resultBuffer = new StringBuffer(StringConstants.DEFAULT_TEXT);
        filterResultBuffer = new StringBuffer(StringConstants.DEFAULT_TEXT);
        wordList.clear();
        filterNameList.clearItems();
        personNameList.clearItems();
        pendingWordList = null;
        setTitleText(date);
        voiceTitle = date;
        showRecordingIndicator();
        AsrPresenter asrPresenter = (AsrPresenter) presenter;
        asrPresenter.voiceName = date;
        asrPresenter.fileName = recordFile.getName();
        ((AsrPresenter) presenter).setLanguage(asrClient.language);
        ((AsrPresenter) presenter).uploadStartTime = System.currentTimeMillis();
        ((AsrPresenter) presenter).uploadEndTime = System.currentTimeMillis();
        AsrSession session = asrClient;
        // Re-attached after being cleared above, before the session starts.
        session.listener = recognitionCallback;
        session.start();
        ((AsrPresenter) presenter).fetchResult(asrClient.sessionId);
        audioRecordCache = new AudioRecordCache(0);
        audioRecordCache.setId(null);
        audioRecordCache.setAppFileId(recordFile.getName());
        audioRecordCache.setUploadStartTime(((AsrPresenter) presenter).uploadStartTime);
        audioRecordCache.setUploadEndTime(((AsrPresenter) presenter).uploadEndTime);
        audioRecordCache.setVoiceName(((AsrPresenter) presenter).voiceName);
        audioRecordCache.setLanStatus(langStatusSet);
        audioRecordCache.setResultDtoList(wordList);
        audioRecordCache.setCreateTime(DateUtils2.formatDefault(new Date()));
        audioRecordCache.setVoiceId(null);
        AudioRecordStore.save(audioRecordCache);

        currentAppFileId = audioRecordCache.getAppFileId();
        currentVoiceName = audioRecordCache.getVoiceName();
        updateEditButtons();
    }

    public final void showRecordingIndicator() {
        if (recordingIndicator != null) {
            recordingIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops sending, pauses the recorder and posts progress with 1 as the first argument. An IO
     * task then waits one second, disconnects the session and clears pausing.
     */
    public final void pauseRecording() {
        asrClient.stopSending();
        pausing = true;
        ((AsrPresenter) presenter).reportEvent("7");
        FloatingViewHelp.get().markStatePause();
        recordManager.pause();
        EventBus eventBus = EventBus.getDefault();
        RecordProgressEvent event = RecordProgressEvent.obtain();
        event.set(1, recordedBytes);
        eventBus.post(event);
        Schedulers.io().scheduleDirect(new Function0<Unit>() {
            public final Unit pauseAndReset() {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                asrClient.stopAndDisconnect();
                resetPausing(RealtimeTranscriptionFragment.this);
                return null;
            }

            @Override
            public Unit invoke() {
                return pauseAndReset();
            }
        }::invoke);
    }

    public final void onResumeRecord() {
        resumeRecording();
    }

    public final void onPauseRecord() {
        pauseRecording();
    }

    public final void notifyActivity(boolean isAllow) {
        ((TranscriptionActivity) getActivity()).startFloatingMode(isAllow);
    }

    /**
     * After a save: the recording screen closes when the save was asked for by closing it.
     */
    public final void exitRecording(boolean isClose) {
        if (isClose && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * During a recording, asks whether to continue in the background. Confirm starts floating
     * mode. Cancel clears the recording state, removes its cache entries, finishes saving and
     * leaves without floating mode. Without a recording it leaves at once.
     */
    public final void confirmExit() {
        if (!isNotRecording()) {
            TipDialog2 tipDialog2 = new TipDialog2(activity);
            tipDialog2.withTitleAndContent("提示", "是否在后台继续录音？");
            tipDialog2.withConfirmText("继续录音");
            tipDialog2.withCancelText("取消录音");
            tipDialog2.customHeight = DisplayUtil.dpToPxRounded(150.0f);
            tipDialog2.clickListener = new CommonDialog.DialogClickListener() {
                @Override
                public boolean onConfirm() {
                    notifyActivity(true);
                    return true;
                }

                @Override
                public boolean onCancel() {
                    voiceTitle = null;
                    currentAppFileId = null;
                    refreshEditButtons(RealtimeTranscriptionFragment.this);
                    updateFilterIcon(AppConfig.filterEnabled);
                    FloatingViewHelp.get().markStateFinish();
                    deleteRecordCache();
                    AudioRecordStore.remove(audioRecordCache);
                    finishSaving();
                    notifyActivity(false);
                    return true;
                }
            };
            tipDialog2.withCloseIcon();
            tipDialog2.show();
            return;
        }
        notifyActivity(false);
    }

    /**
     * Both reset helpers return false whatever the state.
     */
    public static boolean resetPausing(RealtimeTranscriptionFragment fragment) {
        fragment.pausing = false;
        return false;
    }

    public static boolean resetEditing(RealtimeTranscriptionFragment fragment) {
        fragment.editing = false;
        return false;
    }

    /**
     * These static accessors let the helper classes and inner callbacks reach fragment state.
     */
    public static boolean isFilterMode(RealtimeTranscriptionFragment fragment) {
        return fragment.filterMode;
    }

    public static boolean isSearchActive(RealtimeTranscriptionFragment fragment) {
        return fragment.searchActive;
    }

    public static boolean isEditDialogShowing(RealtimeTranscriptionFragment fragment) {
        return fragment.isDialogShowing();
    }

    public static AstConvertingEditDialog getEditDialog(RealtimeTranscriptionFragment fragment) {
        return fragment.editDialog;
    }

    public static Context getGuideContext(RealtimeTranscriptionFragment fragment) {
        return fragment.activity;
    }

    public static Context getToastContext(RealtimeTranscriptionFragment fragment) {
        return fragment.activity;
    }

    public static Context getSwitchDialogContext(RealtimeTranscriptionFragment fragment) {
        return fragment.activity;
    }

    public static Context getAutoSwitchDialogContext(RealtimeTranscriptionFragment fragment) {
        return fragment.activity;
    }

    public static Context getFinishDialogContext(RealtimeTranscriptionFragment fragment) {
        return fragment.activity;
    }

    public static void refreshContentHighlight(RealtimeTranscriptionFragment fragment, boolean show) {
        fragment.refreshContentText(show);
    }

    public static void refreshEditButtons(RealtimeTranscriptionFragment fragment) {
        fragment.updateEditButtons();
    }

    /**
     * Stores the word list and the record file's size as JSON in preferences under the file id;
     * recordFile must be set.
     */
    public static void saveRecordCache(RealtimeTranscriptionFragment fragment) {
        long fileSize = AudioUtil.getFileSize(fragment.recordFile.getAbsolutePath());
        PrefsUtils.putString(fragment.audioRecordCache.getAppFileId(),
                new Gson().toJson(new AstRecordCache(fragment.wordList, fileSize)));
    }

    public static BasePresenter getPresenterForData(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForEdit(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForSave(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForEnglish(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForChinese(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForSid(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static BasePresenter getPresenterForSidUpdate(RealtimeTranscriptionFragment fragment) {
        return fragment.presenter;
    }

    public static int getLongPressDelay(RealtimeTranscriptionFragment fragment) {
        return fragment.longPressDelay;
    }

    public static int getResetEditingDelay(RealtimeTranscriptionFragment fragment) {
        return fragment.resetEditingDelay;
    }

    public static Runnable getLongPressRunnable(RealtimeTranscriptionFragment fragment) {
        return fragment.longPressRunnable;
    }

    public static Runnable getResetEditingRunnable(RealtimeTranscriptionFragment fragment) {
        return fragment.resetEditingRunnable;
    }

    public static int getTouchX(RealtimeTranscriptionFragment fragment) {
        return fragment.touchX;
    }

    public static int setTouchX(RealtimeTranscriptionFragment fragment, int touchX) {
        fragment.touchX = touchX;
        return touchX;
    }

    public static int getTouchY(RealtimeTranscriptionFragment fragment) {
        return fragment.touchY;
    }

    public static int setTouchY(RealtimeTranscriptionFragment fragment, int touchY) {
        fragment.touchY = touchY;
        return touchY;
    }

    public static int setTouchRawY(RealtimeTranscriptionFragment fragment, int touchRawY) {
        fragment.touchRawY = touchRawY;
        return touchRawY;
    }

    public static String setPartialText(RealtimeTranscriptionFragment fragment, String partialText) {
        fragment.partialText = partialText;
        return partialText;
    }

    public static void updateNetworkTip(RealtimeTranscriptionFragment fragment, int type, String content) {
        fragment.showNetworkTip(type, content);
    }

    public static ChunkedList getFilterNameList(RealtimeTranscriptionFragment fragment) {
        return fragment.filterNameList;
    }

    public static ChunkedList getPersonNameList(RealtimeTranscriptionFragment fragment) {
        return fragment.personNameList;
    }

    /**
     * Colours each non-empty name from its start offset over the length of its content; offsets
     * outside the text make setSpan throw.
     */
    public final void applyHighlightSpans(SpannableStringBuilder style, List<PersonNameEntity> persons) {
        for (PersonNameEntity person : persons) {
            if (!person.getContent().isEmpty()) {
                style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_df852d)), person.getStartIndex(), person.getStartIndex() + person.getContent().length(), 33);
            }
        }
    }

    /**
     * Grey background plus the given text colour over the range from start to end.
     */
    public static void applyHighlightSpan(SpannableStringBuilder style, String color, int start, int end) {
        style.setSpan(new BackgroundColorSpan(Color.parseColor("#c8c8c8")), start, end, 33);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, 33);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102 || requestCode == 104) {
            goToSettingsIfDenied(this, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Runs the click again, so the next check or the recording itself follows.
        onRecordClick();
    }

    /**
     * Handles the session's result, connect and disconnect callbacks; lastSid holds the last sid
     * passed to the presenter.
     */
    private class RecognitionCallback implements AsrCallback<Aiist> {
        public String lastSid;

        RecognitionCallback() {
            new Gson();
        }

        /**
         * When nothing has been recognised yet (no words and no pending words), a non-cancellable
         * dialog with only a confirm button replaces the suggestion. Its confirm drops this
         * recording and switches to RecordAudioFragment. Otherwise a suggestion dialog offers to
         * switch or wait, and choosing wait keeps it closed until the next result. Both dialogs
         * are built once and then reused.
         */
        private void showSwitchTip() {
            if (wordList.isEmpty() && pendingWordList == null) {
                if (switchSuggestDialog != null) {
                    switchSuggestDialog.dismiss();
                }
                if (autoSwitchDialog == null) {
                    TipDialog2 dialog = new TipDialog2(getAutoSwitchDialogContext(RealtimeTranscriptionFragment.this));
                    dialog.withTitleAndContent("提示", "目前实时转写无空余资源\n将为您切换至录音转写模式");
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    dialog.confirmVisibility = 0;
                    dialog.cancelVisibility = 8;
                    dialog.clickListener = new CommonDialog.DialogClickListener() {

                        @Override
                        public boolean onConfirm() {
                            if (getActivity() instanceof TranscriptionActivity) {
                                finishSaving();
                                deleteRecordCache();
                                AudioRecordStore.remove(audioRecordCache);
                                ((TranscriptionActivity) getActivity()).selectPage(RecordAudioFragment.class);
                            }
                            return true;
                        }
                    };
                    dialog.customHeight = DisplayUtil.dpToPxRounded(150.0f);
                    autoSwitchDialog = dialog;
                    autoSwitchDialog.setCancelable(false);
                }

                if (!autoSwitchDialog.isShowing()) {
                    autoSwitchDialog.show();
                }
                return;
            }
            if (switchSuggestDialog == null) {
                TipDialog2 dialog = new TipDialog2(getSwitchDialogContext(RealtimeTranscriptionFragment.this));
                dialog.withTitleAndContent("提示", "目前实时转写无空余资源\n建议切换至录音转写模式");
                dialog.withCancelText("继续等待");
                dialog.withConfirmText("切换");
                dialog.clickListener = new CommonDialog.DialogClickListener() {

                    @Override
                    public boolean onConfirm() {
                        if (getActivity() instanceof TranscriptionActivity) {
                            finishSaving();
                            deleteRecordCache();
                            AudioRecordStore.remove(audioRecordCache);
                            ((TranscriptionActivity) getActivity()).selectPage(RecordAudioFragment.class);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel() {
                        switchDialogCancelled = true;
                        return true;
                    }
                };
                dialog.customHeight = DisplayUtil.dpToPxRounded(150.0f);
                switchSuggestDialog = dialog;
            }
            if (!switchSuggestDialog.isShowing() && !switchDialogCancelled) {
                switchSuggestDialog.show();
            }
        }

        private void refreshHighlight() {
            refreshContentHighlight(RealtimeTranscriptionFragment.this, isSearchActive(RealtimeTranscriptionFragment.this));
        }

        private void hideTip() {
            tipLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResult(Aiist responseData) {
            if (currentAppFileId != null) {
                switchDialogCancelled = false;
                if (switchSuggestDialog != null) {
                    switchSuggestDialog.dismiss();
                }
                responseData.getResult().getCn().getSt().setCorrectionTime(asrClient.lagMillis);
                AstStrResult astStrResult = responseData.getTranslateContent(wordList.isEmpty());
                boolean isFinalResult = responseData.isFinalResult();
                AstResult result = responseData.getResult();
                if (isFinalResult) {
                    pendingWordList = null;
                    String string = astStrResult.getResultString();
                    if (!string.trim().isEmpty()) {
                        resultBuffer.append(string);
                    }
                    String filterString = astStrResult.getResultFilterString();
                    if (!filterString.trim().isEmpty()) {
                        filterResultBuffer.append(filterString);
                    }
                    if (result != null) {
                        wordList.addAll(astStrResult.getWordList());
                    }
                    if (!TextUtils.isEmpty(astStrResult.getResultString())) {
                        langStatusSet.add(responseData.getLang());
                    }
                    audioRecordCache.setLanStatus(langStatusSet);
                    audioRecordCache.setResultDtoList(wordList);
                    audioRecordCache.setFilterPersonNameList(getFilterNameList(RealtimeTranscriptionFragment.this).getItems());
                    audioRecordCache.setPersonNameList(getPersonNameList(RealtimeTranscriptionFragment.this).getItems());
                    AudioRecordStore.save(audioRecordCache);
                    getFilterNameList(RealtimeTranscriptionFragment.this).writeTo(filterResultBuffer);
                    getPersonNameList(RealtimeTranscriptionFragment.this).writeTo(resultBuffer);
                } else {
                    pendingWordList = astStrResult.getWordList();
                }

                // 未结束的识别结果作为临时文本追加显示
                String text = "";
                // Taken from the text kind on screen; a final result leaves it empty, which clears
                // the partial text.
                if (isFilterMode(RealtimeTranscriptionFragment.this)) {
                    if (!isFinalResult) {
                        text = astStrResult.getResultFilterString();
                    }
                } else {
                    if (!isFinalResult) {
                        text = astStrResult.getResultString();
                    }
                }

                setPartialText(RealtimeTranscriptionFragment.this, text);
                // View.post runs the redraw on the UI thread; search spans are drawn only while a
                // search is active.
                contentView.post(this::refreshHighlight);
                // The presenter is told only when the sid is non-empty and differs from the last
                // one.
                if (!TextUtils.isEmpty(responseData.getSid()) &&
                        getPresenterForSid(RealtimeTranscriptionFragment.this) != null &&
                        !responseData.getSid().equals(lastSid)) {
                    lastSid = responseData.getSid();
                    ((AsrPresenter) getPresenterForSidUpdate(RealtimeTranscriptionFragment.this)).onSidChanged(lastSid);
                }
            }
        }

        @Override
        public void onConnected() {
            View view = tipLayout;
            if (view != null) {
                // Hidden through a post, so the view is changed on the UI thread.
                view.post(this::hideTip);
            }
        }

        @Override
        public void onDisconnected(String message) {
            // Only status code 30009 brings up the switch tip; other codes do nothing here.
            String code = AsrSession.parseStatusCode(message);
            if (code.equals("30009")) {
                tipLayout.post(this::showSwitchTip);
            }
        }
    }

}
