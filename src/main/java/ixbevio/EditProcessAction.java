/*
 * Applies a committed edit to the fragment. The edited words replace wordList up to and including
 * the given position, and the words after it are kept. Both text buffers are rebuilt as the edited
 * text followed by the text of the kept words, and the two name lists are emptied afterwards.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.AstStrResult;
import com.evledex.asrsdk.bean.ast.ResultVoice;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.FileTypeUtils;

public final class EditProcessAction implements Function0<Unit> {
    private final EditCommitCallback owner;
    private final Integer position;
    private final String text;
    private final List<ResultVoice.ResultDtoListBean> words;

    public EditProcessAction(EditCommitCallback owner, Integer position, String text, List<ResultVoice.ResultDtoListBean> words) {
        this.owner = owner;
        this.position = position;
        this.text = text;
        this.words = words;
    }

    @Override
    public final Unit invoke() {
        // rest is a view of the old wordList after position, read before wordList is replaced.
        // Position must lie between -1 and size-1, or subList throws. Example: with 10 words and
        // position 3, indices 4 to 9 are kept.
        List<ResultVoice.ResultDtoListBean> rest = this.owner.fragment.wordList
                .subList(this.position.intValue() + 1, this.owner.fragment.wordList.size());
        // Both buffers start from the same edited text; the kept tail then adds its full string to
        // one and its filtered string to the other.
        this.owner.fragment.resultBuffer = new StringBuffer(this.text);
        this.owner.fragment.filterResultBuffer = new StringBuffer(this.text);
        AstStrResult strResult = FileTypeUtils.buildStrResult(rest);
        this.owner.fragment.resultBuffer.append(strResult.getResultString());
        this.owner.fragment.filterResultBuffer.append(strResult.getResultFilterString());
        List<ResultVoice.ResultDtoListBean> newWords = new ArrayList<>();
        // A newline word tagged "g" stays in the list with its content emptied in place, and
        // "space" words are dropped; every other word is copied as it is.
        for (ResultVoice.ResultDtoListBean bean : this.words) {
            if ("\n".equals(bean.getContent()) && "g".equals(bean.getWp())) {
                bean.setContent("");
            } else if ("space".equals(bean.getWp())) {
                continue;
            }
            newWords.add(bean);
        }
        newWords.addAll(rest);

        this.owner.fragment.wordList = newWords;
        // Person-name entries carry start offsets into the text as it was before the edit, so both
        // lists are emptied.
        RealtimeTranscriptionFragment.getFilterNameList(this.owner.fragment).clearItems();
        RealtimeTranscriptionFragment.getPersonNameList(this.owner.fragment).clearItems();
        return null;
    }
}
