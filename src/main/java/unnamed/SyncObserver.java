/*
 * Registers its subscription with the presenter and shows a syncing tip. A ResultVoice with items
 * sets hasResults to true. A null or empty list sets it to false and, when a local cache exists
 * for the voice's app file ID, fills the list from the cached AstResults through convertResults.
 * In both cases the voice is then parsed; a failed sync only shows a timeout tip.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;

// Receives the synced transcription result, falling back to the local cache when it is empty
public final class SyncObserver extends BaseObserver {
    public final ResultPresenter presenter;

    public SyncObserver(ResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        presenter.addDisposable(d);
        ((AstResultActivity) presenter.activity).showTip("转写内容同步中");
    }

    @Override
    public final void onNext(Object obj) {
        ResultVoice voice = (ResultVoice) obj;
        presenter.activity.hideTip();
        if (voice.getResultDtoList() == null || ((ResultVoice) voice).getResultDtoList().isEmpty()) {
            presenter.hasResults = false;
            AudioRecordCache cache = AudioRecordStore.getCache(((ResultVoice) voice).getAppFileID());
            if (cache != null) {
                ((ResultVoice) voice).setResultDtoList(ResultPresenter.convertResults(cache.getAstResultList()));
            }
        } else {
            presenter.hasResults = true;
        }
        ResultPresenter.startParsing(presenter, (ResultVoice) voice);
    }

    @Override
    public final void onError(String errorMsg) {
        ((AstResultActivity) presenter.activity).showTip("内容同步超时 请检查网络");
    }
}
