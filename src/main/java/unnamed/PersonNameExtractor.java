/*
 * Extracts person names from growing text by sending it to a remote service one sentence at a
 * time. writeTo starts a chain in which findNextSentence cuts the text from curStartIndex up to
 * the last punctuation mark and requestNames sends that sentence. Each non-tail reply, success or
 * failure, calls findNextSentence again, so the requests run one after another. Text left after
 * the last punctuation mark is sent as a tail, and its names replace the previous tail list. The
 * lists, curStartIndex and the processing flag are shared with the io-thread callbacks, which
 * update them under the instance lock.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.evledex.asrsdk.bean.PersonNameEntity;
import com.evledex.asrsdk.bean.ast.PersonNameListEntity;
import com.evledex.asrsdk.bean.ast.PersonNameRecoRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * 人名提取器
 */
public final class PersonNameExtractor implements ChunkedList<PersonNameEntity> {
    public final Lazy apiService$delegate = LazyKt.lazy(ApiServiceFactory.INSTANCE);
    public final List<PersonNameEntity> nameList = new ArrayList();
    public final List<PersonNameEntity> tailNameList = new ArrayList();
    /**
     * Offset in text of the first character not yet covered by a successful non-tail reply.
     */
    public int curStartIndex;
    /**
     * True while a request chain is running; writeTo starts a new chain only when it is false.
     */
    public boolean processing;
    /**
     * Holds only the most recent request, so reset disposes just that one.
     */
    public Disposable subscription;
    /**
     * Replaced by each writeTo call; the running chain reads whichever buffer is current at its
     * next step.
     */
    public StringBuffer text;
    public final Lazy punctuationPattern$delegate = LazyKt.lazy(PunctuationPatternFactory.INSTANCE);

    @Override
    public final List<PersonNameEntity> getItems() {
        return nameList;
    }

    @Override
    public final List<PersonNameEntity> getReadOnlyItems() {
        return tailNameList;
    }

    public PersonNameExtractor() {
        this.text = new StringBuffer();
    }

    public final ApiService getApiService() {
        Lazy lazy = this.apiService$delegate;
        return (ApiService)lazy.getValue();
    }

    /**
     * Start indexes in a reply are relative to the sentence sent and are shifted by curStartIndex
     * as it was when the request was sent.
     * Both callbacks run on the io scheduler.
     */
    @SuppressLint({"CheckResult"})
    public final void requestNames(final String sentence, final boolean isTail) {
        Intrinsics.stringPlus(isTail ? "正在使用尾部语句: " : "正在使用带标点的语句: ", sentence);
         // Copied into a local because the lambda runs later on another thread, by which time
         // curStartIndex may have moved.
         final int startIndex = this.curStartIndex;
         subscription = getApiService().recognizePersonNames(new PersonNameRecoRequest(sentence))
                 .subscribeOn(Schedulers.io())
                 .observeOn(Schedulers.io())
                 .subscribe( it -> {
                     synchronized (this) {
                     // Only a code of "200" counts as success; any other code adds no names and
                     // leaves curStartIndex where it was.
                     if (Intrinsics.areEqual("200", it.getCode())) {
                         if (isTail) {
                             // Each tail reply replaces the earlier tail names, since every tail
                             // request sends all text from curStartIndex to the end.
                             this.tailNameList.clear();
                         }

                         for(PersonNameEntity nameEntity:((PersonNameListEntity)it.getResult()).getNameVos()){
                             // For text "Hi, Tom. Ann", the sentence "Hi, Tom." moves
                             // curStartIndex to 8; the tail " Ann" is then sent, and a name at
                             // relative index 1 is stored at 9.
                             nameEntity.setStartIndex(startIndex + nameEntity.getStartIndex());
                             (isTail ? this.tailNameList : this.nameList).add(nameEntity);
                         }

                         if (!isTail) {
                             // Skipped for tails, so text that arrives after a tail is still read
                             // from the start of that tail.
                             this.curStartIndex += sentence.length();
                         }
                     } else {
                         Intrinsics.stringPlus("人名提取出错：", it.getMessage());
                     }

                     if (!isTail) {
                         this.findNextSentence();
                     }
                     }
                 }, it -> {
                     synchronized (this) {
                     Intrinsics.stringPlus("人名提取出错：", it);
                     if (!isTail) {
                         // A failed request does not advance curStartIndex, so the next call cuts
                         // and sends the same sentence again.
                         this.findNextSentence();
                     }
                     }
                 });
    }

    @Override
    public final void writeTo(StringBuffer text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        // If a chain is already running, only the buffer is swapped, and the running chain picks
        // up the new text on its next step.
        if (!this.processing) {
            this.processing = true;
            this.findNextSentence();
        }

    }

    @Override
    public final void clearItems() {
        // The lists are cleared here because reset alone keeps the names found so far.
        this.tailNameList.clear();
        this.nameList.clear();
        this.reset();
    }

    @Override
    public final void reset() {
        this.curStartIndex = 0;
        this.processing = false;
        // Disposing the pending request stops its callbacks from being delivered, so a late reply
        // cannot add names or restart the chain after reset.
        Disposable it = this.subscription;
        if (it != null) {
            it.dispose();
        }

        this.subscription = null;
    }

    public final Regex getPunctuationPattern() {
        Lazy lazy = this.punctuationPattern$delegate;
        return (Regex)lazy.getValue();
    }

    public final boolean isPunctuation(char ch) {
        String it = String.valueOf(ch);
        // Converts the character to a one-character string, because the pattern is matched against
        // a whole string.
        return this.getPunctuationPattern().matches(it);
    }

    public final void findNextSentence() {
        Intrinsics.stringPlus("findNextSentence： currentThread:", Thread.currentThread().getName());
        Intrinsics.stringPlus("findNextSentence： nameList:", this.nameList.size());

        PersonNameExtractor $this$run = this;
        // When every character has already been covered, the chain stops without sending a
        // request.
        if (this.curStartIndex < this.text.length()) {
            int nextCutPunctuationIndex = -1;
            int index = this.curStartIndex;

            // the last punctuation mark in the remaining text ends the next sentence
            for(int length = this.text.length(); index < length; ++index) {
                if (isPunctuation(this.text.charAt(index))) {
                    nextCutPunctuationIndex = index;
                }
            }

            // No punctuation is left, so processing stops. The rest is sent as a tail only when
            // StringsKt.trim of it is non-empty.
            if (nextCutPunctuationIndex == -1) {
                this.processing = false;
                CharSequence tail = this.text.subSequence(this.curStartIndex, this.text.length());
                if (StringsKt.trim(tail).length() > 0) {
                    $this$run.requestNames(tail.toString(), true);
                }
                return;
            }

            // The end index is one past the punctuation mark, so the sentence ends on that mark
            // and the next sentence starts right after it.
            CharSequence sentence = this.text.subSequence(this.curStartIndex, nextCutPunctuationIndex + 1);
            $this$run.requestNames(sentence.toString(), false);
            return;
        }

        this.processing = false;
    }
}
