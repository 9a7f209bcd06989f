/*
 * Holds the state behind the transcription result screen and drives its background work. Parsing
 * runs ParseResultFunction on an IO thread, which fills the plain and filtered texts and the
 * sorted time and offset maps; TextUpdateConsumer then shows the text on the main thread.
 * loadWaveform reads a file in chunks and feeds them to the activity's wave view. The search
 * methods step through highlightOffsets, scroll the content view to the selected match and redraw
 * highlights through HighlightHelper, using whichever text getDisplayText selects.
 */
package unnamed;

import android.graphics.Rect;
import android.text.Layout;

import ixbevio.HighlightHelper;

import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.HignLightHtml;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.widget.PcmFileWaveView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

public final class ResultPresenter extends BasePresenter<AstResultActivity> {
    public String requestTag;
    public String audioFileId;
    public int mode;
    public long lastUpdate;
    public String highlightWord;
    public HignLightHtml highlightHtml;
    public boolean textReady;
    public long timeoutMillis = 60000;
    public long lastTime;

    /**
     * The full transcript, and a copy without items whose wp is "s"; ParseResultFunction replaces
     * both on each parse.
     */
    public StringBuffer plainText = new StringBuffer();
    public StringBuffer filteredText = new StringBuffer();
    /**
     * Decides which of the two texts getDisplayText returns.
     */
    public boolean filterEnabled = false;
    public long scrollTime = 0;
    public boolean hasResults = false;
    public List<List<ResultVoice.ResultDtoListBean>> resultGroups;
    public HighlightHelper highlighter = new HighlightHelper();
    /**
     * Sentence text plus a hyphen and its start offset, keyed by the sentence's start and end
     * times. These are concurrent sorted maps, written by ParseResultFunction on an IO thread.
     */
    public final ConcurrentSkipListMap<Long, String> sentenceByTime = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap<Long, String> filteredSentenceByTime = new ConcurrentSkipListMap<>();
    /**
     * Each sentence's start offset in the text, mapped to that sentence's start time, for the
     * plain and the filtered text.
     */
    public final ConcurrentSkipListMap<Integer, Integer> charIndexToTime = new ConcurrentSkipListMap<>();
    public final ConcurrentSkipListMap<Integer, Integer> filteredCharIndexToTime = new ConcurrentSkipListMap<>();
    /**
     * Character offsets of the current search matches; highlightIndex selects one, and -1 means
     * none is selected.
     */
    public List<Integer> highlightOffsets = new ArrayList();
    public int highlightIndex = -1;
    /**
     * Holds only the parse started by startParsing, which is not passed to addDisposable.
     */
    public Disposable subscription;
    public int pendingCount = 0;
    public boolean isPlaying = false;
    public StringBuilder outputBuffer = new StringBuilder();
    public long voiceTime, waveStartTime;
    public int lastPlayIndex, progressIndex;
    public ResultPresenter(AstResultActivity astResultActivity) {
        super(astResultActivity);
        AudioCacheHolder.init();
        this.resultGroups = new ArrayList();
    }

    public final String getDisplayText() {
        return (filterEnabled ? filteredText : plainText).toString();
    }

    /**
     * Reads the whole file on an IO thread as 1024-byte chunks and delivers them on the main
     * thread. The observer is registered with the presenter's disposables.
     */
    public final void loadWaveform(String filePath) {
        DisposableObserver disposableObserver = new DisposableObserver<byte[][]>() {
            @Override
            public void onNext(byte[][] result) {
                // An empty file gives a zero-length array, so nothing is drawn. A read failure
                // makes the mapper return null, which RxJava 2 rejects, so onError is called
                // instead.
                if (result == null || result.length <= 0) {
                    return;
                }
                int totalBytes = 0;
                for (int i = 0; i < result.length; i++) {
                    totalBytes += result[i].length;
                }
                // Passes the total byte count and the size of the first chunk. With a 2500-byte
                // file read in full buffers, the chunks are 1024, 1024 and 452, giving 2500 and
                // 1024.
                activity.setWaveRange(totalBytes, result[0].length);
                // Chunk i goes into slot i of the view's waveData, with a redraw after each chunk;
                // nothing is copied while waveData is null.
                for (int i = 0; i < result.length; i++) {
                    PcmFileWaveView waveView = activity.waveView;
                    byte[][] waveData = waveView.waveData;
                    if (waveData != null) {
                        waveData[i] = result[i];
                        waveView.refreshWave();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        };
        Observable.just(new File(filePath)).map(new Function<File, byte[][]>() {
            @Override
            public byte[][] apply(File file) {
                return readFileChunks(file);
            }

            /**
             * 读取到数组中
             */
            private byte[][] readFileChunks(File file) {
                byte[][] dataArr = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    List<byte[]> byteArrayList = new ArrayList<>();
                    // Each read is copied out of the reused buffer, so each chunk is exactly as
                    // long as the number of bytes that read returned.
                    while (-1 != (len = bufferedInputStream.read(buffer, 0, buffer.length))) {
                        byte[] temps = Arrays.copyOfRange(buffer, 0, len);
                        byteArrayList.add(temps);
                    }
                    dataArr = new byte[byteArrayList.size()][];
                    for (int i = 0; i < dataArr.length; i++) {
                        dataArr[i] = byteArrayList.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on both success and failure; errors from close are only
                    // printed.
                    try {
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return dataArr;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(disposableObserver);
        addDisposable(disposableObserver);
    }

    /**
     * Flattens nested AstResult data into one item per cw entry. Each item takes its segment's bg
     * and ed times through AppUtils.parseIntSafely, its word's wb and we, and a span that counts
     * rt entries from 1 across the whole list. For example, two results with one rt each give
     * spans 1 and 2.
     */
    public static List<ResultVoice.ResultDtoListBean> convertResults(List<AstResult> resultList) {
        List<ResultVoice.ResultDtoListBean> resultDtoListBeans = new ArrayList<>();
        int sentenceCounter = 0;
        for (AstResult astResult : resultList) {
            for (AstResult.CnBean.StBean.RtBean rtBean : astResult.getCn().getSt().getRt()) {
                sentenceCounter++;
                for (AstResult.CnBean.StBean.RtBean.WsBean wsBean : rtBean.getWs()) {
                    for (AstResult.CnBean.StBean.RtBean.WsBean.CwBean cwBean : wsBean.getCw()) {
                        ResultVoice.ResultDtoListBean resultDtoListBean = new ResultVoice.ResultDtoListBean();
                        resultDtoListBean.setContent(cwBean.getW());
                        resultDtoListBean.setBg(AppUtils.parseIntSafely(astResult.getCn().getSt().getBgTime()));
                        resultDtoListBean.setEd(AppUtils.parseIntSafely(astResult.getCn().getSt().getEdTime()));
                        resultDtoListBean.setSpan(sentenceCounter);
                        resultDtoListBean.setWp(cwBean.getWp());
                        resultDtoListBean.setWb(wsBean.getWb());
                        resultDtoListBean.setWe(wsBean.getWe());
                        resultDtoListBeans.add(resultDtoListBean);
                    }
                }
            }
        }
        return resultDtoListBeans;
    }

    /**
     * Shows a parsing tip, runs ParseResultFunction off the main thread and hands the result to
     * TextUpdateConsumer on the main thread. The returned disposable is kept in subscription.
     */
    public static void startParsing(ResultPresenter present, ResultVoice data) {
        present.activity.showTip("正在解析数据中...");
        present.subscription = Observable
                .just(data)
                .flatMap(new ParseResultFunction(present, data))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TextUpdateConsumer(present));
    }

    /**
     * Does nothing while activity is null; otherwise it passes the display text, search word,
     * mode, offsets and selected index to HighlightHelper.
     */
    public final void updateHighlight(boolean replaceHighlight) {
        AstResultActivity localActivity = activity;
        if (localActivity != null) {
            this.highlighter.updateHighlight(replaceHighlight, activity.contentText, outputBuffer, getDisplayText(), mode, highlightWord, highlightOffsets, highlightIndex);
        }
    }

    /**
     * Moves the selected match forward or backward with wrap-around and scrolls to it. Forward
     * from -1 selects 0, and forward from the last index goes back to 0. Backward from 0 or -1
     * selects the last index, so with 3 matches -1 becomes 2. highlightOffsets must not be empty,
     * because its size is used as a divisor and the list is indexed.
     */
    public final void moveHighlight(boolean move, long transTime) {
        this.scrollTime = transTime;
        if (move) {
            this.highlightIndex = (1 + this.highlightIndex) % this.highlightOffsets.size();
        } else {
            this.highlightIndex = ((this.highlightIndex <= 0 ? this.highlightOffsets.size() : this.highlightIndex) - 1);
        }
        // The counter shows the selected position counted from 1, for example 2/3 for index 1.
        activity.searchCountText.setText(String.format("%d/%d", Math.abs(this.highlightIndex) + 1, this.highlightOffsets.size()));
        int offset = this.highlightOffsets.get(Math.abs(this.highlightIndex));
        Rect bounds = new Rect();
        // Without a text view or a layout the bounds stay zero, so the scroll goes to x 0 and y 5.
        if (activity.contentText != null) {
            Layout layout = activity.contentText.getLayout();
            if (layout != null) {
                layout.getLineBounds(layout.getLineForOffset(offset), bounds);
            }
        }
        // The scroll y is the top of the match's line plus 5, and x is the horizontal center of
        // that line.
        this.activity.contentScrollView.scrollTo(bounds.centerX(), 5 + bounds.top);
        updateHighlight(true);
    }

    /**
     * Clears the playback flag, search word and selected index, resets the helper, then redraws
     * through it with the cleared values.
     */
    public final void resetState() {
        this.isPlaying = false;
        this.isPlaying = false;
        this.highlightIndex = -1;
        this.highlightWord = null;
        this.highlighter.reset();
        updateHighlight(true);
    }
}
