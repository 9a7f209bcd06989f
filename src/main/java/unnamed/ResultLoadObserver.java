/*
 * Wraps another observer around a result fetch. When a ResultVoice with a non-empty item list
 * arrives, the wrapped observer receives it at once, and a second fetch for the same requestTag
 * goes to a new BaseObserver. When the data is null or has no items, or the request fails, the
 * fetch is repeated with the wrapped observer as its receiver.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;

// Request callback
public final class ResultLoadObserver extends ErrorHandlingObserver {
    public final ResultPresenter presenter;
    public final BaseObserver observer;

    public ResultLoadObserver(ResultPresenter presenter, BaseObserver handlerNext) {
        this.presenter = presenter;
        this.observer = handlerNext;
    }

    @Override
    public final void onNext(Object obj) {
        ResultVoice data = (ResultVoice) obj;
        boolean hasResults = data != null && !AppUtils.isListEmpty(data.getResultDtoList());
        String tag = null;
        BaseObserver next = null;
        if (hasResults) {
            observer.onNext(data);
            tag = presenter.requestTag;
            next = new BaseObserver();
        } else {
            tag = presenter.requestTag;
            next = observer;
        }
        ApiUtil.fetchResultVoice(tag, next);
    }

    @Override
    public final void handleError(Throwable e) {
        ApiUtil.fetchResultVoice(presenter.requestTag, observer);
    }
}
