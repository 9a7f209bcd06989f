/*
 * Ignores its input and posts a RenameEvent built from the presenter's voice id and app file id,
 * the activity's title text and a content preview joined from the stored list. presenter.voice
 * must be set, and presenter.view must be an ImportAudioDetailActivity.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.ui.ImportAudioDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public final class SyncConsumer implements Consumer {

    private final ImportAudioPresenter presenter;
    private final List list;

    public SyncConsumer(ImportAudioPresenter importAudioPresenter, List<ResultVoice.ResultDtoListBean> dtoList1) {
        presenter = importAudioPresenter;
        list = dtoList1;
    }

    @Override
    public void accept(Object o) {
        EventBus.getDefault().post(new RenameEvent(presenter.voice.getId(),
                presenter.voice.getAppFileID(),
                ((ImportAudioDetailActivity) presenter.view).getTitleText(),
                AppUtils.joinContentPreview(list)));
    }
}
