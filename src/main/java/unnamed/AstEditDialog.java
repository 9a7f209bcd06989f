/*
 * Shows a full-screen dialog for editing the text of one transcribed section while controlling its
 * audio playback, and keeps a list of word beans in step with the edited text. `bind` loads the
 * section's text and word list, and `initView` fills the editor and installs a text watcher. On
 * each edit the watcher calls `deleteWords`, `updateWords` or `insertWords` so that character i of
 * the text stays paired with bean i of `words`. Confirming hands the edited word list and trimmed
 * text to one of the two listeners. The static `buildSection` turns such a word list back into a
 * section's text, timing caches and index caches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.SectionBean;
import com.evledex.asrsdk.bean.ast.SpeedIconItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Expects `bind` before `show`, because `initView` reads the `text` that `bind` sets and the edit
 * helpers read `words` and `section`.
 */
public final class AstEditDialog extends BaseDialog {

    private Activity activity;
    private PlayerCallback callback;

    /**
     * Section bounds in milliseconds, taken from the section's start and stop play positions in
     * `bind`; `curPosition` stays between them through `seekIfInRange`.
     */
    private int startPosition;
    private int stopPosition;
    public int curPosition;
    private EditText contentEdit;
    private TextView timeView;
    private View prevButton;
    private View nextButton;
    private ImageView playButton;
    private View speedButton;
    private TextView speedText;
    private TextView confirmView;
    private TextView cancelView;
    private View bottomView;

    /**
     * Public so the player can sync it, and also set by `play` and `pause`; the play button reads
     * it to decide whether to rewind.
     */
    public boolean playing = false;
    private int keyboardHeight = 0;
    private boolean keyboardShown = false;
    /**
     * True when confirming should go to `editListener` and the confirm button reads the save
     * label; false routes confirmation to `wordListener`.
     */
    private boolean saveMode = false;
    /**
     * Copied from `saveMode` on each confirm click; the confirm dialog's interceptor uses it to
     * pick which listener receives the words.
     */
    private boolean pendingEdit = false;
    private HintDialog confirmDialog;
    private WordSaveListener wordListener;
    private EditListener editListener;

    private SectionBean section;
    //存放词组
    private List<ResultVoice.ResultDtoListBean> words = new ArrayList<>();
    //存放段落编辑内容
    private String text;
    //待删除的词组
    private List<ResultVoice.ResultDtoListBean> userAbandonWords = new ArrayList<>();

    /**
     * Speed choices passed to `SpeedIconDialog`, fastest first; each item's name is what ends up
     * in `speedText` once it is picked.
     */
    private final ArrayList<SpeedIconItem> speedIconBeans = new ArrayList<SpeedIconItem>() {{
        add(new SpeedIconItem("2.0x", 2F));
        add(new SpeedIconItem("1.5x", 1.5F));
        add(new SpeedIconItem("1.25x", 1.25F));
        add(new SpeedIconItem("1.0x", 1F));
        add(new SpeedIconItem("0.75x", 0.75F));
        add(new SpeedIconItem("0.5x", 0.5F));
    }};

    /**
     * Detects the soft keyboard by comparing the decor view height with the bottom of the visible
     * frame, and lifts `bottomView` above it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = activity.getWindow().getDecorView().getHeight();
            int heightDifference = screenHeight - r.bottom;
            // A gap over 200 px is treated as the keyboard, so small gaps such as a navigation bar
            // do not count. For example, a 2400 px decor with a visible bottom at 1500 gives 900
            // and moves the panel up by 900.
            if (heightDifference > 200) {
                // Keyboard is shown
                keyboardHeight = heightDifference;
                // The margin changes only when the keyboard state flips, so the later layout
                // passes that the change itself triggers do not set it again.
                if (!keyboardShown) {
                    "软键盘高度:".concat(keyboardHeight+"");
                    keyboardShown = true;
                    // This cast needs `bottomView` to sit inside a `LinearLayout`.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                    layoutParams.bottomMargin = keyboardHeight;
                    bottomView.setLayoutParams(layoutParams);
                }
            } else {
                // Keyboard is hidden
                if (keyboardShown) {
                    keyboardShown = false;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
                    // When the keyboard hides, the margin goes back to 20 dp.
                    layoutParams.bottomMargin = DisplayUtil.dpToPxRounded(20);
                    bottomView.setLayoutParams(layoutParams);
                }
            }
        }
    };

    /**
     * The `callback` must also be an `Activity`, since it is cast to `Context` for the base dialog
     * and to `Activity` for window access. `baseCallback` is not stored.
     */
    public AstEditDialog(PlayerCallback callback,boolean saveMode,WordSaveListener wordListener,BaseCallback baseCallback,EditListener editListener) {
        super((Context) callback);
        this.activity = (Activity) callback;
        this.callback = callback;
        this.wordListener = wordListener;
        this.saveMode = saveMode;
        this.editListener = editListener;
        // A delete-whole-section prompt. Its interceptor does the same hand-off as the confirm
        // button and returns true to let the dismiss go ahead.
        confirmDialog = new HintDialog(context);
        confirmDialog.setContent("提示","您确定要删除一整段吗？删除后将无法再次编辑本段落");
        confirmDialog.dismissInterceptor = new HintDialog.DismissInterceptor() {
            @Override
            public boolean shouldDismiss() {
                confirmDialog.dismiss();
                AppUtils.hideKeyboard(context, contentEdit);
                callback.stopPlayback();
                // Routes to the listener matching the mode recorded at the last confirm click;
                // `pendingEdit` stays false until confirm is pressed.
                if(pendingEdit){
                    editListener.onWordsEdited(words,contentEdit.getText().toString().trim());
                }else{
                    wordListener.onWordsSaved(words, contentEdit.getText().toString().trim());
                }
                return true;
            }
        };
    }
    
    //根据最新的段落重新绘制实体类
    public static void buildSection(List<ResultVoice.ResultDtoListBean> resultDtoList, SectionBean sectionBean){
        sectionBean.getSectionContent();
        // Rebuilds `sectionBean` from `resultDtoList`. It builds two parallel results: one over
        // all words, and a filtered one that skips words whose `wp` is "s". Sentences end at each
        // word whose `wp` is "p".
        StringBuilder sectionContentBuilder = new StringBuilder(StringConstants.EMPTY);
        StringBuilder sectionFilterContentBuilder = new StringBuilder(StringConstants.EMPTY);

        List<ResultVoice.ResultDtoListBean> wordList = new ArrayList<>();
        List<ResultVoice.ResultDtoListBean> sectionFilterWordList = new ArrayList<>();

        // Both sentence start times begin at the section's start play position; after each
        // sentence they move to one millisecond past its end time.
        long startPlayPosition = sectionBean.getSectionStartPlayPosition();
        long startFilterPlayPosition = sectionBean.getSectionStartPlayPosition();
        int curBeginIndex = 0;
        int curFilterBeginIndex = 0;
        StringBuffer curSentence = new StringBuffer(StringConstants.EMPTY);
        StringBuffer curFilterSentence = new StringBuffer(StringConstants.EMPTY);
        //缓存播放时间信息（包含整段，包含滤除静音后的）
        ConcurrentSkipListMap<Long, String> playTimeCaches = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Long, String> playTimeFilterCaches = new ConcurrentSkipListMap<>();
        //拼接结果索引（包含整段，包含滤除静音后的）
        ConcurrentSkipListMap<Integer, Integer> indexCaches = new ConcurrentSkipListMap<>();
        ConcurrentSkipListMap<Integer, Integer> filterIndexCaches = new ConcurrentSkipListMap<>();

        ResultVoice.ResultDtoListBean lastResultDtos = null;
        ResultVoice.ResultDtoListBean lastFilterResultDtos = null;
        // List order defines character order, so the index caches below are character offsets into
        // the joined content.
        for (ResultVoice.ResultDtoListBean resultDtos : resultDtoList) {
            String sentenceContent = resultDtos.getContent();
            sectionContentBuilder.append(sentenceContent);
            wordList.add(resultDtos);
            // Words marked "s" go into the full content and word list only. This makes the
            // filtered content and the filtered list match one to one.
            if(!"s".equals(resultDtos.getWp())){
                sectionFilterContentBuilder.append(sentenceContent);
                sectionFilterWordList.add(resultDtos);
            }
            // A "p" word closes the current sentence, and it is appended to both sentence buffers
            // whether or not it was filtered.
            if ("p".equals(resultDtos.getWp())) {
                curSentence.append(resultDtos.getContent());
                curFilterSentence.append(resultDtos.getContent());
                "sentence:--->".concat(curSentence+"");
                // The sentence end comes from the last non-"p" word seen, or from the "p" word
                // itself when there was none yet. `lastResultDtos` is never reset, so a "p" right
                // after another sentence's "p" reuses that earlier word.
                ResultVoice.ResultDtoListBean useDtos;
                if(lastResultDtos!=null){
                    useDtos = lastResultDtos;
                }else{
                    useDtos = resultDtos;
                }
                ResultVoice.ResultDtoListBean filterUseDtos;
                if(lastFilterResultDtos!=null){
                    filterUseDtos = lastFilterResultDtos;
                }else{
                    filterUseDtos = resultDtos;
                }
                // End time is `bg` plus `we` times 10. For example, `bg`=1000 and `we`=50 give
                // 1500 ms.
                long playTime = useDtos.getBg() + useDtos.getWe() * 10;
                long playTimeFilter = filterUseDtos.getBg() + filterUseDtos.getWe() * 10;
                "curBeginIndex:--->".concat(curBeginIndex+"");
                "curFilterBeginIndex:--->".concat(curFilterBeginIndex+"");
                // Both the sentence's start time and its end time map to the same value,
                // "sentence-beginIndex". A lookup by time can then find the covering sentence and
                // where it begins in the text.
                playTimeCaches.put(startPlayPosition,curSentence.toString() + "-" + curBeginIndex);
                playTimeCaches.put(playTime,curSentence.toString() + "-" + curBeginIndex);
                playTimeFilterCaches.put(startFilterPlayPosition,curFilterSentence.toString() + "-" + curFilterBeginIndex);
                playTimeFilterCaches.put(playTimeFilter,curFilterSentence.toString() + "-" + curFilterBeginIndex);
                // Maps the sentence's first character offset to its start time. The cast truncates
                // the long time to int.
                indexCaches.put(curBeginIndex, (int) startPlayPosition);
                filterIndexCaches.put(curFilterBeginIndex, (int) startFilterPlayPosition);
                //重置
                curSentence = new StringBuffer();
                curFilterSentence = new StringBuffer();
                // The next sentence begins at the current length of the joined content. For
                // example, after "ab。" it begins at 3.
                curBeginIndex = sectionContentBuilder.length();
                curFilterBeginIndex = sectionFilterContentBuilder.length();
                // The next sentence starts one millisecond after this end. With the numbers above
                // that is 1501.
                startPlayPosition = useDtos.getBg() + useDtos.getWe() * 10L + 1;
                startFilterPlayPosition = filterUseDtos.getBg() + filterUseDtos.getWe() * 10L + 1;
            }else{
                curSentence.append(resultDtos.getContent());
                if(!"s".equals(resultDtos.getWp())){
                    curFilterSentence.append(resultDtos.getContent());
                    lastFilterResultDtos = resultDtos;
                }
                lastResultDtos = resultDtos;
            }
        }
        //文末字符
        if(lastResultDtos!=null){
            // Trailing words with no closing "p" still form a final sentence. If the list ended
            // with "p", the buffer was just reset and this is skipped.
            if (!TextUtils.isEmpty(curSentence)) {
                "文末字符----->".concat(lastResultDtos.getContent()+"");
                long playTime = lastResultDtos.getBg() + lastResultDtos.getWe() * 10;
                playTimeCaches.put(startPlayPosition,curSentence.toString() + "-" + curBeginIndex);
                playTimeCaches.put(playTime,curSentence.toString() + "-" + curBeginIndex);
                indexCaches.put(curBeginIndex, (int) startPlayPosition);
            }
        }
        // Handles the filtered trailing sentence in the same way, using the last non-"s" word for
        // its end time.
        if(lastFilterResultDtos!=null){
            if (!TextUtils.isEmpty(curFilterSentence)) {
                "文末字符 过滤----->".concat(lastFilterResultDtos.getContent()+"");
                long playTimeFilter = lastFilterResultDtos.getBg() + lastFilterResultDtos.getWe() * 10;
                playTimeFilterCaches.put(startFilterPlayPosition,curFilterSentence.toString() + "-" + curFilterBeginIndex);
                playTimeFilterCaches.put(playTimeFilter,curFilterSentence.toString() + "-" + curFilterBeginIndex);
                filterIndexCaches.put(curFilterBeginIndex, (int) startFilterPlayPosition);
            }
        }

        //没有可用的句子时，使用段落两端的词作为时间点
        if(playTimeCaches.isEmpty() ){
            // Without any sentence, the end times of the section's left and right boundary words,
            // with empty labels, become the only time keys in both caches. The index caches stay
            // empty.
            playTimeCaches.put(sectionBean.getLeftWordBean().getBg()+ (sectionBean.getLeftWordBean().getWe()*10L),"");
            playTimeFilterCaches.put(sectionBean.getLeftWordBean().getBg()+ (sectionBean.getLeftWordBean().getWe()*10L),"");

            playTimeCaches.put(sectionBean.getRightWordBean().getBg()+ (sectionBean.getRightWordBean().getWe()*10L),"");
            playTimeFilterCaches.put(sectionBean.getRightWordBean().getBg()+ (sectionBean.getRightWordBean().getWe()*10L),"");
        }

        //设置最新段落文案
        sectionBean.setSectionContent(sectionContentBuilder.toString());
        // The section's existing collections are cleared and refilled in place rather than
        // replaced, so anyone holding references to them sees the new data.
        sectionBean.setSectionFilterContent(sectionFilterContentBuilder.toString());
        //设置最新播放时间
        sectionBean.getPlayTimeCaches().clear();
        // Puts all time keys, so later lookups see only the rebuilt sentences.
        sectionBean.getPlayTimeCaches().putAll(playTimeCaches);
        //设置最新播放时间滤波
        sectionBean.getPlayTimeFilterCaches().clear();
        sectionBean.getPlayTimeFilterCaches().putAll(playTimeFilterCaches);
        //设置最新索引信息
        sectionBean.getIndexCaches().clear();
        sectionBean.getIndexCaches().putAll(indexCaches);
        //设置最新索引信息滤波
        sectionBean.getFilterIndexCaches().clear();
        sectionBean.getFilterIndexCaches().putAll(filterIndexCaches);
        //最新的段落集合
        sectionBean.getWordList().clear();
        sectionBean.getWordList().addAll(wordList);
        //最新的段落集合滤波
        sectionBean.getSectionFilterWords().clear();
        sectionBean.getSectionFilterWords().addAll(sectionFilterWordList);
        sectionBean.getSectionContent();
    }

    /**
     * Called from outside to reflect that playback started. It changes only the flag and the icon,
     * not the player.
     */
    public void play() {
        playing = true;
        playButton.setImageResource(R.mipmap.ic_record_pause);
    }

    /**
     * Counterpart of `play`: it clears the flag and shows the play icon.
     */
    public void pause() {
        playing = false;
        playButton.setImageResource(R.mipmap.ic_record_play);
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(context, contentEdit);
    }

    /**
     * Loads the section. With `isFilter`, the filtered content and the filtered word list are used
     * so that text index i still points at word i. `words` is added to, not cleared, so a second
     * `bind` on the same dialog appends to the old list.
     */
    public AstEditDialog bind(SectionBean section,boolean isFilter) {
        this.section = section;
        this.curPosition = (int) section.getSectionStartPlayPosition();
        this.startPosition = (int) section.getSectionStartPlayPosition();
        this.stopPosition = (int) section.getSectionStopPlayPosition();
        // `text` is trimmed but the word list is not, so edge whitespace in the content shifts the
        // index pairing.
        if(!isFilter){
            text = section.getSectionContent().trim();
            words.addAll(this.section.getWordList());
        }else{
            text = section.getSectionFilterContent().trim();
            words.addAll(this.section.getSectionFilterWords());
        }
        return this;
    }

    /**
     * Caches the views from `layout_ast_edit` that `initView` wires up. The edit helpers and the
     * layout listener rely on `contentEdit` and `bottomView`.
     */
    @Override
    public void findView(View root) {
        playButton = root.findViewById(R.id.bt_play);
        timeView = root.findViewById(R.id.tv_time);
        prevButton = root.findViewById(R.id.bt_player_prev);
        nextButton = root.findViewById(R.id.bt_player_next);
        speedButton = root.findViewById(R.id.bt_ast_speed);
        speedText = root.findViewById(R.id.tv_ast_speed);
        contentEdit = root.findViewById(R.id.et_content);
        confirmView = root.findViewById(R.id.tv_confirm);
        cancelView = root.findViewById(R.id.tv_cancel);
        bottomView = root.findViewById(R.id.bottom_view);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.layout_ast_edit;
    }

    @Override
    public void initView() {
        //移动面板集合处理
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        // Added here and removed in `onStop`; that pairing keeps the activity's tree from holding
        // this dialog after it stops.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        //初始化内容
        contentEdit.setText(text);
        // The cursor starts at the end of the text.
        contentEdit.setSelection(contentEdit.length());
        // `onTextChanged` receives the replaced range as (start, before, count). Each change is
        // mirrored into `words` before `text` is updated, because the helpers read the old `text`.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                "beforeTextChanged----->".concat(charSequence+"");
                "i:".concat(start+"");
                "i1:".concat(count+"");
                "i2:".concat(after+"");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                "onTextChanged----->".concat(charSequence+"");
                "start:".concat(start+"");
                "lengthBefore:".concat(before+"");
                "lengthAfter:".concat(count+"");
                // Shrinking edit: remove the `before` old characters' beans, then add beans for
                // any new characters. For example, selecting 3 characters and typing 1 deletes 3
                // and inserts 1.
                if(before > count){
                    //删除
                    deleteWords(AstEditDialog.this,start,before);
                    // `insertWords` runs after the deletion, so its neighbour lookup sees the list
                    // with the old range already gone.
                    if(count>0){
                        //插入
                        String insertStr = charSequence.subSequence(start,start + count).toString();
                        "insert--->".concat(insertStr+"");
                        if(!TextUtils.isEmpty(insertStr)){
                            insertWords(AstEditDialog.this,start,insertStr);
                        }
                    }
                }else if(count == before){
                    //修改
                    String updateStr = charSequence.subSequence(start,start+count).toString();
                    "update--->".concat(updateStr+"");
                    if(!TextUtils.isEmpty(updateStr)){
                        updateWords(AstEditDialog.this,start,before,count,updateStr);
                    }
                }else{
                    // Growing edit: if it replaced something, delete first, then insert the
                    // `count` new characters at `start`.
                    if(before>0){
                        //删除
                        deleteWords(AstEditDialog.this,start,before);
                    }
                    //插入
                    String insertStr = charSequence.subSequence(start,start + count).toString();
                    "insert--->".concat(insertStr+"");
                    if(!TextUtils.isEmpty(insertStr)){
                        insertWords(AstEditDialog.this,start,insertStr);
                    }
                }
                // Updated last, so the helpers above saw the text as it was before this change.
                text = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                "afterTextChanged----->".concat(editable.toString()+"");
            }
        });

        //播放
        playButton.setOnClickListener(view -> {
            // Without an audio file the click only shows a toast and leaves the state as it is.
            if(!callback.hasAudioFile()){
                ToastUtil.showBottomToast("音频文件不存在");
                return;
            }
            // Starting from the very end rewinds to the section start, so replay begins at the
            // top.
            if (!playing) {
                if (curPosition == stopPosition) {
                    curPosition = startPosition;
                }
            }
            // `playAt` is called with true both when starting and when pausing; only the local
            // flag and icon flip here.
            callback.playAt(true, curPosition);
            playing = !playing;
            playButton.setImageResource(playing ? R.mipmap.ic_record_pause : R.mipmap.ic_record_play);
        });
        //上一段
        prevButton.setOnClickListener(view -> callback.skipTrack(false));
        //下一段
        nextButton.setOnClickListener(view -> callback.skipTrack(true));
        //倍速
        speedButton.setOnClickListener(view -> {
            // A new speed picker on each click. Picking an item sends the speed to the player and
            // shows its name, and returning true signals the click was handled.
            SpeedIconDialog dialog = new SpeedIconDialog(context, speedIconBeans);
            dialog.itemClickListener = item -> {
                callback.selectSpeed(item);
                speedText.setText(item.getName());
                return true;
            };
            dialog.show();
        });
        //确认
        confirmView.setOnClickListener(v -> {
            // Hides the keyboard before any check, so the keyboard closes even when the content is
            // rejected.
            AppUtils.hideKeyboard(context,v);
            // Records the mode for the confirm dialog's interceptor.
            pendingEdit = saveMode;
            //无参直接返回
            String contentNow = contentEdit.getText().toString().trim();
            // An empty trimmed text would remove the whole section, so only a toast is shown and
            // nothing is delivered.
            if(TextUtils.isEmpty(contentNow)){
                ToastUtil.showBottomToast("不可删除一整段");
            }else{
                // Playback stops before the words go out. In save mode a null `editListener` means
                // nothing is delivered, while `wordListener` is called without a null check.
                callback.stopPlayback();
                if(saveMode){
                    //重新编辑模式
                    if(editListener != null){
                        editListener.onWordsEdited(words,contentEdit.getText().toString().trim());
                    }
                }else{
                    //保存焦点模式
                    wordListener.onWordsSaved(words, contentEdit.getText().toString().trim());
                }
            }
        });
        // In save mode the confirm button shows the save label.
        if(saveMode){
            confirmView.setText("保存");
        }
        //取消
        cancelView.setOnClickListener(v -> {
            // Cancel stops audio and closes the dialog without delivering anything.
            callback.stopPlayback();
            AppUtils.hideKeyboard(context,v);
            dismiss();
        });
        // Resets to the section start and shows "0:00 / total"-style text right away.
        curPosition = (int) startPosition;
        updateTime(curPosition);
        //延迟100毫秒弹起软键盘
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Delayed 100 ms so the window is laid out before the keyboard is asked to show.
                AppUtils.showKeyboard(context,contentEdit);
            }
        },100);
    }

    /**
     * Moves the cursor to the section end only; the next play click will then rewind to the start.
     */
    public void seekToEnd() {
        curPosition = (int) stopPosition;
    }

    /**
     * Shows elapsed time within the section against the section length, both in whole seconds. For
     * example, start=5000, stop=65000 and curTime=20000 give 15 s of 60 s.
     */
    public void updateTime(long curTime) {
        //总时长
        int allTime = (int) (stopPosition - startPosition);
        //当前播放时长
        curPosition = (int) curTime;
        // Can run before `findView`, in which case only `curPosition` is updated.
        if (timeView != null) {
            // Integer division drops fractions, so 1999 ms shows as 1 second.
            String curTimeText = AppUtils.formatElapsedTime((curPosition - startPosition) / 1000);
            String allTimeText = AppUtils.formatElapsedTime(allTime / 1000);
            timeView.setText(curTimeText + " / " + allTimeText);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.hideKeyboard(context, contentEdit);
        // Removes the listener added in `initView`.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Bounds are inclusive. Returns false, without moving, when `ms` is outside the section, so
     * the caller can tell whether the time belonged to this dialog.
     */
    public boolean seekIfInRange(int ms) {
        if (ms >= startPosition && ms <= stopPosition) {
            updateTime(ms);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sizes the window to the full screen width and height in pixels and applies the base dialog's
     * animations.
     */
    @Override
    public void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics defaultDisplayMetrics = getContext().getResources().getDisplayMetrics();
        params.width = defaultDisplayMetrics.widthPixels;
        params.height = defaultDisplayMetrics.heightPixels;
        //动画
        window.setWindowAnimations(getAnimationsRes());
        window.setAttributes(params);
    }

    /**
     * Receives the edited word list and trimmed text in save mode, either from the confirm button
     * or from the confirm dialog.
     */
    public interface EditListener{
        void onWordsEdited(List<ResultVoice.ResultDtoListBean> allWordList,String newSectionText);
    }

    /**
     * Receives the edited word list and trimmed text when not in save mode.
     */
    public interface WordSaveListener{
        void onWordsSaved(List<ResultVoice.ResultDtoListBean> allWordList,String newSectionText);
    }

    public interface BaseCallback{
    }

    /**
     * Player control. The implementation must also be the hosting `Activity`, because the
     * constructor casts it.
     */
    public interface PlayerCallback {
        /**
         * `ms` is an absolute position in the audio, in the same units as the section's start and
         * stop positions.
         */
        void playAt(boolean play, int ms);

        void skipTrack(boolean next);

        void selectSpeed(SpeedIconItem speed);

        void stopPlayback();

        /**
         * Checked before each play click.
         */
        boolean hasAudioFile();
    }

    //遍历删除的字符串命中的列表页中的词组，集合转移或者删除
    private static void deleteWords(AstEditDialog dialog, int startIndex, int before) {
        // Reads the deleted characters from the old `text`. Character offsets map straight onto
        // word indices, so `startIndex`..`startIndex+before-1` are the beans to drop.
        String deleteSubStr = dialog.text.substring(startIndex, before + startIndex);
        "delete--->".concat(deleteSubStr+"");
        // Beans are collected first and removed afterwards, so removal does not shift the indices
        // still being read. Indices past the end of `words` are skipped.
        for(int index = 0;index < deleteSubStr.length();index++){
            int wordLen = startIndex + index;
            if(wordLen < dialog.words.size()){
                ResultVoice.ResultDtoListBean resultDtoList = dialog.words.get(wordLen);
                dialog.userAbandonWords.add(resultDtoList);
            }
        }
        // Removal is by object, so each call drops the first bean in the list equal to a collected
        // one.
        for(ResultVoice.ResultDtoListBean abandonWord:dialog.userAbandonWords){
            dialog.words.remove(abandonWord);
        }
        //清除已保存的
        dialog.userAbandonWords.clear();
    }

    //用修改后的文字替换命中的词组
    private static void updateWords(AstEditDialog dialog, int startIndex, int before, int count, String updateStr) {
        "updateWord:".concat(updateStr+"");
        //类似删除的处理
        ResultVoice.ResultDtoListBean currentParentData = dialog.words.get(startIndex);
        // Replaces beans one for one (the caller passes `count == before`). Each new bean copies
        // the bean that was at the first position, so the whole range takes its timing. It needs
        // `startIndex` to be inside `words`.
        int online1 = 0;
        // Each pass removes one old bean while any remain, inserts a one-character copy at the
        // same index, and moves on. For example, replacing "ab" with "xy" at 4 yields copies "x"
        // at 4 and "y" at 5.
        while (count > 0) {
            if(before > 0){
                dialog.words.remove(startIndex);
                before -- ;
            }
            // `online1` walks `updateStr` one character at a time.
            dialog.words.add(startIndex,currentParentData.copy(updateStr.substring(online1, ++online1)));
            count -- ;
            //每次下标增1，而非online1
            startIndex ++;
        }
    }

    //存放最新的词组数据
    private static void insertWords(AstEditDialog dialog, int start, String insertStr) {
        "insert:".concat(insertStr+"");
        // When the old text was empty there are no neighbours, so each character gets a copy of
        // the section's left boundary word.
        if(TextUtils.isEmpty(dialog.text)){
            //游标为0的时候写入,全是补的文字
            for(int insertWordIndex = 0;insertWordIndex<insertStr.length();insertWordIndex++){
                // Inserting at `start` and then increasing it keeps the characters in their typed
                // order.
                dialog.words.add(start,dialog.section.getLeftWordBean().copy(insertStr.charAt(insertWordIndex) + ""));
                start++;
            }
        }else{
            // Neighbours are taken from the edited list: the nearest non-null bean at or before
            // `start-1`, and at or after `start`.
            ResultVoice.ResultDtoListBean left = dialog.findPrevWord(start - 1);
            ResultVoice.ResultDtoListBean right = dialog.findNextWord(start);
            // New characters take their timing from a neighbour. By default that is the left one,
            // unless the left one is a "p" word.
            if(left != null){
                //如果是补出来的逗号，和句号的话，这里则为全词纯度补词
                if("p".equals(left.getWp())){
                    // After a "p" word, new text belongs to the following word. Each new bean
                    // copies whatever now sits at `start`. After the first insert that is the
                    // previous copy, so all of them carry the original right neighbour's timing,
                    // and because `start` is never increased they end up in the typed order.
                    int cacheStart = start;
                    if(cacheStart < dialog.words.size()){
                        for(int insertWordIndex = 0;insertWordIndex < insertStr.length();insertWordIndex++){
                            dialog.words.add(cacheStart,dialog.words.get(start).copy(insertStr.charAt(insertWordIndex) + ""));
                            cacheStart++;
                        }
                    }else{
                        //此时插入的Str中的对象全是左侧的标点则是全词补词
                        for(int insertWordIndex = 0;insertWordIndex<insertStr.length();insertWordIndex++){
                            // Typing after a "p" at the very end has no following word, so copies
                            // of the section's right boundary word are used.
                            dialog.words.add(start,dialog.section.getRightWordBean().copy(insertStr.charAt(insertWordIndex) + ""));
                            start++;
                        }
                    }
                }else{
                    //取左侧的元素赋值
                    for(int insertWordIndex = 0;insertWordIndex<insertStr.length();insertWordIndex++){
                        // The left neighbour is a normal word: each new character copies it and is
                        // placed in order after it.
                        ResultVoice.ResultDtoListBean otherWord = left.copy(insertStr.charAt(insertWordIndex) + "");
                        dialog.words.add(start,otherWord);
                        start++;
                    }
                }
            }else{
                // Inserting at index 0 has no left neighbour, so copies of the right neighbour are
                // used. If both neighbours are null, nothing is added.
                if(right != null){
                    //取右侧的元素赋值
                    for(int insertWordIndex = 0;insertWordIndex<insertStr.length();insertWordIndex++){
                        // Each new character copies the right neighbour and goes in order before
                        // it.
                        ResultVoice.ResultDtoListBean otherWord = right.copy(insertStr.charAt(insertWordIndex) + "");
                        dialog.words.add(start,otherWord);
                        start++;
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-null bean scanning down from `start`. It returns null when `start` is
     * negative or not below `words.size()`, since the loop condition then fails at once.
     */
    public ResultVoice.ResultDtoListBean findPrevWord(int start){
        ResultVoice.ResultDtoListBean wordBean = null;
        for(int startIndex = start;startIndex >= 0 && startIndex < words.size();startIndex--){
            ResultVoice.ResultDtoListBean leftWord = words.get(startIndex);
            if(leftWord != null){
                return leftWord;
            }
        }
        return wordBean;
    }

    /**
     * Returns the first non-null bean scanning up from `start`, or null when none remains up to
     * the end of the list.
     */
    public ResultVoice.ResultDtoListBean findNextWord(int start){
        ResultVoice.ResultDtoListBean wordBean = null;
        for(int startIndex = start;startIndex < words.size();startIndex++){
            ResultVoice.ResultDtoListBean leftWord = words.get(startIndex);
            if(leftWord != null){
                return leftWord;
            }
        }
        return wordBean;
    }


}
