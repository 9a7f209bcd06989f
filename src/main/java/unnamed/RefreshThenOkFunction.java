/*
 * Stores the captured items through saveResultList and emits "2", the status SaveResultConsumer
 * treats as success; an exception from the save fails the stream instead.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public final class RefreshThenOkFunction implements Function {
    public final SpeechResultPresenter presenter;
    public final List items;

    public RefreshThenOkFunction(SpeechResultPresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    @Override
    public final Object apply(@NonNull Object o) {
        SpeechResultPresenter.saveResultList(this.presenter, this.items);
        return "2";
    }
}
