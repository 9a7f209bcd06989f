/*
 * Screen that shows one imported recording: its transcript sections in a RecyclerView inside a
 * NestedScrollView, a scrollable waveform with a MediaPlayer behind it, and tools for search, word
 * filtering, section editing, renaming, exporting and full-text submission. parseParams reads the
 * record from the Intent and gives it to ImportAudioPresenter, and initData wires the views and
 * calls loadAudioFile to prepare the player and read the duration. While audio plays, two
 * Runnables on one Handler poll the player to refresh the time label, the section highlight and
 * the waveform scroll. Pausing stops the player and prepares it again without starting, so
 * needsResume lets the next play seek and start at once. When recordEntity.isFlag() is true,
 * playback and seeking are held between the presenter's sectionStartPos and sectionStopPos.
 */
package com.evledex.asrsdk.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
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
import ixbevio.UploadStatusView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.AppraiseRequest;
import com.evledex.asrsdk.bean.ast.AstDownloadEvent;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.DispatchDetailBean;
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

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.ApiUtil;
import unnamed.AppraiseCallback;
import unnamed.DisposeConsumer;
import unnamed.DisposeConsumer2;
import unnamed.DisposeConsumer3;
import unnamed.SaveConsumer;
import unnamed.SyncConsumer;
import unnamed.UpdateListFunction;
import unnamed.UpdateListFunction2;
import unnamed.AppUtils;
import unnamed.AstEditDialog;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.ConfirmDialog;
import unnamed.DateUtils;
import unnamed.DispatchDialog;
import unnamed.DispatchTaskDialog;
import unnamed.EditTextUtils;
import unnamed.TextFileUtils;
import kotlin.jvm.functions.Function1;
import unnamed.HintDialog;
import unnamed.ImportAudioPresenter;
import unnamed.StatusListener;
import unnamed.ItemEditStateEvent;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import unnamed.NavigationPopup;
import unnamed.PermissionDialog;
import unnamed.PermissionRequester;
import unnamed.PrefsUtils;
import unnamed.RecordReadEvent;
import unnamed.RefreshDetailEvent;
import unnamed.RefreshEvent;
import unnamed.RenameDialog;
import unnamed.RenameEvent;
import unnamed.Singleton;
import unnamed.SpeedIconDialog;
import unnamed.StatusBarUtils;
import unnamed.StringConstants;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.TranslateTextUtils;
import kotlin.Unit;
import unnamed.UploadStatusEvent;
import unnamed.UploadTaskManager;
import unnamed.AudioUtil;
import unnamed.VolumeData;
import unnamed.WaveCacheManager;
import org.greenrobot.eventbus.EventBus;

/**
 * 导入记录详情页，包含音频或者任务的详情
 */
public class ImportAudioDetailActivity extends BaseCommonActivity implements View.OnClickListener, StatusListener, DispatchDialog.TaskLoader, AstEditDialog.PlayerCallback, EasyPermissions.PermissionCallbacks {
    /**
     * Prefix joined with the record id to form the PrefsUtils key that stores the filter switch
     * for each record, for example "word_filter_" plus id "42". initData reads it with a default
     * of TRUE, and onFilterToggled writes it back.
     */
    public static String wordFilterKeyPrefix = "word_filter_";
    public TextView tipView;
    public ImageView speedButtonIcon;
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
    public View searchAndSwitchLayout;
    public View bottomLayout;
    public View searchIconLayout;
    public ImageView searchIconView;
    public TextView searchTextView;
    public View pcmLineView;
    public ProgressBar downloadProgress;
    public TextView audioLoadingText;
    public TextView navigationText;
    public View uploadStatusLayout;
    public View contentLayout;
    /**
     * Wall-clock time of the last seek caused by dragging the waveform. setupScrollListener
     * compares against it so that drag seeks happen at most once every 100 ms.
     */
    private long lastScrollTime;
    /**
     * Mirror of filterSwitch. getSectionsText uses it to choose filtered or raw section text, and
     * the edit dialog receives it when it is bound to a section.
     */
    private boolean isFilterEnabled;
    private DispatchTaskDialog exportDialog;
    private DispatchDialog dispatchDialog;
    private AppraiseDialog appraiseDialog;
    private ConfirmDialog noticeDialog;
    public View renameButton;
    public EditText inputEditText;
    /**
     * Record taken from the Intent in parseParams. Nearly every method reads it, and its isFlag()
     * value switches playback, the title bar and saving into the section-limited task mode.
     */
    public ConvertRecordEntity recordEntity;
    /**
     * Created in initData before loadAudioFile prepares it. onDestroy stops, releases and nulls
     * it, which is why onStop checks it for null.
     */
    public MediaPlayer mediaPlayer;
    public String playingPath;
    /**
     * Fetched from the player once, on API 23 and up, and then reused. Each start and each speed
     * change writes playbackSpeed into it and applies it to the player.
     */
    public PlaybackParams playbackParams;
    /**
     * Position in milliseconds where playback resumes or is shown. Most writes go through
     * setLastPosition, but playAt writes it directly when it clamps the position into the section.
     */
    public int playPosition;
    /**
     * Index of this record in the calling list, read from the "position" extra with a default of
     * -1. It is sent back in ItemEditStateEvent and UploadStatusEvent.
     */
    private int listPosition;
    private NavigationPopup navigationPopup;
    private int uploadState;
    private AstEditDialog sectionEditDialog;
    private TextView submitText;
    private UploadStatusView uploadController;
    /**
     * Last position that updatePlayPosition passed on to the adapter. The edit dialog captures it
     * when it opens and restores it when it closes.
     */
    private long currentPlayTime;
    public NestedScrollView scrollView;
    public RecyclerView sectionList;
    public TextView timeText;
    public ImageView playButton;
    public AsrWaveView waveView;
    public AudioProgressView progressView;
    public CheckBox filterSwitch;
    /**
     * True while the export or section edit dialog is open. onKeyboardLayoutChanged then leaves
     * the search input bar hidden when the keyboard appears for the dialog's own field.
     */
    private boolean isDialogShowing = false;
    private boolean autoUpload = false;
    /**
     * The first callback receives a section's play time when the user picks a section. It stores
     * that time, refreshes the UI, then starts playback from there or seeks the running player.
     * The second callback receives a 0-based match index and the match count, so index 2 of 10
     * shows as "3/10".
     */
    public SectionAdapter sectionAdapter = new SectionAdapter(new Function1<Long, Unit>() {
        @Override
        public final Unit invoke(Long o1) {
            Long l1 = (Long) o1;
            ImportAudioDetailActivity.setLastPositionOf(ImportAudioDetailActivity.this, l1.intValue());
            ImportAudioDetailActivity.updatePlayPositionOf(ImportAudioDetailActivity.this, (long) ImportAudioDetailActivity.this.playPosition);
            // When idle, playVoiceFile starts from the stored playPosition. When already playing,
            // playVoiceFile would pause instead, so the running player is only seeked.
            if (!ImportAudioDetailActivity.this.mediaPlayer.isPlaying()) {
                ImportAudioDetailActivity.this.playVoiceFile(ImportAudioDetailActivity.this.recordEntity.getVoiceFilePath());
            } else {
                ImportAudioDetailActivity.this.mediaPlayer.seekTo(ImportAudioDetailActivity.this.playPosition);
            }
            return null;
        }
    }, new Function2<Integer, Integer, Unit>() {
        @Override
        public final Unit invoke(Integer o1, Integer o2) {
            Integer integer = (Integer) o1;
            Integer integer1 = (Integer) o2;
            ImportAudioDetailActivity.this.searchNumText.setText((integer.intValue() + 1) + "/" + integer1);
            return null;
        }
    });
    /**
     * Subtracted from every position that setLastPosition stores. With its value of 0, the stored
     * position equals the argument.
     */
    private int positionOffset = 0;
    // 播放速度
    public float playbackSpeed = 1f;
    public boolean isSearchActive = false;
    public boolean isStopRequested = false;
    /**
     * Set by onPlayerPrepared when the player was prepared without auto start. playVoiceFile then
     * knows it can seek and start directly instead of preparing again.
     */
    public boolean needsResume = false;
    /**
     * Edge detector for the keyboard listener, so the bar swaps in onKeyboardLayoutChanged run
     * once per show or hide, not on every layout pass.
     */
    private boolean isKeyboardHidden = true;
    public Handler handler = new Handler();
    private long nextSyncTimestamp = 0L;

    /**
     * 音频进度刷新延迟
     */
    private final int defaultDelay = 50;
    /**
     * Interval in milliseconds between waveform scroll updates. selectSpeed divides the 50 ms
     * default by the speed, so 2.0x gives 25 ms and 0.5x gives 100 ms, which keeps the scroll
     * smooth relative to the audio.
     */
    private int progressUpdateDelay = defaultDelay;
    public Runnable positionUpdater;
    public Runnable waveUpdater;
    /**
     * Top offset of each laid-out section row inside the list, paired by index with itemTextViews.
     * initData hands both lists to the adapter through bindScrollViews, and itemLayoutListener
     * refills them in place so the adapter keeps seeing the same list objects.
     */
    private List<Integer> itemOffsets = new ArrayList<>();
    private List<TextView> itemTextViews = new ArrayList<>();
    private int scrollOffset = 0;
    private ViewTreeObserver.OnGlobalLayoutListener itemLayoutListener;
    private String pendingText = null;
    /**
     * Two flags for the separate downloads of the audio file and the wave file. Each is set by
     * onEvent, and the second one to finish triggers loadAudioFile.
     */
    private boolean isAudioDownloaded = false;
    private boolean isWaveDownloaded = false;
    /**
     * Pixel range on waveView that covers the current section, computed from the section bounds in
     * updateHighlightRange.
     */
    private int highlightStartX = 0;
    private int highlightEndX = 0;
    /**
     * Cached duration in milliseconds. A value of 0 means it is not known yet, so getDuration
     * computes it again.
     */
    private int durationMs = 0;
    /**
     * Set when the content becomes visible in showUploadComplete. onBackPressed adds the span from
     * here to the back press to the stored viewing time.
     */
    private long viewStartTime = 0;
    private long viewEndTime = 0;
    public boolean shouldShowAppraise = false;

    /**
     * The constructor builds the three callbacks that capture this activity: the position poller,
     * the waveform poller and the one-shot row measurer.
     */
    public ImportAudioDetailActivity() {
        this.positionUpdater = new Runnable() {
            @Override
            public final void run() {
                // Runs every 500 ms while the player is playing. It stops rescheduling as soon as
                // the player stops, so every fresh start has to post it again, as onPlayerPrepared
                // and playVoiceFile do.
                ImportAudioDetailActivity.updatePlayPositionOf(ImportAudioDetailActivity.this, (long) ImportAudioDetailActivity.this.mediaPlayer.getCurrentPosition());
                if (ImportAudioDetailActivity.this.mediaPlayer.isPlaying()) {
                    ImportAudioDetailActivity.this.handler.postDelayed(ImportAudioDetailActivity.this.positionUpdater, 500L);
                }
            }
        };
        this.waveUpdater = new Runnable() {
            @Override
            public final void run() {
                // Scrolls the waveform to the played fraction. For example, 30 000 ms of 120 000
                // ms is 0.25, so a 4000 px wide waveView scrolls to 1000 px. It then repeats every
                // progressUpdateDelay ms while playing.
                ImportAudioDetailActivity.this.scrollToRatio((float) ImportAudioDetailActivity.this.mediaPlayer.getCurrentPosition() / ImportAudioDetailActivity.getTotalDuration(ImportAudioDetailActivity.this));
                if (ImportAudioDetailActivity.this.mediaPlayer.isPlaying()) {
                    ImportAudioDetailActivity.this.handler.postDelayed(ImportAudioDetailActivity.this.waveUpdater, ImportAudioDetailActivity.getSeekStepDelay(ImportAudioDetailActivity.this));
                }
            }
        };
        this.itemLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Rows have no height before the first layout, so the pass waits for a real
                // height. The listener removes itself only after a full measurement, so
                // registerItemLayoutListener must be called again whenever the rows change.
                if (ImportAudioDetailActivity.this.sectionList.getHeight() > 0) {
                    ImportAudioDetailActivity.this.sectionList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ImportAudioDetailActivity.getItemOffsets(ImportAudioDetailActivity.this).clear();
                    ImportAudioDetailActivity.getItemTextViews(ImportAudioDetailActivity.this).clear();
                    // Cumulative top offset of every laid-out item
                    int height = 0;
                    for (int i = 0; i < ImportAudioDetailActivity.this.sectionList.getChildCount(); i++) {
                        String s = "item height--->" + i + ":" + ImportAudioDetailActivity.this.sectionList.getChildAt(i).getHeight();
                        // The offset is stored before adding the row's height, so rows 120, 80 and
                        // 200 px tall give offsets 0, 120 and 200.
                        ImportAudioDetailActivity.getItemOffsets(ImportAudioDetailActivity.this).add(height);
                        height += ImportAudioDetailActivity.this.sectionList.getChildAt(i).getHeight();
                        ImportAudioDetailActivity.getItemTextViews(ImportAudioDetailActivity.this).add(ImportAudioDetailActivity.this.sectionList.getChildAt(i).findViewById(R.id.tv_section_content));
                    }
                }
            }
        };
    }

    /**
     * Leaves search mode completely: hides the match index and input bars, empties the query,
     * clears isSearchActive, enables the filter switch again (search disables it) and removes the
     * adapter's highlights.
     */
    private void resetSearch() {
        searchIndexView.setVisibility(View.GONE);
        inputRootView.setVisibility(View.GONE);
        inputEditText.setText("");
        isSearchActive = false;
        filterSwitch.setEnabled(true);
        sectionAdapter.clearSearch();
    }

    private void playCurrentVoice() {
        playVoiceFile(recordEntity.getVoiceFilePath());
    }

    /**
     * Static accessors like this one are called by the anonymous listeners in this class, for
     * example waveUpdater and the edit dialog's dismiss handler.
     */
    public static int getTotalDuration(ImportAudioDetailActivity activity) {
        return activity.getDuration();
    }

    public static AstEditDialog setSectionDialog(ImportAudioDetailActivity activity, AstEditDialog dialog) {
        activity.sectionEditDialog = dialog;
        return dialog;
    }

    /**
     * Opened by the appraise dialog's result callback with an image resource and a message.
     * Confirming the notice calls finish, so the screen closes after feedback.
     */
    private void showNoticeDialog(int imageResId, String content) {
        noticeDialog = new ConfirmDialog(context, imageResId, content, this::finish);
        noticeDialog.show();
    }

    /**
     * Central place where a position is turned into UI. In section mode, reaching sectionStopPos
     * ends playback with a play icon and stopPlayback. Otherwise it sets the play, pause or
     * unavailable icon, writes the "elapsed / total" label, moves the adapter highlight and drives
     * the edit dialog. Callers pass -1 to refresh without a real position; -1 / 1000 is 0 in
     * integer division, so the label shows zero.
     */
    private void updatePlayPosition(long pos) {
        if (recordEntity.isFlag() && pos >= ((ImportAudioPresenter) presenter).sectionStopPos) {
            if (!recordEntity.voiceExists()) {
                playButton.setImageResource(R.mipmap.ic_record_can_not_play);
            } else {
                playButton.setImageResource(R.mipmap.ic_record_play);
            }

            timeText.setText(AppUtils.formatElapsedTime(pos / 1000) + " / " + AppUtils.formatElapsedTime(getDuration() / 1000));
            stopPlayback();
        } else {
            if (!recordEntity.voiceExists()) {
                playButton.setImageResource(R.mipmap.ic_record_can_not_play);
            } else {
                if (this.mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.mipmap.ic_record_pause);
                } else {
                    playButton.setImageResource(R.mipmap.ic_record_play);
                }
            }

            timeText.setText(AppUtils.formatElapsedTime(pos / 1000) + " / " + AppUtils.formatElapsedTime(getDuration() / 1000));
            this.currentPlayTime = pos;
            sectionAdapter.seekToPlayTime(pos);
            // When the edit dialog is playing its own section, positions inside its range update
            // its clock. The first position outside the range pauses the dialog, moves its cursor
            // to the end and stops the main player.
            if (sectionEditDialog != null && sectionEditDialog.playing && sectionEditDialog.isShowing()) {
                if (sectionEditDialog.seekIfInRange((int) pos)) {
                    sectionEditDialog.updateTime(pos);
                } else if (sectionEditDialog.playing) {
                    sectionEditDialog.pause();
                    sectionEditDialog.seekToEnd();
                    stopPlayback();
                }
            }
        }
    }

    /**
     * Detects the soft keyboard by comparing the root view height with the bottom of the visible
     * frame, treating a gap over 200 px as a keyboard. For example, 2340 minus 1500 gives 840,
     * which counts as shown. On show, the input bar replaces the bottom bars. On hide, the bars
     * come back and the bottom bar fades in through the animator.
     */
    private void onKeyboardLayoutChanged(ValueAnimator animator) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int rootHeight = getWindow().getDecorView().getRootView().getHeight();
        if (rootHeight - frame.bottom > 200) { // Keyboard shown
            if (isKeyboardHidden) {
                isKeyboardHidden = false;
                if (!isDialogShowing) {
                    inputRootView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    searchAndSwitchLayout.setVisibility(View.GONE);
                    searchIconLayout.setVisibility(View.GONE);
                }
            }
        } else { // Keyboard hidden
            if (!isKeyboardHidden) {
                inputRootView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                searchAndSwitchLayout.setVisibility(View.VISIBLE);
                searchIconLayout.setVisibility(View.VISIBLE);
                animator.start();
                isKeyboardHidden = true;
                // Closing the keyboard without any searched keyword exits search mode entirely.
                // Once results exist, the highlights and the index bar stay.
                if (!sectionAdapter.hasKeyword()) {
                    searchIndexView.setVisibility(View.GONE);
                    searchTextView.setText("搜索");
                    sectionAdapter.clearSearch();
                    searchIconView.setImageResource(R.mipmap.icon_ast_search);
                    inputEditText.clearFocus();
                    resetSearch();
                }
            }
        }
    }

    /**
     * Sets playPosition to the full duration so that playAt recognises the finished state and
     * restarts from 0 on the next press. The seek and UI refresh then park the player and the
     * label at the end.
     */
    private void onPlaybackCompleted(MediaPlayer completedMediaPlayer) {
        clearKeepScreenOn();
        sectionAdapter.pauseAutoScroll();
        setLastPosition(getDuration());
        mediaPlayer.seekTo(playPosition);
        updatePlayPosition(playPosition);
    }

    /**
     * Uses request code 102, which onPermissionsGranted and onPermissionsDenied check before
     * acting.
     */
    private void requestSdcardPermission(View view) {
        TranslateTextUtils.formatPermissionRationale(R.string.sdcard);
        PermissionRequester.requestPermissions(this, 102, PermissionRequester.storagePermissions);
    }

    /**
     * Undoes the 0.5 window dim applied when the navigation popup opens.
     */
    private void restoreWindowAlpha(WindowManager.LayoutParams layoutParams) {
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Spreads the switch state to the presenter, the local mirror, the per-record preference and
     * the adapter. This handler passes true as the adapter's second argument, whereas initData
     * passes false when it restores the saved state.
     */
    private void onFilterToggled(CompoundButton buttonView, boolean isChecked) {
        ((ImportAudioPresenter) presenter).filterMode = isChecked;
        isFilterEnabled = isChecked;
        PrefsUtils.put(String.format("%s%s", wordFilterKeyPrefix, recordEntity.getId()), isChecked);
        sectionAdapter.setFilterMode(isChecked, true);
    }

    private static void setVisibilityByText(ImageView view, String s) {
        view.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the email export request from the selected contacts list. Its type is 1 when the
     * stored filter preference under AstResultActivity.wordFilterPrefix is false and 0 otherwise,
     * with TRUE as the default. Success hands the results to the export dialog, and failure shows
     * the error text there.
     */
    private void shareByEmail(ConvertRecordEntity convertRecordEntity, List list) {
        ShareWithEmail shareWithEmail = new ShareWithEmail();
        shareWithEmail.setShareName(AppUtils.getTitle());
        shareWithEmail.setSourceDataType(2);
        shareWithEmail.setType(!(Boolean) PrefsUtils.get(String.format("%s%s", AstResultActivity.wordFilterPrefix, convertRecordEntity.getId()), Boolean.TRUE) ? 1 : 0);
        shareWithEmail.setSourceDataId(convertRecordEntity.getId());
        shareWithEmail.setUserId(AppUtils.getAccessToken());
        shareWithEmail.setDetails(list);
        ((ImportAudioPresenter) presenter).shareByEmail(shareWithEmail,
                items -> showExportItems(items),
                err -> setExportText(err));
    }

    /**
     * Dispatch details are shown only if the dispatch dialog is present and on screen. Otherwise
     * the result is dropped.
     */
    private void updateDispatchDialog(DispatchDetailBean detail) {
        if (dispatchDialog != null && dispatchDialog.isShowing()) {
            dispatchDialog.showDispatchDetail(detail);
        }
    }

    public static void setLastPositionOf(ImportAudioDetailActivity activity, int position) {
        activity.setLastPosition(position);
    }

    public static void updatePlayPositionOf(ImportAudioDetailActivity activity, long position) {
        activity.updatePlayPosition(position);
    }

    /**
     * Saves one edited section by one of three paths. Task mode (isFlag) sends the word request to
     * the server through saveEditedVoice. Records with editFlag 1 first sync the local word list
     * on the io thread, then call saveEditorVoice. All others rewrite the local word list only,
     * and the result reaches applySectionEdit. An empty record id stops the method before the
     * loading indicator appears.
     */
    public static void saveSectionEdit(ImportAudioDetailActivity activity, String newContent, List list, SectionBean section, int index) {
        if (TextUtils.isEmpty(activity.recordEntity.getId())) {
            ToastUtil.showBottomToast("数据异常");
            return;
        }
        activity.showDefaultLoading();
        if (activity.recordEntity.isFlag()) {
            // Empty new content sends an empty word list for this section, which clears its words
            // on the server.
            List list1 = TextUtils.isEmpty(newContent) ? new ArrayList<>() : list;
            ((ImportAudioPresenter) activity.presenter).saveEditedVoice(
                    activity.sectionAdapter.buildWordRequest(
                            activity.recordEntity.getAppFileID(),
                            activity.recordEntity.getId(),
                            list1),
                    activity.sectionAdapter.collectWordsReplacing(index, list),
                    true,
                    s -> activity.saveSectionAndNotify(list, section, index, s),
                    s -> activity.onSectionFailed(s));
            return;
        }
        if (((ImportAudioPresenter) activity.presenter).voice.getEditFlag() == 1) {
            List list6 = TextUtils.isEmpty(newContent) ? new ArrayList<>() : list;
            ImportAudioPresenter p1 = (ImportAudioPresenter) activity.presenter;
            List<ResultVoice.ResultDtoListBean> list6Words = activity.sectionAdapter.collectWordsReplacing(index, list6);
            // Local sync of the full word list runs on the io thread, independently of the server
            // save below, which has its own success and failure callbacks.
            Observable.just("").map(new UpdateListFunction2(p1, list6Words))
                    .doOnSubscribe(new DisposeConsumer2(p1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SyncConsumer(p1, list6Words));

            ((ImportAudioPresenter) activity.presenter).saveEditorVoice(
                    activity.sectionAdapter.buildWordRequest(
                            activity.recordEntity.getAppFileID(),
                            activity.recordEntity.getId(),
                            list6),
                    s -> activity.saveSectionAndRefresh(list, section, index, s),
                    s -> activity.onSectionSaveFailed(s));
            return;
        }
        List<ResultVoice.ResultDtoListBean> list3;
        if (TextUtils.isEmpty(newContent)) {
            // Empty content drops this section's words from the full list. If that was the only
            // section, a single empty word is kept as the next lines do.
            list3 = activity.sectionAdapter.collectWordsExcept(index);
            if (list3.isEmpty()) {
                // Keep at least one empty word so the record is not left without content
                list3.add(new ResultVoice.ResultDtoListBean().setWp("g").setContent(""));
            }
        } else {
            list3 = activity.sectionAdapter.collectWordsReplacing(index, list);
        }
        ImportAudioPresenter p1 = (ImportAudioPresenter) activity.presenter;
        BasePresenter.SuccessCallback<String> successCallback = (BasePresenter.SuccessCallback<String>) s -> activity.applySectionEdit(newContent, index, list, section, s);
        BasePresenter.ErrorCallback errorCallback = s -> activity.onEditFailed(s);
        Observable.just("").map(new UpdateListFunction(p1, list3))
                .doOnSubscribe(new DisposeConsumer(p1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveConsumer(p1, successCallback, list3, errorCallback));
    }

    /**
     * Second step of the local save path. Empty content removes the row and re-keys the play-time
     * lookups. For example, after removing index 1 from [A, B, C], C's first and last play times
     * point to 1. Otherwise the section bean is rebuilt from the new words. Either way the rows
     * are measured again, the dialog is closed and the presenter's searchable text is rebuilt.
     */
    private void applySectionEdit(String newContent, int index, List list, SectionBean section, String it) {
        if (TextUtils.isEmpty(newContent)) {
            sectionAdapter.removeAt(index);
            SectionAdapter adapter = sectionAdapter;
            // Rebuild the play-time to section index lookups after the removal
            int i = 0;
            for (Object item : adapter.getSections()) {
                int i2 = i + 1;
                // Index overflow guard taken from Kotlin's forEachIndexed form; the counter only
                // turns negative after Integer.MAX_VALUE items.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SectionBean bean = (SectionBean) item;
                adapter.playPosToItemPos.put(bean.getPlayTimeCaches().firstKey(), i);
                adapter.playPosToItemPos.put(bean.getPlayTimeCaches().lastKey(), i);
                adapter.filterPlayPosToItemPos.put(bean.getPlayTimeFilterCaches().firstKey(), i);
                adapter.filterPlayPosToItemPos.put(bean.getPlayTimeFilterCaches().lastKey(), i);
                i = i2;
            }
        } else {
            AstEditDialog.buildSection(list, section);
            sectionAdapter.notifyItemChanged(index);
        }
        registerItemLayoutListener();
        if (sectionEditDialog != null) {
            sectionEditDialog.hideKeyboard();
            if (sectionEditDialog.isShowing()) sectionEditDialog.dismiss();
            sectionEditDialog = null;
        }
        isDialogShowing = false;
        dismissLoading();
        ((ImportAudioPresenter) presenter).buildContentText(sectionAdapter.getSections());
    }

    private void setExportData(String exportTxt, List exportFiles) {
        exportDialog.showSearchResult(exportFiles, exportTxt);
    }

    /**
     * Resets the shared player onto the file and prepares it asynchronously. autoPlay decides
     * whether onPlayerPrepared starts playback or only sets needsResume. Looping is off so the
     * completion listener fires at the end.
     */
    private void preparePlayer(String voiceFilePath, boolean autoPlay) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(voiceFilePath);
        playingPath = voiceFilePath;
        mediaPlayer.prepareAsync();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(mp -> onPlayerPrepared(autoPlay, mp));
    }

    private void showContacts(List contacts) {
        exportDialog.showContacts(contacts);
    }

    private void saveSectionAndRefresh(List list, SectionBean section, int index, String it) {
        AstEditDialog.buildSection(list, section);
        sectionAdapter.notifyItemChanged(index);
        registerItemLayoutListener();
        sectionEditDialog.dismiss();
        dismissLoading();
        ToastUtil.showBottomToast("保存成功");
        EventBus.getDefault().post(new RenameEvent(recordEntity.getId(), recordEntity.getAppFileID(),
                getTitleText(),
                AppUtils.joinContentPreview(list)));
        ((ImportAudioPresenter) presenter).buildContentText(sectionAdapter.getSections());
    }

    /**
     * Before starting, any pending updaters are removed, so a second prepare cannot create two
     * polling chains. The player then seeks to playPosition and starts at playbackSpeed.
     */
    private void onPlayerPrepared(boolean autoPlay, MediaPlayer preparedMediaPlayer) {
        if (!autoPlay) {
            needsResume = true;
            return;
        }
        handler.removeCallbacks(positionUpdater);
        handler.removeCallbacks(waveUpdater);
        handler.post(positionUpdater);
        handler.post(waveUpdater);
        mediaPlayer.seekTo(playPosition);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (playbackParams == null) {
                playbackParams = mediaPlayer.getPlaybackParams();
            }
            // Setting playback params also starts playback
            playbackParams.setSpeed(this.playbackSpeed);
            mediaPlayer.setPlaybackParams(playbackParams);
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Action id 3 is EditorInfo.IME_ACTION_SEARCH, and other actions fall through unconsumed. A
     * query is run through the adapter only if the presenter's full content text contains it. A
     * miss resets search mode and shows a toast. The search action is consumed even when the query
     * is empty.
     */
    private boolean onSearchAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != 3) return false;
        String query = textView.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            ToastUtil.showBottomToast("搜索的内容不能为空");
        } else {
            String s2 = ((ImportAudioPresenter) presenter).getContentText();
            if (s2.isEmpty()) {
                ToastUtil.showBottomToast("暂无可供搜索的文字");
            } else if (s2.contains(query)) {
                AppUtils.hideKeyboard(this, inputEditText);
                filterSwitch.setEnabled(false);
                searchIndexView.setVisibility(View.VISIBLE);
                if (sectionAdapter.hasKeyword()) sectionAdapter.clearSearch();
                sectionAdapter.search(query);
                // The adapter's matchCount after search() gives the total shown in the centred
                // toast; gravity 17 is Gravity.CENTER.
                ToastUtil.showToast(String.format("本次搜索共 %d 条结果", Integer.valueOf(sectionAdapter.matchCount)), 17);
            } else {
                resetSearch();
                ToastUtil.showBottomToast("没有搜索到结果");
                sectionAdapter.clearSearch();
                AppUtils.hideKeyboard(this, inputEditText);
            }
        }
        return true;
    }

    /**
     * The ids match the entries built in showExportMenu: 264 copies the text, 265 writes and
     * shares a TXT file, 266 exports Word, 267 opens the email export dialog, and 268 exports Word
     * with the presenter flag set to true. Status "6" is reported after any choice.
     */
    private boolean onMoreMenuItem(ConvertRecordEntity convertRecordEntity, IconItem item) {
        switch (item.getId()) {
            case ((int) 264):
                AppUtils.copyToClipboard(context, ((ImportAudioPresenter) presenter).getContentText());
                ToastUtil.showBottomToast("内容已复制到剪切板");
                break;
            case ((int) 265):
                shareTextFile(TextFileUtils.write(AppUtils.sanitizeFileName(convertRecordEntity.getVoiceName()), ((ImportAudioPresenter) presenter).getContentText()));
                break;
            case ((int) 266):
                showLoading("正在生成word文件");
                ((ImportAudioPresenter) presenter).exportWordFile(convertRecordEntity, false);
                break;
            case ((int) 267):
                // The email dialog's first callback searches contacts by keyword through
                // requestExport, and its second sends the chosen contacts through shareByEmail.
                // The contact list starts loading right after the dialog is shown.
                exportDialog = new DispatchTaskDialog(this,
                        content -> requestExport(content), list -> shareByEmail(convertRecordEntity, list));
                exportDialog.show();
                isDialogShowing = true;
                exportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface di) {
                        ImportAudioDetailActivity.setDialogShowing(ImportAudioDetailActivity.this, false);
                    }
                });

                ImportAudioPresenter p1 = (ImportAudioPresenter) presenter;
                BasePresenter.SuccessCallback successCallback = (BasePresenter.SuccessCallback<List>) list -> showContacts(list);
                p1.loadContacts(successCallback);
                break;
            case ((int) 268):
                showLoading("正在生成word文件");
                ((ImportAudioPresenter) presenter).exportWordFile(convertRecordEntity, true);
                break;
            default:
                break;
        }
        ApiUtil.reportHandleStatus(convertRecordEntity.getId(), "6");
        return true;
    }

    public static boolean setDialogShowing(ImportAudioDetailActivity activity, boolean z) {
        activity.isDialogShowing = z;
        return z;
    }

    public static int getSeekStepDelay(ImportAudioDetailActivity activity) {
        return activity.progressUpdateDelay;
    }

    public static long setLastScrollTime(ImportAudioDetailActivity activity, long lastScrollTime) {
        activity.lastScrollTime = lastScrollTime;
        return lastScrollTime;
    }

    /**
     * The only place that derives playPosition from a raw player or UI position, by subtracting
     * positionOffset.
     */
    private void setLastPosition(int position) {
        playPosition = position - positionOffset;
        String s = "lastPosition:" + playPosition;
    }

    private void updateBottomAlpha(ValueAnimator valueAnimator) {
        bottomLayout.setAlpha((Float) valueAnimator.getAnimatedValue());
    }

    /**
     * Completion of the first prepare started by initMediaPlayer. It refreshes the icon and label
     * without starting playback and does not set needsResume, so the first play prepares the
     * player again.
     */
    private void onPlayerReady(MediaPlayer preparedMediaPlayer) {
        updatePlayPosition(-1L);
        playingPath = recordEntity.getVoiceFilePath();
    }

    private void onSearchNext(View view) {
        sectionAdapter.stepSearchIndex(true);
    }

    private void showExportItems(List items) {
        exportDialog.showSendResult(items);
    }

    private void saveSectionAndNotify(List list, SectionBean section, int index, String it) {
        AstEditDialog.buildSection(list, section);
        sectionAdapter.notifyItemChanged(index);
        registerItemLayoutListener();
        sectionEditDialog.dismiss();
        dismissLoading();
        EventBus.getDefault().post(new RenameEvent(recordEntity.getId(), recordEntity.getAppFileID(),
                getTitleText(),
                AppUtils.joinContentPreview(list)));
        ToastUtil.showBottomToast("保存成功");
        ((ImportAudioPresenter) presenter).buildContentText(sectionAdapter.getSections());
    }

    private boolean onSpeedItemClicked(SpeedIconItem item) {
        selectSpeed(item);
        return true;
    }

    public static List getItemOffsets(ImportAudioDetailActivity activity) {
        return activity.itemOffsets;
    }

    /**
     * Scrolls the outer NestedScrollView, not the RecyclerView, because nested scrolling is off
     * for the list. findViewByPosition returns null for rows without a view, and then no scroll
     * happens. The navigation popup closes either way.
     */
    private void scrollToPosition(int position) {
        View targetChild = sectionList.getLayoutManager().findViewByPosition(position);
        if (targetChild != null) {
            scrollView.smoothScrollTo(0, targetChild.getTop());
        }
        if (navigationPopup != null && navigationPopup.isShowing()) {
            navigationPopup.dismiss();
        }
    }

    private void onSearchPrev(View view) {
        sectionAdapter.stepSearchIndex(false);
    }

    public static List getItemTextViews(ImportAudioDetailActivity activity) {
        return activity.itemTextViews;
    }

    public static SectionAdapter getAdapter(ImportAudioDetailActivity activity) {
        return activity.sectionAdapter;
    }

    public static long getCurrentPlayTime(ImportAudioDetailActivity activity) {
        return activity.currentPlayTime;
    }

    private static void showDispatchLoadError(String err) {
        ToastUtil.showBottomToast("获取分派任务列表失败：".concat(String.valueOf(err)));
    }

    public static boolean isFilterEnabled(ImportAudioDetailActivity activity) {
        return activity.isFilterEnabled;
    }

    public static AstEditDialog getSectionDialog(ImportAudioDetailActivity activity) {
        return activity.sectionEditDialog;
    }

    private void setExportText(String exportTxt) {
        exportDialog.showSendError(exportTxt);
    }

    public static BasePresenter getPresenterForConfirm(ImportAudioDetailActivity activity) {
        return activity.presenter;
    }

    /**
     * Shows the export dialog's loading state, then fills it with contacts matching the typed
     * keyword or with the search error.
     */
    private void requestExport(String content) {
        exportDialog.showLoading();
        ((ImportAudioPresenter) presenter).loadContactsByKeyword(content,
                list -> setExportData(content, list),
                s -> setExportError(s));
    }

    public static BasePresenter getPresenterForCancel(ImportAudioDetailActivity activity) {
        return activity.presenter;
    }

    private void setExportError(String errMsg) {
        exportDialog.showSearchError(errMsg);
    }

    public static BasePresenter getPresenterForReject(ImportAudioDetailActivity activity) {
        return activity.presenter;
    }

    private void onSubmitFailed(String err) {
        ToastUtil.showBottomToast(err);
        dismissLoading();
    }

    public static BasePresenter getPresenterForAccept(ImportAudioDetailActivity activity) {
        return activity.presenter;
    }

    /**
     * Success path of submitFullText. It reloads data, measures rows again, turns the submit
     * button into a disabled grey "submitted" label, and tells the list screen through
     * ItemEditStateEvent at listPosition and a RefreshEvent.
     */
    private void onSubmitSucceeded(String it) {
        ((ImportAudioPresenter) presenter).refresh();
        registerItemLayoutListener();
        dismissLoading();
        submitText.setText("已提交");
        submitText.setEnabled(false);
        submitText.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));
        EventBus.getDefault().post(new ItemEditStateEvent(listPosition, true, true));
        ToastUtil.showBottomToast("提交成功");
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Sends the whole editor content for the record through saveEditedVoice with no word list and
     * false as the third argument, where section saves pass true. An empty record id stops it
     * before loading is shown.
     */
    public static void submitFullText(ImportAudioDetailActivity activity) {
        if (TextUtils.isEmpty(activity.recordEntity.getId())) {
            ToastUtil.showBottomToast("数据异常");
            return;
        }
        activity.showDefaultLoading();
        ((ImportAudioPresenter) activity.presenter).saveEditedVoice(activity.sectionAdapter.buildEditorRequest(activity.recordEntity.getAppFileID(), activity.recordEntity.getId()),
                null,
                false,
                s -> activity.onSubmitSucceeded(s),
                s -> activity.onSubmitFailed(s));
    }

    /**
     * Checks the name first: an empty name or one over 24 characters shows a resource toast and
     * returns false, so a 25-character name is rejected. A record without a server id is renamed
     * locally on the io thread; otherwise the presenter renames it on the server. Status "4" is
     * reported. The boolean goes back to RenameDialog's confirm listener.
     */
    private boolean renameRecord(String newName) {
        int msgId;
        if (TextUtils.isEmpty(newName)) {
            msgId = R.string.please_input_a_new_file_name;
        } else if (newName.length() > 24) {
            msgId = R.string.please_input_a_file_name_not_more_than_24_char;
        } else {
            showDefaultLoading();
            ImportAudioPresenter p1 = (ImportAudioPresenter) presenter;
            String recordId = recordEntity.getId();
            if (TextUtils.isEmpty(recordId)) {
                // Record not uploaded yet: rename locally
                Observable.just(Integer.valueOf(1))
                        .map(new ImportAudioPresenter.RecordIdFunction(p1, newName))
                        .doOnSubscribe(new DisposeConsumer3(p1))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new ImportAudioPresenter.RenameConsumer(p1, newName));
            } else {
                p1.renameOnServer(recordId, newName);
            }

            ApiUtil.reportHandleStatus(recordEntity.getId(), "4");
            return true;
        }
        ToastUtil.showResText(msgId);
        return false;
    }

    public static long getLastScrollTime(ImportAudioDetailActivity activity) {
        return activity.lastScrollTime;
    }

    private void onEditFailed(String err) {
        dismissLoading();
        ToastUtil.showBottomToast(err);
    }

    /**
     * Turns the waveform's scroll offset into a time: ratio = scrollX / waveView width. For
     * example, 1500 / 6000 = 0.25 of 240 000 ms gives 60 000 ms. In section mode, a target before
     * or after the section stores sectionStartPos and returns without updating the UI. The running
     * player is seeked only when it is playing; otherwise the position is just stored for the next
     * start.
     */
    public static void seekToScrollPosition(ImportAudioDetailActivity activity) {
        int scrollX = activity.progressView.getScrollX();
        if (scrollX < 0) {
            scrollX = 0;
        }

        double ratio = (double) scrollX / activity.waveView.getWidth();
        int duration = activity.getDuration();
        int position = (int) (ratio * duration);
        if (activity.recordEntity.isFlag()) {
            if (position < ((ImportAudioPresenter) activity.presenter).sectionStartPos) {
                activity.setLastPosition(((ImportAudioPresenter) activity.presenter).sectionStartPos);
                return;
            } else if (position > ((ImportAudioPresenter) activity.presenter).sectionStopPos) {
                activity.setLastPosition(((ImportAudioPresenter) activity.presenter).sectionStartPos);
                return;
            }
        }
        activity.setLastPosition(position);
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.seekTo(position);
        }
        activity.updatePlayPosition((long) position);
    }

    private void onSectionSaveFailed(String err) {
        ToastUtil.showBottomToast(err);
        dismissLoading();
    }

    /**
     * Opens the export menu at once when the storage permissions are held. Otherwise a rationale
     * dialog is shown whose next button asks for permission with request code 102, and
     * onPermissionsGranted then opens the menu.
     */
    public static void checkSdcardPermission(ImportAudioDetailActivity activity) {
        if (EasyPermissions.hasPermissions(activity.context, PermissionRequester.storagePermissions)) {
            activity.showExportMenu();
            return;
        }
        PermissionDialog dialog = new PermissionDialog(activity.context, 102);
        dialog.setContent(R.string.permission_request_sdcard);
        dialog.setTitle(R.string.permission_person_sdcard);
        dialog.nextListener = view -> activity.requestSdcardPermission(view);
        dialog.show();
    }

    private void onSectionFailed(String err) {
        ToastUtil.showBottomToast(err);
        dismissLoading();
    }

    public static BasePresenter getPresenterForExport(ImportAudioDetailActivity activity) {
        return activity.presenter;
    }

    public static TextView getTitleView(ImportAudioDetailActivity activity) {
        return activity.titleView;
    }

    /**
     * Arms itemLayoutListener for the next layout pass. Callers use it after any change to the row
     * contents so that the offsets and text views match the new heights.
     */
    private void registerItemLayoutListener() {
        sectionList.getViewTreeObserver().addOnGlobalLayoutListener(itemLayoutListener);
    }

    /**
     * Switches from the upload status panel to the content, reloads presenter data and starts the
     * viewing clock used by onBackPressed.
     */
    private void showUploadComplete() {
        ((ImportAudioPresenter) presenter).refresh();
        uploadStatusLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        viewStartTime = System.currentTimeMillis();
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Text measured in onBackPressed to estimate the expected reading time.
     */
    private String getSectionsText() {
        StringBuilder sb = new StringBuilder();
        for (SectionBean bean : sectionAdapter.getSections()) {
            // One line per section, filtered or raw text depending on the current filter state.
            sb.append(!isFilterEnabled ? bean.getSectionContent() : bean.getSectionFilterContent());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Order matters here. The presenter loads the wave data, the shared player is prepared
     * asynchronously, the duration is read again synchronously (replacing any cached value), and
     * only then are the waveform and playPosition moved to sectionStartPos. For example, a start
     * of 30 000 ms in a 120 000 ms file scrolls to 0.25 of the width.
     */
    private void loadAudioFile() {
        progressView.setVisibility(View.VISIBLE);
        pcmLineView.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);
        audioLoadingText.setVisibility(View.GONE);
        ((ImportAudioPresenter) presenter).loadAudioFile(new File(recordEntity.getVoiceFilePath()),
                recordEntity.getVoiceTime());
        initMediaPlayer();
        durationMs = readDurationFromFile();
        scrollToRatio((double) ((ImportAudioPresenter) presenter).sectionStartPos / getDuration());
        setLastPosition(((ImportAudioPresenter) presenter).sectionStartPos);
        updatePlayPosition(-1L);
    }

    /**
     * Lazy duration: the file's own duration when the voice file exists, otherwise the record's
     * stored voice time. For example, a missing file with getVoiceTime() of 90 000 caches 90 000.
     * If both give 0, nothing is cached and the next call tries again.
     */
    private int getDuration() {
        if (durationMs == 0) {
            int duration = recordEntity.voiceExists() ? readDurationFromFile() : 0;
            durationMs = duration <= 0 ? (int) recordEntity.getVoiceTime() : duration;
        }

        return durationMs;
    }

    /**
     * Uses a separate, short-lived MediaPlayer that is prepared synchronously on the calling
     * thread, so the shared player's state is left alone. It is released in finally. An
     * IOException yields 0, which getDuration treats as unknown.
     */
    private int readDurationFromFile() {
        int duration;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(recordEntity.getVoiceFilePath());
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

    /**
     * First prepare of the shared player after a load. onPlayerReady only refreshes the UI; it
     * does not start playback.
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(recordEntity.getVoiceFilePath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> onPlayerReady(mp));
        } catch (IOException e) {
            e.printStackTrace();
            String message = "initMusic:" + e;
        }
    }

    /**
     * Refuses to export when the presenter's content text is empty. The share entry 268 is added
     * only for one specific package name and goes first; the remaining entries follow in the order
     * 267, 266, 265, 264. The chosen item goes to onMoreMenuItem with the record captured at menu
     * time.
     */
    private void showExportMenu() {
        ConvertRecordEntity entity = this.recordEntity;
        if (TextUtils.isEmpty(((ImportAudioPresenter) presenter).getContentText())) {
            ToastUtil.showBottomToast("文本为空，不可导出");
            return;
        }

        List<IconItem> items = new ArrayList<>();
        if (TextUtils.equals(getPackageName(), "com.mobile.moanew")) {
            items.add(new IconItem(268, AppUtils.getShareLabel()));
        }

        AppUtils.isFeatureD();

        items.add(new IconItem(267, "邮件导出"));
        items.add(new IconItem(266, "Word导出"));
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        ChoiceMenuDialog menuDialog = new ChoiceMenuDialog(context, items);
        menuDialog.itemClickListener = item -> onMoreMenuItem(entity, item);
        menuDialog.show();
    }

    /**
     * Converts a 0..1 ratio into a horizontal scroll on the progress view. For example, 0.5 of a
     * 4000 px waveView gives 2000. The scroll is skipped while the user's finger is on the view,
     * so polling does not fight a drag.
     */
    public final void scrollToRatio(double ratio) {
        double position = this.waveView.getWidth() * ratio;
        AudioProgressView scroller = this.progressView;
        if (!scroller.touching) {
            scroller.scrollTo((int) position, 0);
        }
    }

    /**
     * State 1 is the same value initData treats as uploaded. It reveals the content and posts
     * RefreshEvent so other screens reload.
     */
    @Override
    public final void onStatusChanged(int state) {
        this.uploadState = state;
        if (state == 1) {
            showUploadComplete();
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    /**
     * The new speed applies immediately only to a player that is playing on API 23 and up.
     * Otherwise it is stored and applied at the next start. The waveform poll interval scales
     * inversely, so 1.25x gives 40 ms.
     */
    @Override
    public final void selectSpeed(SpeedIconItem item) {
        this.playbackSpeed = (Float) item.getValue();
        this.speedText.setText(item.getName());
        if (mediaPlayer.isPlaying() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (playbackParams == null) {
                playbackParams = mediaPlayer.getPlaybackParams();
            }

            playbackParams.setSpeed(playbackSpeed);
            mediaPlayer.setPlaybackParams(playbackParams);
        }

        this.progressUpdateDelay = (int) (50.0F / playbackSpeed);
    }

    @Override
    public final void onUpdateTimeChanged(String newTime) {
        this.recordEntity.setUpdateTime(newTime);
    }

    /**
     * Padding the wave by half the visible width lets scroll offset 0 place the start of the wave
     * under the centre line. It is posted because the progress view has no width before layout,
     * and it is skipped while the width is still 0.
     */
    public final void setWaveData(VolumeData data) {
        this.waveView.setData(data);

        this.progressView.post(new Runnable() {
            @Override
            public final void run() {
                if (ImportAudioDetailActivity.this.progressView.getWidth() != 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ImportAudioDetailActivity.this.waveView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.MarginLayoutParams(-1, -1);
                    }

                    // Pad the wave by half the visible width so its start and end can reach the center line
                    int halfWidth = ImportAudioDetailActivity.this.progressView.getWidth() / 2;
                    params.rightMargin = params.leftMargin = halfWidth;
                    ImportAudioDetailActivity.this.waveView.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Moves 5 seconds back or forward from the live position when playing, or from playPosition
     * when paused, clamped to [0, duration]. For example, 58 000 of 60 000 forward gives 63 000,
     * clamped to 60 000. Nothing happens when already at the end going forward, or in section mode
     * past sectionStopPos. An open edit dialog must accept the target and then plays. Targets
     * outside the section are ignored in section mode.
     */
    @Override
    public final void skipTrack(boolean isForward) {
        if (recordEntity.isFlag() && isForward) {
            if (playPosition >= ((ImportAudioPresenter) presenter).sectionStopPos || playPosition == getDuration()) {
                return;
            }
        }
        if (isForward && playPosition == getDuration()) {
            return;
        }
        int currentPos = mediaPlayer.isPlaying() ? mediaPlayer.getCurrentPosition() : playPosition;

        int newPos = currentPos;
        if (isForward) {
            newPos += 5000;
            if (newPos >= getDuration())
                newPos = getDuration();
        } else {
            newPos -= 5000;
            if (newPos < 0) newPos = 0;
        }

        if (sectionEditDialog != null) {
            if (!sectionEditDialog.seekIfInRange(newPos)) {
                return;
            }
            sectionEditDialog.play();
        }
        if (recordEntity.isFlag()) {
            if (newPos < ((ImportAudioPresenter) presenter).sectionStartPos) {
                return;
            }
            if (newPos > ((ImportAudioPresenter) presenter).sectionStopPos) {
                return;
            }
        }

        mediaPlayer.seekTo(newPos);
        setLastPosition(newPos);

        scrollToRatio((float) newPos / getDuration());

        updatePlayPosition((long) newPos);

        // A skip while paused also starts playback from the new position.
        if (!mediaPlayer.isPlaying()) {
            playVoiceFile(recordEntity.getVoiceFilePath());
        }
    }

    /**
     * In section mode the more menu gives way to a submit label; only the unsubmitted label gets a
     * click listener, so a submitted record cannot be sent twice from here. Otherwise the more
     * menu shows only when sections exist, and the navigation entry appears when state is 1.
     */
    public final void updateSubmitState(boolean submitted, int state) {
        if (recordEntity.isFlag()) {
            rightMoreView.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            if (submitted) {
                submitText.setText("已提交");
                submitText.setTextColor(ContextCompat.getColor(this, R.color.color_gray_909ab2));
            } else {
                submitText.setTextColor(ContextCompat.getColor(this, R.color.color_blue_7FFF));
                submitText.setText("全文提交");
                submitText.setOnClickListener(this);
            }

            navigationText.setVisibility(View.GONE);
        } else {
            rightMoreView.setImageResource(R.mipmap.icon_more);
            if (sectionAdapter.getSections().isEmpty()) {
                rightMoreView.setVisibility(View.GONE);
            } else {
                rightMoreView.setVisibility(View.VISIBLE);
            }

            submitText.setVisibility(View.GONE);
            rightMoreView.setOnClickListener(this);
            if (state == 1) {
                navigationText.setVisibility(View.VISIBLE);
                navigationText.setOnClickListener(this);
            } else {
                navigationText.setVisibility(View.GONE);
            }
        }
    }

    public final String getTitleText() {
        return titleView.getText().toString();
    }

    @Override
    public final void onRecordIdChanged(String newId) {
        this.recordEntity.setId(newId);
    }

    /**
     * Handles the play button and explicit plays. With fromPosition, it stores pos and toggles
     * playback. When playPosition equals the duration, set by onPlaybackCompleted, it rewinds to 0
     * and starts after 50 ms. Otherwise, in section mode, a position outside the section snaps to
     * sectionStartPos first. playVoiceFile toggles, so a running player is paused.
     */
    @Override
    public final void playAt(boolean fromPosition, int pos) {
        if (fromPosition) {
            setLastPosition(pos);
            playVoiceFile(recordEntity.getVoiceFilePath());
        } else if (playPosition == getDuration()) {
            // Finished: restart from the beginning
            setLastPosition(0);
            mediaPlayer.seekTo(this.playPosition);
            updatePlayPosition((long) playPosition);
            inputEditText.postDelayed(() -> playCurrentVoice(), 50L);
        } else {
            if (recordEntity.isFlag()) {
                if (playPosition < ((ImportAudioPresenter) presenter).sectionStartPos || playPosition > ((ImportAudioPresenter) presenter).sectionStopPos) {
                    playPosition = ((ImportAudioPresenter) presenter).sectionStartPos;
                }
            }
            playVoiceFile(recordEntity.getVoiceFilePath());
        }
    }

    /**
     * Needs parseParams and findView to have run, since it reads recordEntity and the view fields.
     * It wires the list and scroll views, replaces the title bar, sets up search and keyboard
     * handling, creates the player before loadAudioFile, restores the filter state, and chooses
     * between the content and upload-status panels.
     */
    @Override
    public final void initData() {
        sectionList.setNestedScrollingEnabled(false);
        // The adapter receives the scroll view and the two lists that itemLayoutListener fills,
        // and the listener is registered before the list gets its adapter so the first layout is
        // measured.
        sectionAdapter.bindScrollViews(this.scrollView, this.itemOffsets, this.itemTextViews);
        registerItemLayoutListener();
        sectionAdapter.attachRecyclerView(sectionList);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView view, int x, int y, int oldx, int oldy) {
                ImportAudioDetailActivity.getAdapter(ImportAudioDetailActivity.this).refreshScrollTimer();
            }
        });

        // Row button clicks. Edit pauses playback and opens an edit dialog for the row; both of
        // the dialog's save callbacks run the same save. Confirm and cancel send a dispatch
        // decision of "1" or "2" for the row's staff code, then update the adapter row and the
        // presenter's editor status.
        sectionAdapter.onItemChildClickListener = new AstItemAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(AstItemAdapter adapter, View view, int position) {
                SectionBean item = (SectionBean) ImportAudioDetailActivity.getAdapter(ImportAudioDetailActivity.this).getSections().get(position);
                if (view.getId() == R.id.tv_edit) {
                    isDialogShowing = true;
                    stopPlayback();
                    // Captured before the dialog plays anything, so the dismiss handler can put
                    // the main player and waveform back where the user was.
                    int currentPos = (int) ImportAudioDetailActivity.getCurrentPlayTime(ImportAudioDetailActivity.this);
                    AstEditDialog astEditDialog = new AstEditDialog(ImportAudioDetailActivity.this, recordEntity.isFlag(), (list, content) -> saveEditedSectionOnDismiss(view, item, position, list, content),
                            Singleton.INSTANCE, (list, content) -> saveEditedSection(view, item, position, list, content));

                    astEditDialog.bind((SectionBean) ImportAudioDetailActivity.getAdapter(ImportAudioDetailActivity.this).getSections().get(position), ImportAudioDetailActivity.isFilterEnabled(ImportAudioDetailActivity.this));
                    setSectionDialog(ImportAudioDetailActivity.this, astEditDialog);
                    getSectionDialog(ImportAudioDetailActivity.this).show();
                    getSectionDialog(ImportAudioDetailActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface di) {
                            setDialogShowing(ImportAudioDetailActivity.this, false);
                            setSectionDialog(ImportAudioDetailActivity.this, null);
                            stopPlayback();
                            setLastPositionOf(ImportAudioDetailActivity.this, currentPos);
                            updatePlayPositionOf(ImportAudioDetailActivity.this, (long) currentPos);
                            scrollToRatio((double) playPosition / getTotalDuration(ImportAudioDetailActivity.this));
                        }
                    });
                    // While the dialog is open, playPosition follows the dialog's cursor, so
                    // main-player starts begin inside the edited section.
                    setLastPositionOf(ImportAudioDetailActivity.this, getSectionDialog(ImportAudioDetailActivity.this).curPosition);
                } else if (view.getId() == R.id.tv_confirm) {
                    ((ImportAudioPresenter) getPresenterForConfirm(ImportAudioDetailActivity.this)).rejectDispatch(item.getStaffCode(), "1", o -> {
                        ImportAudioDetailActivity.getAdapter(ImportAudioDetailActivity.this).markRejected(1, position);
                        ((ImportAudioPresenter) getPresenterForAccept(ImportAudioDetailActivity.this)).updateEditorStatus(1, position);
                        ToastUtil.showBottomToast("操作成功");
                    });
                } else if (view.getId() == R.id.tv_cancel) {
                    ((ImportAudioPresenter) getPresenterForCancel(ImportAudioDetailActivity.this)).rejectDispatch(item.getStaffCode(), "2", o -> {
                        ImportAudioDetailActivity.getAdapter(ImportAudioDetailActivity.this).markRejected(2, position);
                        ((ImportAudioPresenter) getPresenterForReject(ImportAudioDetailActivity.this)).updateEditorStatus(2, position);
                        ToastUtil.showBottomToast("任务驳回成功");
                    });
                }
            }

            private void saveEditedSectionOnDismiss(View view, SectionBean item, int position, List list, String content) {
                AppUtils.hideKeyboard(ImportAudioDetailActivity.this, view);
                ImportAudioDetailActivity.saveSectionEdit(ImportAudioDetailActivity.this, content, list, item, position);
            }

            private void saveEditedSection(View view, SectionBean item, int position, List list, String content) {
                AppUtils.hideKeyboard(ImportAudioDetailActivity.this, view);
                ImportAudioDetailActivity.saveSectionEdit(ImportAudioDetailActivity.this, content, list, item, position);
            }
        };

        // Replace the default title bar with the detail title layout
        contentContainer.removeView(titleLayout);
        // The new title layout takes the old one's layout params and index 0, so it sits where the
        // default title bar was. The title, back and more views are then looked up again in it.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        View newTitle = titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title2, null, false);
        contentContainer.addView(newTitle, 0, layoutParams);
        titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        inputEditText = (EditText) findViewById(R.id.et_ast_input);
        inputRootView = findViewById(R.id.root_ast_input);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        rightMoreView = (ImageView) titleLayout.findViewById(R.id.ivRightMore);
        submitText = (TextView) titleLayout.findViewById(R.id.tv_submit);
        renameButton.setOnClickListener(this);
        renameButton.setVisibility(recordEntity.isProofreader() ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        ImageView clearButton = (ImageView) findViewById(R.id.iv_ast_clear);
        clearButton.setOnClickListener(this);
        EditTextUtils.bindTextChange(inputEditText, s -> setVisibilityByText(clearButton, s));
        if (recordEntity.isFlag()) {
            rightMoreView.setVisibility(View.GONE);
        } else {
            rightMoreView.setImageResource(R.mipmap.icon_more);
            rightMoreView.setVisibility(View.VISIBLE);
            rightMoreView.setOnClickListener(this);
        }
        // Fade-in for the bottom bar, started by onKeyboardLayoutChanged when the keyboard hides:
        // alpha goes from 0 to 1 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(valueAnimator -> updateBottomAlpha(valueAnimator));
        animator.setDuration(300L);
        inputEditText.setOnEditorActionListener((textView, actionId, event) -> onSearchAction(textView, actionId, event));
        // Keyboard detection relies on global layout passes of the input's tree, so it runs after
        // every layout, which is why isKeyboardHidden guards each transition.
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(() -> onKeyboardLayoutChanged(animator));
        searchPrevButton.setOnClickListener(v -> onSearchPrev(v));
        searchNextButton.setOnClickListener(v -> onSearchNext(v));
        setTitle(recordEntity.getVoiceName());
        ((ImportAudioPresenter) presenter).recordId = recordEntity.getId();
        ((ImportAudioPresenter) presenter).appFileId = recordEntity.getAppFileID();
        mediaPlayer = new MediaPlayer();
        loadAudioFile();
        // Any press or drag on the waveform stops playback so that dragging only seeks. Returning
        // false lets AudioProgressView still handle the scroll itself.
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    stopPlayback();
                }
                return false;
            }
        });
        filterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onFilterToggled(buttonView, isChecked));
        // The saved state defaults to TRUE. The change listener is attached before setChecked, so
        // a restored value that differs from the layout's default runs onFilterToggled once.
        boolean filterEnabled = isFilterEnabled = (Boolean) PrefsUtils.get(String.format("%s%s", wordFilterKeyPrefix, recordEntity.getId()), Boolean.TRUE);
        sectionAdapter.setFilterMode(filterEnabled, false);
        filterSwitch.setChecked(isFilterEnabled);
        speedButtonIcon.setOnClickListener(this);
        setupScrollListener();
        // Opening a new record tells the list through RecordReadEvent and marks it read through
        // the presenter.
        if (recordEntity.getIsNew()) {
            EventBus.getDefault().post(new RecordReadEvent(recordEntity.getAppFileID(), recordEntity.getId()));
            ((ImportAudioPresenter) presenter).markAsRead();
        }
        (uploadController = new UploadStatusView(uploadStatusLayout, this, recordEntity, this)).autoSync = autoUpload;
        if (recordEntity.getVoiceStatus() == 1) {
            showUploadComplete();
        } else {
            uploadStatusLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            uploadController.onAudioStatusChange(recordEntity.getVoiceStatus());
        }
        ImportAudioPresenter p1 = (ImportAudioPresenter) presenter;
        ConvertRecordEntity entity = recordEntity;
        // The appraise check runs only for records with a server id, which is parsed as an Integer
        // for the request.
        if (!TextUtils.isEmpty(entity.getId())) {
            ApiUtil.sendAppraise(new AppraiseRequest(Integer.valueOf(entity.getId()), entity.getType()), new AppraiseCallback(p1));
        }
    }

    public final void showTipMessage(String message) {
        this.tipView.setText(message);
        this.tipView.setVisibility(View.VISIBLE);
        this.sectionList.setVisibility(View.GONE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_import_audio_detail;
    }

    /**
     * Toggles playback. A missing file stops the pollers and shows a toast. A playing player is
     * paused by stopping it and preparing it again without start. An idle player keeps the screen
     * on and either prepares with auto start or, when needsResume says it is already prepared,
     * seeks and starts directly.
     */
    public final void playVoiceFile(String voiceFilePath) {
        if (!new File(voiceFilePath).isFile()) {
            handler.removeCallbacks(positionUpdater);
            handler.removeCallbacks(waveUpdater);
            ToastUtil.showBottomToast("音频文件不存在");
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                // Pause: remember the position and prepare again without auto start
                setLastPosition(mediaPlayer.getCurrentPosition());
                mediaPlayer.stop();
                updatePlayPosition(playPosition);
                handler.removeCallbacks(positionUpdater);
                handler.removeCallbacks(waveUpdater);
                clearKeepScreenOn();
                sectionAdapter.pauseAutoScroll();
                preparePlayer(voiceFilePath, false);
                return;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            sectionAdapter.resumeAutoScroll();
            if (!needsResume) {
                preparePlayer(voiceFilePath, true);
            } else {
                handler.removeCallbacks(positionUpdater);
                handler.removeCallbacks(waveUpdater);
                handler.post(positionUpdater);
                handler.post(waveUpdater);
                mediaPlayer.seekTo(playPosition);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (playbackParams == null) {
                        playbackParams = mediaPlayer.getPlaybackParams();
                    }

                    playbackParams.setSpeed(playbackSpeed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                } else {
                    mediaPlayer.start();
                }
            }
            // Listeners are set again on each start. The error listener returns true, which per
            // MediaPlayer marks the error handled so the completion listener is not called for it.
            mediaPlayer.setOnCompletionListener(mp -> onPlaybackCompleted(mp));
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public final boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setTitleText(String text) {
        this.titleView.setText(text);
    }

    /**
     * Reads the record ("activity_data"), the list index ("position", default -1) and the
     * auto-upload flag, and gives the record to the presenter. initData depends on this running
     * first.
     */
    @Override
    public final void parseParams() {
        recordEntity = (ConvertRecordEntity) getIntent().getExtras().getSerializable("activity_data");
        listPosition = getIntent().getIntExtra("position", -1);
        autoUpload = getIntent().getBooleanExtra("automaticUpload", false);
        ((ImportAudioPresenter) presenter).convertRecord = recordEntity;
    }

    /**
     * Shares a single file through the system share flow only when the path is non-empty and
     * points to an existing regular file; otherwise it shows a toast.
     */
    public final void shareTextFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(filePath));
            AppUtils.shareFiles(this, files);
            return;
        }
        ToastUtil.showBottomToast("文件不存在");
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        scrollView = findViewById(R.id.nested_scroll_view);
        sectionList = findViewById(R.id.rv_content);
        tipView = findViewById(R.id.tvTip);
        progressView = findViewById(R.id.layout_pcm_wave);
        timeText = findViewById(R.id.tv_time);
        playButton = findViewById(R.id.bt_play);
        waveView = findViewById(R.id.pcm_wave_view);
        filterSwitch = findViewById(R.id.switch_filter);
        speedButtonIcon = findViewById(R.id.bt_ast_speed);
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
        downloadProgress = (ProgressBar) findViewById(R.id.pb_download_progress);
        navigationText = findViewById(R.id.tv_navigation);
        audioLoadingText = findViewById(R.id.tv_audio_download_loading);
        bottomLayout = findViewById(R.id.bottom_ll);
        searchAndSwitchLayout = findViewById(R.id.ll_search_and_switch);
        uploadStatusLayout = findViewById(R.id.layoutAutdioFileUploadStatus);
        contentLayout = findViewById(R.id.rl_content);
        navigationText = findViewById(R.id.tv_navigation);
        audioLoadingText = findViewById(R.id.tv_audio_download_loading);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_download_progress);
        searchIconLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    /**
     * Before closing, it cancels any upload task tied to a record with a non-empty id, clears the
     * controller's pending message and timeout, and unregisters its network receiver. It then
     * marks the record as no longer new and posts UploadStatusEvent so the list can update the row
     * at listPosition.
     */
    @Override
    public void finish() {
        UploadStatusView uploadController = this.uploadController;
        CharSequence id1 = uploadController.record.getId();
        // The ternary gives 0 for a non-empty id, so only records with an id have a task looked up
        // and cancelled.
        if ((id1 != null && id1.length() != 0 ? 0 : 1) == 0) {
            Long taskId = UploadTaskManager.INSTANCE.toTaskId(uploadController.record.getId());
            if (taskId != null) {
                UploadTaskManager.INSTANCE.cancelTask(taskId);
            }
        }
        uploadController.getUiHandler().removeMessages(100001);
        uploadController.handler.removeCallbacks(uploadController.timeoutRunnable);
        BroadcastReceiver receiver = uploadController.networkReceiver;
        if (receiver != null) {
            uploadController.activity.unregisterReceiver(receiver);
        }
        recordEntity.setIsNew(false);
        EventBus.getDefault().post(new UploadStatusEvent(listPosition, recordEntity));
        super.finish();
    }

    /**
     * TaskLoader callback that requests dispatch tasks of type "1" for this record. Details go to
     * the dispatch dialog if it is showing, and failures show a toast.
     */
    @Override
    public void getDispatchTasks() {
        ((ImportAudioPresenter) presenter).dispatchTask(recordEntity.getId(), "1",
                dispatchDetailBean -> updateDispatchDialog(dispatchDetailBean),
                err -> showDispatchLoadError(err));
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ImportAudioPresenter(this);
    }

    /**
     * Moves the waveform and playPosition to the section start, then converts both bounds into
     * waveView pixels. For example, a start of 30 000 and a stop of 45 000 in 120 000 ms on a 4800
     * px wave give 1200 and 1800.
     */
    public final void updateHighlightRange() {
        double startRatio = (double) ((ImportAudioPresenter) presenter).sectionStartPos / getDuration();
        scrollToRatio(startRatio);
        setLastPosition(((ImportAudioPresenter) presenter).sectionStartPos);
        updatePlayPosition((long) playPosition);

        double endRatio = (double) ((ImportAudioPresenter) presenter).sectionStopPos / getDuration();
        highlightStartX = (int) (waveView.getWidth() * startRatio);
        highlightEndX = (int) (waveView.getWidth() * endRatio);
    }

    /**
     * Pauses the main player using the same stop-then-prepare pattern as playVoiceFile. The
     * pollers are removed even when nothing is playing, so a call always ends polling.
     */
    @Override
    public final void stopPlayback() {
        handler.removeCallbacks(positionUpdater);
        handler.removeCallbacks(waveUpdater);

        if (mediaPlayer.isPlaying()) {
            try {
                setLastPosition(mediaPlayer.getCurrentPosition());
                mediaPlayer.stop();
                updatePlayPosition(playPosition);
                clearKeepScreenOn();
                sectionAdapter.pauseAutoScroll();
                handler.removeCallbacks(positionUpdater);
                handler.removeCallbacks(waveUpdater);
                preparePlayer(recordEntity.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
                String message = "stopPlay:" + e;
            }
        }
    }

    /**
     * Appraise prompt on leaving. With shouldShowAppraise set, the time spent since viewStartTime
     * is added to the viewing time stored per user and record. Expected reading time is characters
     * × secondsPerChar × 1000 ms; for example, 600 characters at 0.2 s give 120 000 ms.
     */
    @Override
    public void onBackPressed() {
        if (shouldShowAppraise) {
            // Add the time spent on this visit to the stored viewing time
            viewEndTime = System.currentTimeMillis();
            long previousDuration = (Long) PrefsUtils.get("viewing_time_" + StringConstants.userId + recordEntity.getId(), Long.valueOf(0L));
            long afterViewingDuration = viewEndTime - viewStartTime + previousDuration;
            String s1 = "评价弹窗数据: 2 更新前: 历史总浏览时长        ---->" + previousDuration;
            s1 = "评价弹窗数据: 2 更新前: 中间间隔的时间        ---->" + (viewEndTime - viewStartTime);
            s1 = "评价弹窗数据: 2 更新前: 更新后总浏览时长      ---->" + afterViewingDuration;
            PrefsUtils.put("viewing_time_" + StringConstants.userId + recordEntity.getId(), afterViewingDuration);
        }

        long storedViewingTime = (Long) PrefsUtils.get("viewing_time_" + StringConstants.userId + recordEntity.getId(), Long.valueOf(0L));
        long sectionContentExpectedViewingDuration = (long) (getSectionsText().length() * StringConstants.secondsPerChar * 1000.0);
        long lastAppraisePopupTime = (Long) PrefsUtils.get("last_appraise_result_time_" + StringConstants.userId, Long.valueOf(0L));
        String s1 = "评价弹窗数据: 2 更新中: 总浏览时长           ---->" + storedViewingTime;
        s1 = "评价弹窗数据: 2 更新中: 应该停留的时间        ---->" + sectionContentExpectedViewingDuration;
        s1 = "评价弹窗数据: 2 更新中: 下一次允许显示的时间   ---->" + DateUtils.formatDate(lastAppraisePopupTime, "yyyy年MM月dd日HH:mm");

        // The prompt also needs the audio longer than voiceTimeThreshold and the text longer than
        // textLengthThreshold.
        shouldShowAppraise = recordEntity.getVoiceTime() > StringConstants.voiceTimeThreshold
                && getSectionsText().length() > StringConstants.textLengthThreshold
                && shouldShowAppraise;

        // The screen simply finishes unless the stored viewing time exceeds the expected time and
        // the current time is past the stored last-appraise time. The dialog either leads to
        // showNoticeDialog or finishes itself.
        if (!shouldShowAppraise || storedViewingTime <= sectionContentExpectedViewingDuration || System.currentTimeMillis() <= lastAppraisePopupTime) {
            finish();
        } else {
            AppraiseDialog dialog = new AppraiseDialog(this, recordEntity, (rating, feedback) -> showNoticeDialog(rating, feedback), this::finish);
            appraiseDialog = dialog;
            if (dialog.isShowing()) return;
            dialog.show();
        }
    }

    /**
     * Single click dispatcher for every view registered with this listener, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_search_icon) {
            // Search opens only after the presenter reports its content is loaded. A second tap
            // while a keyword is active closes search mode instead.
            if (((ImportAudioPresenter) presenter).loaded) {
                if (!sectionAdapter.hasKeyword()) {
                    searchTextView.setText("关闭搜索");
                    searchIconView.setImageResource(R.mipmap.icon_ast_search_close);
                    inputRootView.setVisibility(View.VISIBLE);
                    searchAndSwitchLayout.setVisibility(View.GONE);
                    filterSwitch.setEnabled(false);
                    AppUtils.showKeyboard(context, inputEditText);
                } else {
                    searchIndexView.setVisibility(View.GONE);
                    inputRootView.setVisibility(View.GONE);
                    searchTextView.setText("搜索");
                    filterSwitch.setEnabled(true);
                    searchIconView.setImageResource(R.mipmap.icon_ast_search);
                    inputEditText.clearFocus();
                    AppUtils.hideKeyboard(context, inputEditText);
                    sectionAdapter.clearSearch();
                    resetSearch();
                }
            } else {
                ToastUtil.showBottomToast("请稍后...");
            }
        } else if (view.getId() == R.id.iv_ast_clear) {
            inputEditText.setText("");
        } else if (view.getId() == R.id.tv_cancel) {
            searchIndexView.setVisibility(View.GONE);
            inputRootView.setVisibility(View.GONE);
            searchTextView.setText("搜索");
            searchIconView.setImageResource(R.mipmap.icon_ast_search);
            inputEditText.clearFocus();
            AppUtils.hideKeyboard(context, inputEditText);
            sectionAdapter.clearSearch();
            resetSearch();
        } else if (view.getId() == R.id.bt_ast_speed) {
            // Speed choices, fastest first. The chosen item's Float value goes to selectSpeed
            // through onSpeedItemClicked.
            List<SpeedIconItem> items = new ArrayList<>();
            items.add(new SpeedIconItem("2.0x", 2F));
            items.add(new SpeedIconItem("1.5x", 1.5F));
            items.add(new SpeedIconItem("1.25x", 1.25F));
            items.add(new SpeedIconItem("1.0x", 1F));
            items.add(new SpeedIconItem("0.75x", 0.75F));
            items.add(new SpeedIconItem("0.5x", 0.5F));
            SpeedIconDialog dialog = new SpeedIconDialog(this, items);
            dialog.itemClickListener = item -> onSpeedItemClicked(item);
            dialog.show();
        } else if (view.getId() == R.id.bt_play) {
            playAt(false, 0);
        } else if (view.getId() == R.id.ivRightMore) {
            AppUtils.hideKeyboard(this, view);
            View view1 = LayoutInflater.from(this).inflate(R.layout.popup_ast_task_dispatch, null);
            TextView tvExportText = (TextView) view1.findViewById(R.id.tv_export_text);
            TextView tvExportAudio = (TextView) view1.findViewById(R.id.tv_export_audio);
            ((TextView) view1.findViewById(R.id.tv_task_dispatch)).setVisibility(View.GONE);
            final PopupWindow popupWindow = new PopupWindow(view1, StatusBarUtils.dpToPx(this, 110F), StatusBarUtils.dpToPx(this, 100F));
            popupWindow.setBackgroundDrawable(this.getResources().getDrawable(android.R.color.transparent));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(this.rightMoreView);
            tvExportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ImportAudioDetailActivity.checkSdcardPermission(ImportAudioDetailActivity.this);
                    popupWindow.dismiss();
                }
            });
            tvExportAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AudioUtil.saveAudio(getPresenterForExport(ImportAudioDetailActivity.this), recordEntity.getVoiceFilePath(), getTitleView(ImportAudioDetailActivity.this).getText().toString());
                    popupWindow.dismiss();
                }
            });
        } else if (view.getId() == R.id.tv_submit) {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.showButtons();
            hintDialog.setCancelColor(R.color.color_blue_7FFF);
            hintDialog.setCancelText("取消");
            hintDialog.setConfirmText("确定");
            hintDialog.setContent("提示", "全文提交后，将无法再次提交，\n请您确认所有文字均已校对完成");
            hintDialog.dismissInterceptor = new HintDialog.DismissInterceptor() {
                @Override
                public boolean shouldDismiss() {
                    submitFullText(ImportAudioDetailActivity.this);
                    return super.shouldDismiss();
                }
            };

            hintDialog.show();
        } else if (view.getId() == R.id.bt_rename) {
            RenameDialog renameDialog = new RenameDialog(context, titleView.getText().toString());
            renameDialog.confirmListener = new RenameDialog.OnConfirmListener() {
                @Override
                public boolean confirm(String name) {
                    return renameRecord(name);
                }
            };
            renameDialog.show();
        } else if (view.getId() == R.id.bt_player_prev) {
            skipTrack(false);
        } else if (view.getId() == R.id.bt_player_next) {
            skipTrack(true);
        } else if (view.getId() == R.id.ivBack) {
            AppUtils.hideKeyboard(context, inputEditText);
            onBackPressed();
        } else if (view.getId() == R.id.tv_navigation) {
            if (navigationPopup == null) {
                navigationPopup = new NavigationPopup(this);
            }

            // Dim the window while the navigation popup is shown
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.5f;
            getWindow().setAttributes(params);

            navigationPopup.setOnDismissListener(() -> restoreWindowAlpha(params));

            navigationPopup.setOnItemClickListener(position -> scrollToPosition(position));
            navigationPopup.setItems(((ImportAudioPresenter) presenter).editorRoles);
            navigationPopup.showAtLocation(navigationText, Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * The activity stays alive across this configuration change, so after the next layout the wave
     * margins are recomputed for the new width and the search text, cursor and focus are restored.
     * The listener removes itself after that first run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String inputText = inputEditText.getText().toString();
        boolean hasFocus = inputEditText.hasFocus();
        progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (progressView.getWidth() != 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) waveView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.MarginLayoutParams(-1, -1);
                    }

                    int halfWidth = progressView.getWidth() / 2;
                    layoutParams.rightMargin = layoutParams.leftMargin = halfWidth;
                    waveView.setLayoutParams(layoutParams);
                }

                inputEditText.setText(inputText);
                inputEditText.setSelection(inputText.length());
                if (hasFocus) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                }

                progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Ends every long-lived piece this screen holds: the presenter's poll and sync subscriptions,
     * the wave cache listener, open dialogs and the popup, the pollers, and the player, which is
     * released and nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImportAudioPresenter pres = (ImportAudioPresenter) presenter;
        Disposable disposable = pres.pollDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        WaveCacheManager.removeListener(pres.waveListener);
        Dialog dialog;
        if (this.exportDialog != null) {
            if (this.exportDialog.isShowing()) {
                this.exportDialog.dismiss();
            }

            this.exportDialog.release();
            this.exportDialog = null;
        }

        if (this.dispatchDialog != null) {
            dialog = this.dispatchDialog;
            if (dialog.isShowing()) {
                this.dispatchDialog.dismiss();
            }

            this.dispatchDialog.dismissDialogs();
            this.dispatchDialog = null;
        }

        dialog = this.sectionEditDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                this.sectionEditDialog.dismiss();
            }

            this.sectionEditDialog = null;
        }

        if (this.navigationPopup != null) {
            if (this.navigationPopup.isShowing()) {
                this.navigationPopup.dismiss();
            }

            this.navigationPopup = null;
        }

        clearKeepScreenOn();
        sectionAdapter.pauseAutoScroll();
        handler.removeCallbacks(positionUpdater);
        handler.removeCallbacks(waveUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        ImportAudioPresenter pres1 = (ImportAudioPresenter) presenter;
        Disposable disposable1 = pres1.syncDisposable;
        if (disposable1 != null) {
            disposable1.dispose();
            pres1.syncDisposable = null;
        }
    }

    /**
     * The event's file name decides the file: a match with the record's app file id is the audio,
     * anything else is the wave file. A failed download still calls loadAudioFile, so the player
     * area leaves its loading state with whatever files exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEvent(AstDownloadEvent event) {
        // Audio and wave files download separately; load once both are done
        if (TextUtils.equals(recordEntity.getAppFileID(), event.getFileName())) {
            if (!event.isError()) {
                if (event.isCompleted()) {
                    isAudioDownloaded = true;
                    if (isWaveDownloaded) {
                        loadAudioFile();
                    }
                }
            } else {
                loadAudioFile();
                ToastUtil.showBottomToast("文件下载失败");
            }
        } else {
            if (!event.isError()) {
                if (event.isCompleted()) {
                    isWaveDownloaded = true;
                    if (isAudioDownloaded) {
                        loadAudioFile();
                    }
                }
            } else {
                loadAudioFile();
                ToastUtil.showBottomToast("波形文件下载失败");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDetailEvent event) {
        ((ImportAudioPresenter) presenter).refresh();
    }

    /**
     * Key code 4 is KEYCODE_BACK. Its down event is routed to onBackPressed so the appraise logic
     * runs, and it is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        onBackPressed();
        return true;
    }

    /**
     * Only request 102, the storage request, sends a denial on to the base class's settings
     * prompt.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102) {
            goToSettingsIfDenied(this, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102 && EasyPermissions.hasPermissions(this.context, PermissionRequester.storagePermissions)) {
            showExportMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Going to the background pauses the edit dialog's playback and the main player, using the
     * stop-then-prepare pattern. It also leaves search mode if a keyword is active.
     */
    @Override
    public void onStop() {
        AstEditDialog dialog = sectionEditDialog;
        if (dialog != null && dialog.isShowing())
            sectionEditDialog.pause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                setLastPosition(mediaPlayer.getCurrentPosition());
                clearKeepScreenOn();
                mediaPlayer.stop();
                updatePlayPosition(playPosition);
                handler.removeCallbacks(positionUpdater);
                handler.removeCallbacks(waveUpdater);
                preparePlayer(recordEntity.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (sectionAdapter.hasKeyword()) {
            searchIndexView.setVisibility(View.GONE);
            inputRootView.setVisibility(View.GONE);
            searchTextView.setText("搜索");
            searchIconView.setImageResource(R.mipmap.icon_ast_search);
            inputEditText.clearFocus();
            AppUtils.hideKeyboard(context, inputEditText);
            resetSearch();
            sectionAdapter.clearSearch();
        }
        super.onStop();
    }

    /**
     * While nothing plays, drag events seek at most every 100 ms; for example, events at 0, 40 and
     * 120 ms seek at 0 and 120. When scrolling stops, it always seeks once, so the final position
     * is exact.
     */
    public final void setupScrollListener() {
        AudioProgressView scroller = this.progressView;
        AudioProgressView.ScrollListener listener = new AudioProgressView.ScrollListener() {
            @Override
            public final void onScroll() {
                // Throttle seeking while the user drags and nothing is playing
                if (!mediaPlayer.isPlaying() &&
                        System.currentTimeMillis() - getLastScrollTime(ImportAudioDetailActivity.this) > 100L) {
                    seekToScrollPosition(ImportAudioDetailActivity.this);
                    setLastScrollTime(ImportAudioDetailActivity.this, System.currentTimeMillis());
                }
            }

            @Override
            public final void onScrollStopped() {
                seekToScrollPosition(ImportAudioDetailActivity.this);
            }
        };
        scroller.setScrollChangeListener(listener);
    }

    /**
     * Checks the record's voice file path for an existing regular file, the same check
     * playVoiceFile makes before playing.
     */
    @Override
    public final boolean hasAudioFile() {
        return new File(recordEntity.getVoiceFilePath()).isFile();
    }
}
