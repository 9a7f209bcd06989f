/*
 * Handles a save result that carries a record id. It closes loading, shows a success toast and
 * updates the first adapter row that matches the app file id given at construction. On failure it
 * closes loading and shows the message as a toast.
 */
package unnamed;

import android.text.TextUtils;

import ixbevio.AstListFragment2;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.disposables.Disposable;

public final class SaveIdCallback extends BaseObserver {
    public final String appFileId;
    public final ConvertRecordPresenter3 presenter;

    public SaveIdCallback(ConvertRecordPresenter3 convertRecordPresenter3, String appFileId) {
        this.presenter = convertRecordPresenter3;
        this.appFileId = appFileId;
    }

    @Override
    public final void onSubscribed(Disposable disposable) {
        this.presenter.addDisposable(disposable);
    }

    @Override
    public final void onSuccess(Object obj) {
        String savedId = (String) obj;
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ToastUtil.showBottomToast("保存成功");
        AstListFragment2 fragment = (AstListFragment2) this.presenter.view;
        String fileId = this.appFileId;
        // Nothing more happens when the fragment has no adapter yet.
        if (fragment.adapter != null) {
            int i = 0;
            while (true) {
                if (i >= fragment.adapter.getItems().size()) {
                    break;
                }
                ConvertRecordEntity convertRecordEntity = (ConvertRecordEntity) fragment.adapter.getItems().get(i);
                // A row matches when the file id is non-empty, equals the row's app file id, and
                // the row has no id yet or already has the saved id. A row with app file id
                // "a.wav" and an empty id matches and takes the saved id.
                if (!TextUtils.isEmpty(fileId) && fileId.equals(convertRecordEntity.getAppFileID()) && (TextUtils.isEmpty(convertRecordEntity.getId()) || convertRecordEntity.getId().equals(savedId))) {
                    // An empty saved id leaves the row's existing id unchanged.
                    if (!TextUtils.isEmpty(savedId)) {
                        convertRecordEntity.setId(savedId);
                    }
                    convertRecordEntity.setHaveAudioRecordCache(false);
                    // Header rows come before the items, so the header count is added to the item
                    // index.
                    fragment.adapter.notifyItemChanged(i + fragment.adapter.getHeaderCount());
                    return;
                }
                i++;
            }
        }
    }

    @Override
    public final void onFailure(String message) {
        ((AstListFragment2) this.presenter.view).dismissLoading();
        ToastUtil.showBottomToast(message);
    }
}
