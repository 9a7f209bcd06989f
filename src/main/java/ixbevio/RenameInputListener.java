/*
 * Checks a new record name from RenameDialog and applies it. An empty name, or one over 24
 * characters, shows a tip and returns false. A valid name shows loading, then renames locally on
 * the IO transformer when the entity has no server ID, or through ApiUtil.renameVoice otherwise.
 * It then reports status "4" and returns true.
 */
package ixbevio;

import android.text.TextUtils;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;

import io.reactivex.Observable;

import unnamed.ApiUtil;
import unnamed.ConvertRecordPresenter;
import unnamed.RenameDialog;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

/**
 * 内容修改事件监听
 */
public final class RenameInputListener extends RenameDialog.OnConfirmListener {
    private final ConvertRecordEntity entity;
    private final AstListFragment fragment;

    public RenameInputListener(AstListFragment fragment, ConvertRecordEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public boolean confirm(String text) {
        int tipId = 0;
        if (TextUtils.isEmpty(text)) {
            tipId = R.string.please_input_a_new_file_name;
        } else if (text.length() > 24) {
            tipId = R.string.please_input_a_file_name_not_more_than_24_char;
        }
        if (tipId != 0) {
            ToastUtil.showResText(tipId);
            return false;
        }
        // 展示默认加载窗口
        fragment.showDefaultLoading();
        ConvertRecordPresenter presenter = (ConvertRecordPresenter) fragment.presenter;
        ConvertRecordEntity entity = this.entity;
        if (TextUtils.isEmpty(entity.getId())) {
            Observable.just("").map(new unnamed.RenameFunction(presenter, entity, text)).compose(RxSchedulers.getIoTransformer()).subscribe(new ConvertRecordPresenter.RenameObserver(presenter, entity, text));
        } else {
            ConvertRecordPresenter.RenameCallback callback = new ConvertRecordPresenter.RenameCallback(presenter, entity, text);
            ApiUtil.renameVoice(entity.getId(), text, callback);
        }
        // 收集处理状态
        ApiUtil.reportHandleStatus(this.entity.getId(), "4");
        return true;
    }
}
