/*
 * Settings screen that lets the user open the gesture-lock screen, clear the file cache after
 * confirming, open the privacy policy page, or check for an update. ButterKnife fills the two view
 * fields and routes taps to back() and onClick(View). checkThisVersion runs silently once in
 * onCreate and again when the version row is tapped. Its int flag decides whether an up-to-date
 * result shows a dialog, so only a tap gives that feedback.
 */
package com.qualeren.android.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.AppUpdateCheck;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.ui.safe.SafeControlActivity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.DataCleanUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;

public class SettingActivity extends SuperActivity {

    private Context mContext;
    private static BasePopupView popupView;

    @BindView(R.id.version_msg_tv)
    public TextView versionMsgTv;
    @BindView(R.id.version_tips_new_img)
    public ImageView versionTipsImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        // Binding must follow setContentView, because it searches the inflated layout;
        // versionMsgTv and versionTipsImg are only assigned by this call.
        ButterKnife.bind(this);

        versionMsgTv.setText("版本信息（0.0.19）");
        // The new-version badge starts hidden and becomes visible only when the check reports an
        // update.
        versionTipsImg.setVisibility(View.GONE);

        // Status 0 is the silent check: with no update it just keeps the badge hidden.
        checkThisVersion(0);
    }

    private void clearCache() {
        DataCleanUtils.deleteCache(this);
        ToastUtils.show("缓存清理成功", mContext);
    }

    /**
     * Only status 1 (a tap on the version row) makes the no-update case show a dialog; the update
     * case behaves the same for both values.
     */
    private void checkThisVersion(int status){
        AppUpdateCheck.checkUpdate(HttpClientManager.getClient(), this, "", "", "", new AppUpdateCheck.AppUpdateCheckListener() {
            @Override
            public void onNoUpdateAvailable() {
                versionTipsImg.setVisibility(View.GONE);
                if(status == 1){
                    new AlertDialog.Builder(SettingActivity.this).setMessage("已是最新版本,无需更新!").setCancelable(false).setNegativeButton("确定", null).show();
                }
            }
            @Override
            public void onUpdateAvailable(AppUpdateCheck.AppUpdateBean bean) {
                versionTipsImg.setVisibility(View.VISIBLE);
                // The label becomes the minor version followed by the major version in full-width
                // brackets, e.g. minor "2.1" and major "21" give "2.1（21）".
                versionMsgTv.setText(bean.getMinorVersion() + "（" + bean.getMajorVersion() + "）");
            }

            @Override
            public void checkUpdateFailed(Exception e) {

            }
        });
    }

    private void gotoPrivateItem() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // The page address, the toolbar flag and the title are passed as extras under these keys
        // for WebViewActivity.
        intent.putExtra("url", "http://moa.example/NewMoaWebServer/privacyPolicy/Pravicy-Android.html");
        intent.putExtra("showBar", true);
        intent.putExtra("yinsitiaokuan", "隐私条款");
        startActivity(intent);
    }

    private void gotoSetLock() {
        startActivity(new Intent(mContext, SafeControlActivity.class));
    }

    private void showCleanCachDialog(){
        // clearCache runs only from the confirm button; the cancel action is empty, and the final
        // false keeps the cancel button visible. isDestroyOnDismiss lets the popup be released
        // once closed.
        popupView = new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asConfirm("确认清理文件缓存？",  "应用文件缓存将被清除。",
                        "取消", "确定",
                () -> clearCache(), () -> {},  false);
        popupView.show();
    }

    @OnClick(R.id.contacts_back)
    public void back() {
        finish();
    }

    /**
     * One handler serves four rows and dispatches on the clicked view's id; the binding class
     * forwards taps on each of these ids here.
     */
    @OnClick({R.id.mine_safe_gesture, R.id.mine_clear_cache, R.id.private_item_support, R.id.mine_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_safe_gesture://安全手势
                gotoSetLock();
                break;
            case R.id.mine_clear_cache://清理缓存
                showCleanCachDialog();
                break;
            case R.id.private_item_support://隐私条款
                gotoPrivateItem();
                break;
            case R.id.mine_version://版本信息
                // Status 1 makes an up-to-date result visible to the user as a dialog.
                checkThisVersion(1);
                break;
        }
    }
}
