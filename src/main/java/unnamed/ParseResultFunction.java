/*
 * Builds the transcript text and its time indexes from a ResultVoice on a background thread,
 * writing everything into the shared ResultPresenter. It sorts the word items and appends each one
 * to the plain text. It also appends each item to the filtered text unless its wp is "s", and it
 * cuts sentences at items whose wp is "p". For each sentence it records the sentence text, tagged
 * with its starting character offset, under both its start and end times in sorted maps, and it
 * maps that offset back to the start time. The emitted value is the plain text buffer;
 * TextUpdateConsumer reads the presenter fields instead.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.Collections;

public final class ParseResultFunction implements Function<Object, Observable<StringBuffer>> {
    public final ResultPresenter presenter;
    public final ResultVoice voice;

    public ParseResultFunction(ResultPresenter presenter, ResultVoice voice) {
        this.presenter = presenter;
        this.voice = voice;
    }

    @Override
    public final Observable<StringBuffer> apply(@NonNull Object data) {
        long startTime = System.currentTimeMillis();
        // Clears the groups and highlight markup left by a previous parse before the texts are
        // rebuilt.
        presenter.resultGroups.clear();
        ResultVoice.ResultDtoListBean lastFilter = null;
        presenter.highlightHtml = null;
        // Sorts the presenter's list in place by the items' natural order, which fixes the order
        // in which the loop below reads them.
        Collections.sort(voice.getResultDtoList());

        // Both texts start with two ideographic spaces as a paragraph indent, so character offset
        // 0 points at that indent.
        presenter.plainText = new StringBuffer("　　");
        presenter.filteredText = new StringBuffer("　　");
        ResultVoice.ResultDtoListBean lastWord = null;
        StringBuffer currentSentence = new StringBuffer("　　");
        // Start time and starting character offset of the sentence being built; the first sentence
        // starts at time 0 and offset 0.
        long sentenceStartTime = 0;
        int sentenceCharIndex = 0;
        StringBuffer filteredSentence = new StringBuffer("　　");
        // The same pair for the filtered text, which can differ because "s" items are left out of
        // it.
        long filteredStartTime = 0;
        int filteredCharIndex = 0;
        for (ResultVoice.ResultDtoListBean item : voice.getResultDtoList()) {
            presenter.plainText.append(item.getContent());
            if (!"s".equals(item.getWp())) {
                presenter.filteredText.append(item.getContent());
            }

            // A "g" item ends a paragraph, so a line break and a fresh indent are added to both
            // full texts and both sentence buffers.
            if ("g".equals(item.getWp())) {
                presenter.plainText.append("\r\n　　");
                presenter.filteredText.append("\r\n　　");
                currentSentence.append("\r\n　　");
                filteredSentence.append("\r\n　　");
            }

            // A "p" item closes the current sentence. Its content joins both sentence buffers
            // whatever its filtering, and then the sentence is indexed.
            if ("p".equals(item.getWp())) {
                currentSentence.append(item.getContent());
                filteredSentence.append(item.getContent());
                StringBuilder builder1 = new StringBuilder("sentence:--->");
                builder1.append(currentSentence);
                // The end time comes from the last non-"p" item seen, not from the "p" item
                // itself. The item is used only when no earlier word exists, as with a leading
                // "p".
                ResultVoice.ResultDtoListBean firstWord = lastWord != null ? lastWord : item;
                ResultVoice.ResultDtoListBean firstFiltered = lastFilter != null ? lastFilter : item;
                // The end time is bg plus ten times we; for bg 1000 and we 30 that gives 1300.
                int startTime2 = firstWord.getBg() + firstWord.getWe() * 10;
                int filteredStart = firstFiltered.getBg() + firstFiltered.getWe() * 10;
                builder1 = new StringBuilder("curBeginIndex:--->");
                builder1.append(sentenceCharIndex);
                builder1.append("");
                builder1 = new StringBuilder("curFilterBeginIndex:--->");
                builder1.append(filteredCharIndex);
                builder1.append("");
                // Stores the value as the sentence text, a hyphen and its start offset, as in
                // text-12, under both the start and the end time. A later sentence with an equal
                // time key replaces the earlier entry.
                presenter.sentenceByTime.put(sentenceStartTime, currentSentence.toString() + "-" + sentenceCharIndex);
                presenter.sentenceByTime.put((long) startTime2, currentSentence.toString() + "-" + sentenceCharIndex);
                presenter.filteredSentenceByTime.put(filteredStartTime, filteredSentence.toString() + "-" + filteredCharIndex);
                presenter.filteredSentenceByTime.put((long) filteredStart, filteredSentence.toString() + "-" + filteredCharIndex);
                // Maps the sentence's starting offset to its start time, narrowed to int.
                presenter.charIndexToTime.put(sentenceCharIndex, (int) sentenceStartTime);
                presenter.filteredCharIndexToTime.put(filteredCharIndex, (int) filteredStartTime);
                // The next sentence starts at the current text length, which already includes this
                // "p" item, and one time unit after this sentence's end, so an end of 1300 gives a
                // next start of 1301.
                sentenceCharIndex = presenter.plainText.length();
                filteredCharIndex = presenter.filteredText.length();
                sentenceStartTime = firstWord.getBg() + firstWord.getWe() * 10L + 1L;
                filteredStartTime = firstFiltered.getBg() + firstFiltered.getWe() * 10L + 1L;
                currentSentence = new StringBuffer();
                filteredSentence = new StringBuffer();
            } else {
                // Non-"p" items extend the sentence. Only items whose wp is not "s" update
                // lastFilter and the filtered sentence, so a filtered sentence ends at its last
                // kept word.
                currentSentence.append(item.getContent());
                if (!"s".equals(item.getWp())) {
                    lastFilter = item;
                    filteredSentence.append(item.getContent());
                }
                lastWord = item;
            }
        }

        // The text after the last "p" is indexed the same way, with lastWord's end as its end
        // time. This runs whenever any non-"p" item was seen.
        if (lastWord != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("文末字符----->");
            builder.append(lastWord.getContent());
            int finalEnd = lastWord.getBg() + lastWord.getWe() * 10;
            presenter.sentenceByTime.put(sentenceStartTime, currentSentence.toString() + "-" + sentenceCharIndex);
            presenter.sentenceByTime.put((long) finalEnd, currentSentence.toString() + "-" + sentenceCharIndex);
            presenter.charIndexToTime.put(sentenceCharIndex, (int) sentenceStartTime);
        }

        // Same closing step for the filtered indexes, ending at the last item whose wp is not "s".
        if (lastFilter != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("文末字符 过滤----->");
            builder.append(lastFilter.getContent());
            int finalFilteredEnd = lastFilter.getBg() + lastFilter.getWe() * 10;
            presenter.filteredSentenceByTime.put(filteredStartTime, filteredSentence.toString() + "-" + filteredCharIndex);
            presenter.filteredSentenceByTime.put((long) finalFilteredEnd, filteredSentence.toString() + "-" + filteredCharIndex);
            presenter.filteredCharIndexToTime.put(filteredCharIndex, (int) filteredStartTime);
        }
        StringBuilder builder3 = new StringBuilder();
        builder3.append("解析耗时：");
        builder3.append(System.currentTimeMillis() - startTime);
        return Observable.just(presenter.plainText);
    }
}
