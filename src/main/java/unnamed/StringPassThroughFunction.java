/*
 * RxJava mapping step that passes each item, cast to String, with the stored presenter and key to
 * SpeechResultPresenter.renameAndReturn, then emits the item unchanged; a non-String item throws
 * ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Function;

/**
 * 将字符串交给SpeechResultPresenter处理后原样返回
 */
public final class StringPassThroughFunction implements Function {
    @Override
    public final Object apply(Object t) {
        SpeechResultPresenter.renameAndReturn(this.this$0, this.$key, (String)t);
        return t;
    }

    public StringPassThroughFunction(SpeechResultPresenter $receiver, String $key) {
        this.this$0 = $receiver;
        this.$key = $key;
    }

    public final SpeechResultPresenter this$0;
    public final String $key;
}
