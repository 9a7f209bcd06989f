/*
 * Shows one transcribed recording: its text, a scrollable wave of the audio and player controls,
 * with playback time, text highlight and wave position kept in step. initData reads recordEntity,
 * which parseParams sets, and the views bound in findView. It rebuilds the title bar, wires every
 * listener, prepares the MediaPlayer and starts loading the text through ResultPresenter on an Rx
 * io scheduler. While audio plays, timeUpdater and progressUpdater repost themselves on the main
 * Handler, and each time goes through updatePlaybackTime, which finds the sentence for that time
 * and scrolls the text. Taps on the text, wave drags, skips and the play button all share
 * playPosition and playerPrepared, and a pause is a stop followed by a re-prepare that does not
 * start.
 */
package com.evledex.asrsdk.ui;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ixbevio.BaseCommonActivity;
import ixbevio.BasePermissionActivity;
import ixbevio.HighlightHelper;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;
import com.evledex.asrsdk.widget.AbdeckschieberScrollView;
import com.evledex.asrsdk.widget.AudioProgressView;
import com.evledex.asrsdk.widget.PcmFileWaveView;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AppUtils;
import unnamed.ApiUtil;
import unnamed.AudioUtil;
import unnamed.BaseDialog;
import unnamed.CommonDialog;
import unnamed.BasePresenter;
import unnamed.ChoiceMenuDialog;
import unnamed.CreateVoiceFunction;
import unnamed.DetailObserver;
import unnamed.ExportWordObserver;
import unnamed.FileInfoDialog;
import unnamed.FileLoadFunction;
import unnamed.PermissionDialog2;
import unnamed.PermissionRequester;
import unnamed.PrefsUtils;
import unnamed.RenameCacheFunction;
import unnamed.RenameCallback2;
import unnamed.RenameDialog;
import unnamed.RenameObserver3;
import unnamed.ResultLoadObserver;
import unnamed.ResultPresenter;
import unnamed.RxSchedulers;
import unnamed.SpeedIconDialog;
import unnamed.StoragePaths;
import unnamed.SyncObserver;
import unnamed.EditTextUtils;
import unnamed.ToastUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles clicks for the title bar, the player buttons and the search arrows, and receives the
 * EasyPermissions results for the storage request made with code 102 before exporting.
 */
public class AstResultActivity extends BaseCommonActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    public TextView tipText;
    public AudioProgressView progressView;
    public TextView contentText;
    public TextView timeText;
    public ImageView playButton;
    public AbdeckschieberScrollView contentScrollView;
    public PcmFileWaveView waveView;
    /**
     * The record on screen, taken from the intent extras in parseParams. It supplies the audio
     * path, server id, name, stored duration and Word file path that the rest of the class reads.
     */
    public ConvertRecordEntity recordEntity;
    /**
     * Created in initData, then stopped, released and set to null in onDestroy. The listeners and
     * runnables call it without a null check, so they must not run after onDestroy.
     */
    public MediaPlayer mediaPlayer;
    public String playingPath;
    /**
     * Millisecond position that playback resumes from when the player is not running. The
     * completion listener sets it to the full duration, and that value is what makes the play
     * button restart from 0 and makes a forward skip do nothing.
     */
    public int playPosition;
    /**
     * Last time passed to updatePlaybackTime, or -1 before the audio is prepared. Search uses it
     * as the starting point when choosing which match to show first.
     */
    private long progressTime;
    public View searchRootView;
    public ImageView searchButton;
    public View renameButton;
    /**
     * Chosen in the speed dialog. It is applied through PlaybackParams only on API 23 and later,
     * and it also shortens or lengthens the wave refresh delay.
     */
    public float playbackSpeed = 1.0f;
    public TextView speedText;
    public ImageView speedButton;
    public CheckBox filterSwitch;
    /**
     * While true, scrollToPosition leaves the text where the user put it. Touches on the scroll
     * view set it outside search mode, search sets it, cancel clears it, and scrollResetTask
     * recomputes it.
     */
    public boolean userScrolling = false;
    /**
     * True from finger down until the finger moves, so ACTION_UP on the text seeks only for a tap
     * and not for a drag.
     */
    public boolean tapPending = false;
    public float touchDownX;
    public float touchDownY;
    /**
     * Set only by the prepared callback of preparePlayback(path, false). After such a prepare,
     * startPlayback can start at once instead of preparing again.
     */
    public boolean playerPrepared = false;
    private long lastClickTime = 0;
    /**
     * Time of the last seek made while the wave is scrolled. ProgressScrollListener2 uses it to
     * limit seeks to one per 100 ms.
     */
    long lastSeekTick;
    public EditText searchInput;
    /**
     * Key prefix for the per-record filter setting: the record id is appended, so id "42" gives
     * the key "word_filter_42".
     */
    public static String wordFilterPrefix = "word_filter_"; // 关键词筛选
    /**
     * Stored setting read in initData and used only to set the initial state of the filter
     * checkbox.
     */
    public boolean filterEnabled;
    public View switchFilterLayout;
    public View searchIndexView;
    public ImageView searchPrevButton;
    public ImageView searchNextButton;
    public TextView searchResultText;
    public ImageView nextButton;
    public ImageView prevButton;
    /**
     * Wave refresh period at normal speed. progressUpdateDelay becomes 50 / speed, for example 25
     * ms at x2.0 and 100 ms at x0.5, so the wave moves in equal steps of audio time.
     */
    private final int baseProgressUpdateDelay = 50;
    private int progressUpdateDelay = baseProgressUpdateDelay;
    public TextView searchCountText;
    public View cancelView;

    /**
     * Taken from the player on first use and then reused, with only the speed changed before each
     * setPlaybackParams call.
     */
    public PlaybackParams playbackParams;

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        tipText = (TextView) findViewById(R.id.tvTip);
        progressView = (AudioProgressView) findViewById(R.id.layout_pcm_wave);
        contentText = (TextView) findViewById(R.id.tv_content);
        timeText = (TextView) findViewById(R.id.tv_time);
        playButton = (ImageView) findViewById(R.id.bt_play);
        contentScrollView = (AbdeckschieberScrollView) findViewById(R.id.layout_content);
        waveView = (PcmFileWaveView) findViewById(R.id.pcm_wave_view);
        filterSwitch = (CheckBox) findViewById(R.id.switch_filter);
        speedButton = (ImageView) findViewById(R.id.bt_ast_speed);
        speedText = (TextView) findViewById(R.id.tv_ast_speed);
        nextButton = (ImageView) findViewById(R.id.bt_player_next);
        prevButton = (ImageView) findViewById(R.id.bt_player_prev);
        searchCountText = (TextView) findViewById(R.id.tv_search_num);
        searchIndexView = findViewById(R.id.searchIndexView);
        searchResultText = (TextView) findViewById(R.id.tv_search_result);
        searchPrevButton = (ImageView) findViewById(R.id.iv_search_prev);
        searchNextButton = (ImageView) findViewById(R.id.iv_search_next);
        switchFilterLayout = findViewById(R.id.layout_switch_filter);
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ResultPresenter(this);
    }

    @Override
    public final void initData() {
        // Swaps the base title bar for a custom layout at index 0, reusing the old layout params.
        // The base fields titleView, backView and rightMoreView are then rebound so they point
        // into the new layout.
        contentContainer.removeView(titleLayout);
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        titleLayout = LayoutInflater.from(context).inflate(R.layout.layout_ast_title2, null, false);
        contentContainer.addView(titleLayout, 0, layoutParams);
        titleView = (TextView) titleLayout.findViewById(R.id.tvTitle);
        backView = titleLayout.findViewById(R.id.ivBack);
        renameButton = titleLayout.findViewById(R.id.bt_rename);
        searchInput = (EditText) titleLayout.findViewById(R.id.et_ast_input);
        searchRootView = titleLayout.findViewById(R.id.root_ast_input);
        cancelView = titleLayout.findViewById(R.id.tv_cancel);
        searchInput.setHint(R.string.meeting_record);
        rightMoreView = (ImageView) titleLayout.findViewById(R.id.ivRightMore);
        searchButton = (ImageView) titleLayout.findViewById(R.id.ivSearch);
        searchButton.setVisibility(View.VISIBLE);
        renameButton.setOnClickListener(this);
        renameButton.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        rightMoreView.setImageResource(R.mipmap.ic_share_blue);
        rightMoreView.setVisibility(View.VISIBLE);
        rightMoreView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        titleLayout.findViewById(R.id.iv_ast_clear).setOnClickListener(this);
        titleLayout.findViewById(R.id.tv_cancel).setOnClickListener(this);
        final ImageView clearView = (ImageView) titleLayout.findViewById(R.id.iv_ast_clear);
        clearView.setOnClickListener(this);
        // Shows the clear icon only while the search box holds text.
        EditTextUtils.bindTextChange(searchInput,
                content -> clearView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE));
        // A tap on the text seeks the audio to the time of the tapped character. The touch point
        // becomes a line and then a character offset, which the highlighter maps to milliseconds
        // using the filtered or full table. Returning false lets the TextView still handle the
        // event.
        contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        tapPending = true;
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Any movement away from the down point cancels the tap. A move event
                        // reported at exactly the down point keeps it.
                        if (touchDownX == event.getX() && touchDownY == event.getY()) {
                            tapPending = true;
                        } else {
                            tapPending = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (tapPending) {
                            Layout layout = ((TextView) v).getLayout();
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            if (layout != null) {
                                // Runs scrollResetTask right away, so userScrolling is recomputed
                                // as soon as a tap lands.
                                v.removeCallbacks(scrollResetTask);
                                v.post(scrollResetTask);
                                int line = layout.getLineForVertical(y);
                                int offset = layout.getOffsetForHorizontal(line, x);
                                int index;
                                // Tapping the same character twice reuses the cached time and
                                // skips the lookup.
                                if (lastTouchOffset == offset) {
                                    index = lastTouchHighlight;
                                } else {
                                    ResultPresenter resultPresenter = (ResultPresenter) presenter;
                                    // An offset past the end of the shown text seeks to the start
                                    // of the audio.
                                    if (resultPresenter.getDisplayText().length() < offset) {
                                        index = 0;
                                    } else if (resultPresenter.filterEnabled) {
                                        index = resultPresenter.highlighter.findFilterIndex(offset, resultPresenter.filteredCharIndexToTime);
                                    } else {
                                        index = resultPresenter.highlighter.findFilterIndex(offset, resultPresenter.charIndexToTime);
                                    }
                                    lastTouchOffset = offset;
                                    lastTouchHighlight = index;
                                }
                                playPosition = index;
                                updatePlaybackTime(index);
                                // The wave is scrolled to the same share of its width. For
                                // example, time 30000 in a 120000 ms file gives 0.25.
                                scrollWaveToFraction((float) index / mediaPlayer.getDuration());
                                // When stopped, starts playback from the new playPosition. When
                                // playing, seeks the running player.
                                if (!mediaPlayer.isPlaying()) {
                                    startPlayback(recordEntity.getVoiceFilePath());
                                } else {
                                    mediaPlayer.seekTo(playPosition);
                                }
                            }
                        }
                        v.performClick();
                        break;
                }
                return false;
            }
        });
        // Down and move events mark the user as scrolling unless search mode is on. Lifting the
        // finger schedules scrollResetTask after 5000 ms, so auto-follow comes back 5 s later
        // unless the view reports it is still being touched.
        contentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (!((ResultPresenter) presenter).isPlaying) {
                            userScrolling = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        v.removeCallbacks(scrollResetTask);
                        v.postDelayed(scrollResetTask, 5000);
                        v.performClick();
                        break;
                }
                return false;
            }
        });

        searchButton.setVisibility(View.VISIBLE);
        // On the keyboard's search action, trims the keyword, rejects an empty one, and searches
        // only when the shown text contains it.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showBottomToast("搜索的内容不能为空");
                        return true;
                    }
                    String defaultText = contentText.getText().toString();
                    if (defaultText.isEmpty()) {
                        ToastUtil.showBottomToast("暂无可供搜索的文字");
                        return true;
                    } else if (defaultText.contains(keyword)) {
                        // Hides the filter switch and stops auto-scroll for the duration of the
                        // search.
                        switchFilterLayout.setVisibility(View.GONE);
                        userScrolling = true;
                        ((ResultPresenter) presenter).highlighter.reset();
                        ((ResultPresenter) presenter).updateHighlight(true);
                        ResultPresenter resultPresenter = (ResultPresenter) presenter;
                        long time = progressTime;
                        resultPresenter.highlightWord = keyword;
                        // isPlaying is the flag this class reads as search mode: it blocks
                        // auto-scroll here, and the search icon clears it to leave the results.
                        resultPresenter.isPlaying = true;
                        resultPresenter.highlighter.setSearchState(0);
                        String displayText = resultPresenter.getDisplayText();
                        resultPresenter.highlightOffsets.clear();
                        // Collects the start offset of every match of the keyword
                        for (int index = displayText.indexOf(resultPresenter.highlightWord); index != -1;
                             index = displayText.indexOf(resultPresenter.highlightWord, index + 1)) {
                            resultPresenter.highlightOffsets.add(index);
                        }
                        // The index is reset and the match count and current time are stored
                        // before moveHighlight(true, time) picks the match to show.
                        resultPresenter.highlightIndex = -1;
                        resultPresenter.pendingCount = resultPresenter.highlightOffsets.size();
                        resultPresenter.lastTime = time;
                        resultPresenter.moveHighlight(true, time);
                        searchIndexView.setVisibility(View.VISIBLE);
                        // The toast reports pendingCount, which equals the number of offsets
                        // collected above.
                        ToastUtil.showToast(String.format("本次搜索共 %d 条结果",
                                ((ResultPresenter) presenter).pendingCount), Gravity.CENTER);
                        AppUtils.hideKeyboard(AstResultActivity.this, searchInput);
                        return true;
                    } else {
                        ((ResultPresenter) presenter).isPlaying = false;
                        ToastUtil.showBottomToast("没有搜索到结果");
                        return true;
                    }
                }
                return false;
            }
        });
        // Both arrows step through the matches relative to the current playback time in
        // progressTime.
        searchPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultPresenter) presenter).moveHighlight(false, progressTime);
            }
        });
        searchNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResultPresenter) presenter).moveHighlight(true, progressTime);
            }
        });
        // The presenter is keyed by the record's server id. An empty id sends loading down the
        // create path below.
        setTitle(recordEntity.getVoiceName());
        ((ResultPresenter) presenter).requestTag = recordEntity.getId();
        ((ResultPresenter) presenter).audioFileId = recordEntity.getAppFileID();
        // Must be created before the first updatePlaybackTime call below, which reads the player
        // state.
        mediaPlayer = new MediaPlayer();
        ResultPresenter wavePresenter = (ResultPresenter) presenter;
        File file = new File(recordEntity.getVoiceFilePath());
        long voiceTime = recordEntity.getVoiceTime();
        // Uses a cached wave file when one exists, otherwise only sizes the wave view by the audio length
        if (file.exists()) {
            String separator = File.separator;
            File waveFile = new File(StoragePaths.getWaveDir() + separator + AudioUtil.getFileKey(file.getAbsolutePath()) + separator
                    + AudioUtil.getFileKey(file.getAbsolutePath()) + ".wave");
            if (waveFile.exists()) {
                wavePresenter.loadWaveform(waveFile.getAbsolutePath());
            } else if (!new File(StoragePaths.getWaveDir() + separator + "temp" + separator + file.getName() + ".wave").exists()) {
                // A measured duration replaces the stored voiceTime only when it is positive.
                long duration = AudioUtil.getAudioDuration(file.getAbsolutePath());
                wavePresenter.voiceTime = duration;
                if (duration > 0L) {
                    voiceTime = duration;
                }
                wavePresenter.voiceTime = voiceTime;
                // Both values are passed in 25 ms units, so 60000 ms gives 2400.
                wavePresenter.view.setWaveRange((int) (voiceTime / 25L), (int) (wavePresenter.waveStartTime / 25L));
            } else {
                wavePresenter.loadWaveform(StoragePaths.getWaveDir() + separator + "temp" + separator + file.getName() + ".wave");
            }
        } else {
            wavePresenter.voiceTime = voiceTime;
            wavePresenter.view.setWaveRange((int) (voiceTime / 25L), (int) (wavePresenter.waveStartTime / 25L));
        }
        // Runs once, on the first layout where the progress view has a width. It gives the wave
        // view left and right margins of half that width, for example 540 px each on a 1080 px
        // view, so scroll position 0 puts the wave's start at the centre.
        progressView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (progressView.getWidth() != 0) {
                    progressView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                            waveView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    params.leftMargin = params.rightMargin = progressView.getWidth() / 2;
                    waveView.setLayoutParams(params);
                }
            }
        });
        // Until the text is loaded, touches on the wave are consumed and only show a wait toast.
        // Once it is loaded, pressing or dragging while audio plays pauses it: the position is
        // saved, the player is stopped and prepared again without starting. Returning false lets
        // the view keep scrolling.
        progressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!((ResultPresenter) presenter).textReady) {
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        ToastUtil.showBottomToast("请稍后...");
                    } else {
                        lastClickTime = System.currentTimeMillis();
                    }
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        handler.removeCallbacks(timeUpdater);
                        handler.removeCallbacks(progressUpdater);
                        try {
                            if (mediaPlayer.isPlaying()) {
                                playPosition = mediaPlayer.getCurrentPosition();
                                mediaPlayer.stop();
                                updatePlaybackTime(playPosition);
                                handler.removeCallbacks(timeUpdater);
                                handler.removeCallbacks(progressUpdater);
                                preparePlayback(recordEntity.getVoiceFilePath(), false);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                return false;
            }
        });
        // Toggling the filter resets the highlighter and drops the cached highlight HTML when the
        // value really changes. It redraws, scrolls to the current sentence and saves the choice
        // under this record's key.
        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ResultPresenter resultPresenter = (ResultPresenter) presenter;
                resultPresenter.highlighter.setReset(true);
                if (resultPresenter.filterEnabled != isChecked) {
                    resultPresenter.highlightHtml = null;
                }
                resultPresenter.filterEnabled = isChecked;
                ((ResultPresenter) presenter).updateHighlight(((ResultPresenter) presenter).isPlaying);
                scrollToPosition(((ResultPresenter) presenter).highlighter.getCurPlayIndex());
                PrefsUtils.put(String.format("%s%s", wordFilterPrefix,
                        recordEntity.getId()), isChecked);
            }
        });
        // Defaults to false when nothing is stored for this record. Because it is applied after
        // the listener is attached, a stored true also runs the listener once.
        filterEnabled = (Boolean) PrefsUtils.get(String.format("%s%s", wordFilterPrefix,
                recordEntity.getId()), Boolean.FALSE);
        filterSwitch.setChecked(filterEnabled);
        speedButton.setOnClickListener(this);
        // Prepares the player early so its duration is known for the time label. playerPrepared
        // stays false, so the first play still goes through preparePlayback(path, true).
        if (recordEntity.voiceExists()) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(recordEntity.getVoiceFilePath());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        updatePlaybackTime(-1);
                        playingPath = recordEntity.getVoiceFilePath();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Shows 0 elapsed time and the fallback total until the prepared callback updates the
        // label.
        updatePlaybackTime(-1);
        ResultPresenter resultPresenter = (ResultPresenter) presenter;
        // A record without a server id goes through CreateVoiceFunction and SyncObserver.
        // Otherwise FileLoadFunction and ResultLoadObserver load it. Both chains run on the io
        // transformer.
        if (TextUtils.isEmpty(resultPresenter.requestTag)) {
            Observable.just("").map(new CreateVoiceFunction(resultPresenter)).compose(RxSchedulers.getIoTransformer())
                    .subscribe(new SyncObserver(resultPresenter));
            return;
        }
        DetailObserver detailObserver = new DetailObserver(resultPresenter);
        Observable.just("").map(new FileLoadFunction(resultPresenter)).compose(RxSchedulers.getIoTransformer())
                .subscribe(new ResultLoadObserver(resultPresenter, detailObserver));
    }

    @Override
    public final void parseParams() {
        // The extras must hold the record as a Serializable under "activity_data", otherwise later
        // code working with recordEntity fails.
        Bundle extras = getIntent().getExtras();
        recordEntity = (ConvertRecordEntity) extras.getSerializable("activity_data");
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ast_result;
    }

    /**
     * Converts a 0–1 share of the audio to a scroll offset, for example 0.5 of a 4000 px wave
     * gives 2000. It does nothing while the finger is on the progress view, so playback does not
     * fight a drag.
     */
    public final void scrollWaveToFraction(float fraction) {
        double offset = fraction * waveView.getWidth();
        if (!progressView.touching) {
            progressView.scrollTo((int) offset, 0);
        }
    }

    public final void setWaveRange(int offset, int timeUnit) {
        waveView.setWaveRange(offset, timeUnit);
    }

    /**
     * Outside search mode, userScrolling becomes whatever the scroll view reports as touching at
     * this moment.
     */
    public Runnable scrollResetTask = new Runnable() {
        @Override
        public void run() {
            if (!((ResultPresenter) presenter).isPlaying) {
                AstResultActivity.this.userScrolling = contentScrollView.touching;
            }
        }
    };

    public Handler handler = new Handler();
    /**
     * Refreshes the time label and highlight every 500 ms, and stops reposting itself once the
     * player is no longer playing.
     */
    public Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updatePlaybackTime(mediaPlayer.getCurrentPosition());
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Moves the wave to the player's position every progressUpdateDelay ms while playing. Every
     * path that stops or seeks removes it first, so only one copy is queued.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            float fraction = (float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration();
            scrollWaveToFraction(fraction);
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, progressUpdateDelay);
            }
        }
    };
    /**
     * Last tapped character offset and the time it mapped to, used by the text tap handler to skip
     * a repeated lookup.
     */
    public int lastTouchOffset = -1;
    public int lastTouchHighlight = -1;

    /**
     * Sets the play or pause icon, writes "elapsed / total" with both values cut down to whole
     * seconds (65432 ms gives 65), and stores the time. It then asks the highlighter for the entry
     * at that time and records its text and index in the presenter.
     */
    private void updatePlaybackTime(long i) {
        playButton.setImageResource(mediaPlayer.isPlaying() ? R.mipmap.ic_record_pause : R.mipmap.ic_record_play);
        timeText.setText(AppUtils.formatElapsedTime(i / 1000)
                + " / " + AppUtils.formatElapsedTime(getTotalDuration() / 1000));
        progressTime = i;
        ResultPresenter resultPresenter = (ResultPresenter) presenter;
        resultPresenter.lastTime = i;
        resultPresenter.outputBuffer = new StringBuilder();
        // The progress entry has the form "<text>-<text index>"
        String progress = resultPresenter.highlighter.findHigherValue(
                resultPresenter.filterEnabled ? resultPresenter.filteredSentenceByTime : resultPresenter.sentenceByTime, i);
        if (progress != null) {
            resultPresenter.lastPlayIndex = resultPresenter.highlighter.getCurPlayIndex();
            // The split is at the last dash so text containing dashes stays whole: "a-b-17" gives
            // "a-b" and index 17.
            int dash = progress.lastIndexOf('-');
            String[] parts = {progress.substring(0, dash), progress.substring(dash + 1)};
            resultPresenter.outputBuffer.append(parts[0]);
            int index = resultPresenter.progressIndex = Integer.parseInt(parts[1]);
            resultPresenter.highlighter.setCurPlayIndex(index);
            new StringBuilder("curProgressive:").append((Object) resultPresenter.outputBuffer);
        }
        scrollToHighlight(((ResultPresenter) presenter).highlighter.getCurPlayIndex());
    }

    /**
     * Redraws the highlight unless the user is scrolling outside search mode, then tries to scroll
     * to the index.
     */
    private void scrollToHighlight(int index) {
        if (!userScrolling || ((ResultPresenter) presenter).isPlaying) {
            ((ResultPresenter) presenter).updateHighlight(true);
        }
        scrollToPosition(index);
    }

    // Scrolls the text so that the given text offset sits in the middle of the view
    private void scrollToPosition(int index) {
        // Skips the scroll while the user is scrolling, in search mode, or when the index is not
        // positive. The target puts the line's top at mid-height: line top 1500 in an 800 px view
        // gives y 1100.
        if (!userScrolling && (index != 0 || mediaPlayer.getCurrentPosition() <= 5000)
                && !((ResultPresenter) presenter).isPlaying && index > 0) {
            int y = AppUtils.getLineTopOffset(contentText, index) - contentScrollView.getHeight() / 2;
            contentScrollView.smoothScrollTo(0, y);
        }
    }

    /**
     * Refuses to export empty text. Word export is offered only when the presenter has results,
     * and TXT and copy are always offered. Each choice reports status "6" for the record.
     */
    private void showExportMenu(final ConvertRecordEntity record) {
        if (TextUtils.isEmpty(((ResultPresenter) presenter).getDisplayText())) {
            ToastUtil.showBottomToast("文本为空，不可导出");
            return;
        }
        List<IconItem> items = new ArrayList<>();
        if (((ResultPresenter) presenter).hasResults) {
            items.add(new IconItem(266, "Word导出"));
        }
        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));
        ChoiceMenuDialog menuDialog = new ChoiceMenuDialog(context, items);
        menuDialog.itemClickListener = new ChoiceMenuDialog.OnItemClickListener() {
            @Override
            public boolean onIconItemClick(IconItem item) {
                if (item.getId() == 264) {
                    AppUtils.copyToClipboard(context, ((ResultPresenter) presenter).getDisplayText());
                    ToastUtil.showBottomToast("内容已复制到剪切板");
                } else if (item.getId() == 265) {
                    // Writes the text to a file named after the sanitized record name and shows
                    // the file dialog for the returned path.
                    String fileName = AppUtils.sanitizeFileName(record.getVoiceName());
                    String filePath = AudioUtil.writeTxtFile(fileName, ((ResultPresenter) presenter).getDisplayText());
                    showFileDialog("以 TXT 形式导出", filePath);
                } else if (item.getId() == 266) {
                    showLoading("正在生成word文件");
                    ResultPresenter resultPresenter = (ResultPresenter) presenter;
                    ExportWordObserver exportObserver = new ExportWordObserver(resultPresenter, record);
                    // The filter choice is sent as "0" when the filter is on and "1" when it is
                    // off.
                    ApiUtil.fetchDetail(record.getId(), record.getWordFilePath(),
                            resultPresenter.filterEnabled ? "0" : "1", exportObserver);
                }
                ApiUtil.reportHandleStatus(record.getId(), "6");
                return true;
            }
        };
        menuDialog.show();
    }

    /**
     * Shows the file dialog only for a non-empty path that is an existing regular file. Otherwise
     * a toast says the file is missing.
     */
    public final void showFileDialog(String title, String filePath) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            FileInfoDialog d = new FileInfoDialog(context, title, filePath);
            d.show();
        } else {
            ToastUtil.showBottomToast("文件不存在");
        }
    }

    /**
     * Jumps 15 s and clamps to the audio's bounds: 10000 back gives 0, and 110000 forward in a
     * 120000 ms file gives 120000. A forward skip at the end does nothing. When stopped, playback
     * then starts from the new spot.
     */
    private void skipPlayback(boolean forward) {
        if (!((ResultPresenter) presenter).textReady) {
            ToastUtil.showBottomToast("请稍后...");
        } else if (!forward || playPosition != mediaPlayer.getDuration()) {
            int pos;
            if (mediaPlayer.isPlaying()) {
                pos = mediaPlayer.getCurrentPosition();
            } else {
                pos = this.playPosition;
            }
            if (forward) {
                pos += 15000;
                if (pos >= mediaPlayer.getDuration()) {
                    pos = mediaPlayer.getDuration();
                }
            } else {
                pos -= 15000;
                if (pos < 0) {
                    pos = 0;
                }
            }
            mediaPlayer.seekTo(pos);
            scrollWaveToFraction((float) pos / mediaPlayer.getDuration());
            updatePlaybackTime(pos);
            if (!mediaPlayer.isPlaying()) {
                playPosition = pos;
                startPlayback(recordEntity.getVoiceFilePath());
            }
        }
    }

    /**
     * Turns the wave's scroll offset into a time. Negative scroll counts as 0, and 1000 px of a
     * 4000 px wave over 120000 ms gives 30000. The player, playPosition and the label all move
     * there.
     */
    public static void seekToScrollPosition(AstResultActivity activity) {
        int scrollX = activity.progressView.getScrollX();
        int x = scrollX < 0 ? 0 : scrollX;
        int duration = activity.getTotalDuration();
        int position = (int) ((float) x / activity.waveView.getWidth() * duration);
        activity.playPosition = position;
        activity.mediaPlayer.seekTo(position);
        activity.updatePlaybackTime(position);
    }

    @Override
    public void onClick(View view) {
        // At the end of the audio, rewinds to 0 and starts 50 ms later through a post on the
        // search box's queue. Otherwise startPlayback toggles between play and pause.
        if (view.getId() == R.id.bt_play) {
            if (!((ResultPresenter) presenter).textReady) {
                ToastUtil.showBottomToast("请稍后...");
            } else if (playPosition == mediaPlayer.getDuration()) {
                playPosition = 0;
                mediaPlayer.seekTo(0);
                updatePlaybackTime(playPosition);
                searchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(recordEntity.getVoiceFilePath());
                    }
                }, 50);
            } else {
                startPlayback(recordEntity.getVoiceFilePath());
            }
        } else if (view.getId() == R.id.ivRightMore) {
            // Export needs the storage permissions. Without them, an explanation dialog asks
            // first, its confirm button requests them with code 102, and the result arrives in
            // onPermissionsGranted or onPermissionsDenied.
            if (EasyPermissions.hasPermissions(context, BasePermissionActivity.storagePermissions)) {
                onExportPermitted();
            } else {
                PermissionDialog2 dialog = new PermissionDialog2(context);
                dialog.withTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限",
                        "权限开启后将用于你说我记的录音功能以及保存录音文件");
                dialog.clickListener = new CommonDialog.DialogClickListener() {
                    @Override
                    public boolean onConfirm() {
                        PermissionRequester.request(AstResultActivity.this, 102, BasePermissionActivity.storagePermissions);
                        return true;
                    }
                };
                dialog.show();
            }
        } else if (view.getId() == R.id.bt_rename) {
            // Returning false keeps the rename dialog open for an empty name or one longer than 24
            // characters. A record without a server id is renamed through RenameCacheFunction on
            // the io transformer, and one with an id through ApiUtil.renameVoice. Status "4" is
            // reported.
            RenameDialog dialog = new RenameDialog(context, titleView.getText().toString());
            dialog.confirmListener = new RenameDialog.OnConfirmListener() {
                @Override
                public boolean confirm(String name) {
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showResText(R.string.please_input_a_new_file_name);
                        return false;
                    } else if (name.length() > 24) {
                        ToastUtil.showResText(R.string.please_input_a_file_name_not_more_than_24_char);
                        return false;
                    }
                    showLoadingIfAttached();
                    ResultPresenter resultPresenter = (ResultPresenter) presenter;
                    String id = recordEntity.getId();
                    if (TextUtils.isEmpty(id)) {
                        Observable.just("").map(new RenameCacheFunction(resultPresenter, name))
                                .compose(RxSchedulers.getIoTransformer()).subscribe(new RenameCallback2(resultPresenter, name));
                    } else {
                        ApiUtil.renameVoice(id, name, new RenameObserver3(resultPresenter, name, id));
                    }
                    ApiUtil.reportHandleStatus(recordEntity.getId(), "4");
                    return true;
                }
            };
            dialog.show();
        } else if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.ivSearch) {
            // In search mode the icon leaves the results. Otherwise it opens the search box with
            // the keyboard. Before the text is loaded it only shows a wait toast.
            if (((ResultPresenter) presenter).textReady) {
                if (((ResultPresenter) presenter).isPlaying) {
                    ((ResultPresenter) presenter).isPlaying = false;
                    searchIndexView.setVisibility(View.GONE);
                } else {
                    searchRootView.setVisibility(View.VISIBLE);
                    AppUtils.showKeyboard(context, searchInput);
                }
            } else {
                ToastUtil.showBottomToast("请稍后...");
            }
        } else if (view.getId() == R.id.iv_ast_clear) {
            searchInput.setText("");
        } else if (view.getId() == R.id.tv_cancel) {
            // Cancel closes search entirely: keyboard, arrows and box are hidden, auto-scroll and
            // the filter switch come back, the presenter is reset, and the paragraph at the
            // current time is highlighted again.
            searchInput.clearFocus();
            AppUtils.hideKeyboard(context, searchInput);
            searchIndexView.setVisibility(View.GONE);
            searchRootView.setVisibility(View.GONE);
            searchInput.setText("");
            userScrolling = false;
            switchFilterLayout.setVisibility(View.VISIBLE);
            ((ResultPresenter) presenter).resetState();
            ResultPresenter resultPresenter = (ResultPresenter) presenter;
            long time = resultPresenter.lastTime;
            resultPresenter.lastTime = time;
            HignLightHtml cachedHtml = resultPresenter.highlightHtml;
            HignLightHtml html;
            // Reuses the cached highlight while it still covers the current time, otherwise rebuilds it
            if (cachedHtml != null && time >= cachedHtml.getStartTime() && time <= resultPresenter.highlightHtml.getEndTime()) {
                html = resultPresenter.highlightHtml;
            } else {
                // Rebuilds the HTML one group at a time. The first paragraph is indented with two
                // ideographic spaces, "s" items are dropped when the filter is on, and each "g"
                // item adds a line break and a new indent. The group whose first item spans the
                // time is coloured and sets the cache range: time 5000 with that item at 4000–6000
                // gives range 4000–6000.
                StringBuilder builder = new StringBuilder();
                long startTime = 0L;
                long endTime = 0L;
                int highlightIndex = 0;
                boolean firstParagraph = true;
                for (List<ResultVoice.ResultDtoListBean> group : resultPresenter.resultGroups) {
                    String paragraph;
                    if (firstParagraph) {
                        paragraph = "\u3000\u3000";
                        firstParagraph = false;
                    } else {
                        paragraph = "";
                    }
                    if (!group.isEmpty()) {
                        ResultVoice.ResultDtoListBean first = group.get(0);
                        for (ResultVoice.ResultDtoListBean bean : group) {
                            if (!"s".equals(bean.getWp()) || !resultPresenter.filterEnabled) {
                                paragraph = paragraph + bean.getContent();
                            }
                            if ("g".equals(bean.getWp())) {
                                paragraph = paragraph + "<br />\u3000\u3000";
                            }
                        }
                        // The index is the length, with colour tags stripped, of the text before
                        // the last group that has started by this time.
                        if (time >= first.getBg()) {
                            highlightIndex = builder.toString().replaceAll("<font color=\"#477BFF\">", "").replaceAll("</font>", "")
                                    .length();
                        }
                        if (time >= first.getBg() && time <= first.getEd()) {
                            startTime = first.getBg();
                            endTime = first.getEd();
                            builder.append("<font color=\"#477BFF\">");
                            builder.append(paragraph);
                            builder.append("</font>");
                        } else {
                            builder.append(paragraph);
                        }
                    }
                }
                html = resultPresenter.highlightHtml = new HignLightHtml(builder.toString(), highlightIndex).setTime(startTime, endTime);
            }
            html.getHtml();
            scrollToHighlight(html.getIndex());
        } else if (view.getId() == R.id.bt_ast_speed) {
            // Six fixed speeds. The choice takes effect at once only while playing on API 23 or
            // later. Otherwise it is kept and applied at the next start.
            List<SpeedIconItem> listData = new ArrayList<>();
            listData.add(new SpeedIconItem("x2.0", 2.0f));
            listData.add(new SpeedIconItem("x1.5", 1.5f));
            listData.add(new SpeedIconItem("x1.25", 1.25f));
            listData.add(new SpeedIconItem("x1.0", 1.0f));
            listData.add(new SpeedIconItem("x0.75", 0.75f));
            listData.add(new SpeedIconItem("x0.5", 0.5f));
            SpeedIconDialog menuDialog = new SpeedIconDialog(this, listData);
            menuDialog.itemClickListener = new SpeedIconDialog.OnIconItemClickListener() {
                @Override
                public boolean onIconItemClick(SpeedIconItem item) {
                    playbackSpeed = (Float) item.getValue();
                    speedText.setText(item.getName());
                    if (mediaPlayer.isPlaying() && Build.VERSION.SDK_INT >= 23) {
                        if (playbackParams == null) {
                            playbackParams = mediaPlayer.getPlaybackParams();
                        }
                        playbackParams.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    }
                    progressUpdateDelay = (int) (baseProgressUpdateDelay / playbackSpeed);
                    return true;
                }
            };
            menuDialog.show();
        } else if (view.getId() == R.id.bt_player_prev) {
            skipPlayback(false);
        } else if (view.getId() == R.id.bt_player_next) {
            skipPlayback(true);
        }
    }

    /**
     * Uses the player's duration when the voice file exists and that duration is positive.
     * Otherwise it falls back to the record's stored voice time.
     */
    private int getTotalDuration() {
        int duration  = recordEntity.voiceExists() ? mediaPlayer.getDuration() : 0;
        return duration > 0 ? duration : (int) recordEntity.getVoiceTime();
    }

    private void onExportPermitted() {
        showExportMenu(recordEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeUpdater);
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((ResultPresenter) presenter).resetState();
        ((ResultPresenter) presenter).highlighter = null;
        if (((ResultPresenter) presenter).subscription != null) {
            ((ResultPresenter) presenter).subscription.dispose();
            ((ResultPresenter) presenter).subscription = null;
        }
    }

    /**
     * Starts or pauses. If playing, it saves the position, stops, and prepares again without
     * starting, since a stopped MediaPlayer must be prepared before it can start. If never
     * prepared, it prepares and starts. If prepared, it restarts both update loops, seeks to
     * playPosition and starts. A missing file only stops the loops and shows a toast.
     */
    public final void startPlayback(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            handler.removeCallbacks(timeUpdater);
            handler.removeCallbacks(progressUpdater);
            ToastUtil.showBottomToast("音频文件不存在");
        } else {
            try {
                if (mediaPlayer.isPlaying()) {
                    playPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                    updatePlaybackTime(playPosition);
                    handler.removeCallbacks(timeUpdater);
                    handler.removeCallbacks(progressUpdater);
                    preparePlayback(filePath, false);
                    return;
                } else if (!playerPrepared) {
                    preparePlayback(filePath, true);
                } else {
                    handler.removeCallbacks(timeUpdater);
                    handler.removeCallbacks(progressUpdater);
                    handler.post(timeUpdater);
                    handler.post(progressUpdater);
                    mediaPlayer.seekTo(playPosition);
                    // On API 23 and later, setting a non-zero speed through setPlaybackParams also
                    // starts playback, so start() is called only on older versions.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (playbackParams == null) {
                            playbackParams = mediaPlayer.getPlaybackParams();
                        }
                        playbackParams.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    } else {
                        mediaPlayer.start();
                    }
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Parks the position at the full duration, which the play button and
                        // skipPlayback read as finished.
                        playPosition = mediaPlayer.getDuration();
                        mediaPlayer.seekTo(playPosition);
                        updatePlaybackTime(playPosition);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the player and loads the path asynchronously. When showAfterPrepare is false, the
     * callback only marks the player prepared. When it is true, it starts playback from
     * playPosition the same way startPlayback does. Exceptions from setDataSource go to the
     * caller.
     */
    private void preparePlayback(String playingPath, final boolean showAfterPrepare) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(playingPath);
        this.playingPath = playingPath;
        mediaPlayer.prepareAsync();
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (!showAfterPrepare) {
                    playerPrepared = true;
                } else {
                    handler.removeCallbacks(timeUpdater);
                    handler.removeCallbacks(progressUpdater);
                    handler.post(timeUpdater);
                    handler.post(progressUpdater);
                    mediaPlayer.seekTo(playPosition);
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (playbackParams == null) {
                            playbackParams = mediaPlayer.getPlaybackParams();
                        }
                        playbackParams.setSpeed(playbackSpeed);
                        mediaPlayer.setPlaybackParams(playbackParams);
                    } else {
                        mediaPlayer.start();
                    }
                }
            }
        });
    }

    public final void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial for the storage request sends the user to settings through the base class
        // helper.
        if (requestCode == 102) {
            goToSettingsIfDenied(this, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Checks all storage permissions again, since the callback may report only some of them
        // granted.
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, BasePermissionActivity.storagePermissions)) {
            onExportPermitted();
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen pauses like the play button: the position is saved and the player is
        // prepared again without starting, so playback can resume from the same spot.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            try {
                playPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                updatePlaybackTime(playPosition);
                handler.removeCallbacks(timeUpdater);
                handler.removeCallbacks(progressUpdater);
                preparePlayback(recordEntity.getVoiceFilePath(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    @Override
    public void setOnClick(View v) {
        // Routes the play button through viewOnClick, which calls onClick like the other buttons.
        super.setOnClick(v);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewOnClick(v);
            }
        };
        findViewById(R.id.bt_play).setOnClickListener(l);
    }

    @Override
    public void viewOnClick(View v) {
        onClick(v);
    }

    /**
     * Shows the given message in the tip line. hideTip removes the line from the layout.
     */
    public final void showTip(String text) {
        tipText.setText(text);
        tipText.setVisibility(View.VISIBLE);
    }

    public final void hideTip() {
        tipText.setVisibility(View.GONE);
    }
}
