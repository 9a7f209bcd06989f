/*
 * Handles a local detail lookup before the server request. A cached entity goes to the callback
 * first, and then the server request runs with a ReloadRecordObserver. With no entity, or on
 * error, the server request reports straight to the callback.
 */
package unnamed;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

/**
 * 加载录音详情后的回调代理。
 * 先用本地缓存的详情回调，再向服务端请求最新详情。
 */
public final class LoadRecordObserver extends ErrorHandlingObserver {

    private final String appFileId;
    private final String type;
    /**
     * Public so ReloadRecordObserver can forward the server result to the same callback.
     */
    public final BaseObserver callback;

    public LoadRecordObserver(RecordPresenter presenter, String appFileId, String type, BaseObserver callback) {
        this.appFileId = appFileId;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void handleError(Throwable e) {
        String str = "----onErrorFail---->" + e.getMessage();
        e.printStackTrace();
        ApiUtil.finishRecordDetail(appFileId, type, callback);
    }

    @Override
    public void onNext(Object value) {
        ConvertRecordEntity entity = (ConvertRecordEntity) value;
        if (entity != null) {
            callback.onNext(entity);
            // The server result reaches callback through ReloadRecordObserver, so callback gets
            // the cached entity first and the server entity second.
            ApiUtil.finishRecordDetail(appFileId, type, new ReloadRecordObserver(this));
            return;
        }
        ApiUtil.finishRecordDetail(appFileId, type, callback);
    }
}
