/*
 * Reports a rename of a locally cached record. On success it toasts, posts a RenameEvent on the
 * default EventBus and a NameChangedEvent with a null id through EventBus2, and shows the new
 * name. On error it toasts and hides progress.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * 本地录音缓存改名后的结果监听器。
 */
public final class RenameObserver extends ErrorHandlingObserver {

    private final RecordPresenter presenter;
    private final String appFileId;
    private final String voiceName;

    public RenameObserver(RecordPresenter presenter, String appFileId, String voiceName) {
        this.presenter = presenter;
        this.appFileId = appFileId;
        this.voiceName = voiceName;
    }

    @Override
    public void handleError(Throwable e) {
        ToastUtil.showBottomToast("改名失败");
        presenter.view.hideProgress();
    }

    @Override
    public void onNext(Object value) {
        ToastUtil.showBottomToast("改名成功");
        EventBus eventBus = EventBus.getDefault();
        RenameEvent renameEvent = new RenameEvent(appFileId);
        renameEvent.name = voiceName;
        eventBus.post(renameEvent);
        presenter.view.showText(voiceName);
        presenter.view.hideProgress();
        EventBus2.post(new NameChangedEvent(null, appFileId, voiceName));
    }
}
