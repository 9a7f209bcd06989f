/*
 * Shows the about screen with the app version and checks for an update twice. The first check runs
 * silently on creation, and an available update only changes the hint text. The second runs when
 * the update button is tapped, and each outcome is shown in a dialog. Both checks report through
 * an AppUpdateCheck.AppUpdateCheckListener; choosing to install calls AppUpdateCheck.installApk,
 * while cancelling records the choice through MPShard.
 */
package com.qualeren.android.ui.version;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.AppUpdateCheck;
import com.qualeren.android.network.HttpClientManager;
import com.qualeren.android.view.CustomDialogPopup;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

/**
 * activity_about.xml对应
 */
public class VersionInfoActivity extends SuperActivity {

    @BindView(R.id.contacts_back)
    public LinearLayout contactsBack;
    @BindView(R.id.version)
    public TextView verTextView;
    @BindView(R.id.hint)
    public TextView checkVerTv;
    @BindView(R.id.qrcode)
    public ImageView qrcode;

    @OnClick(R.id.contacts_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.update)
    public void checkUpdate() {
        AppUpdateCheck.checkUpdate(this, new AppUpdateCheck.AppUpdateCheckListener() {
            @Override
            public void checkUpdateFailed(Exception e) {
                // Callbacks can arrive after the user has left the screen, and showing a dialog on
                // a finishing activity can fail, so each branch returns early.
                if (isFinishing()) return;
                new AlertDialog.Builder(VersionInfoActivity.this)
                        .setMessage("检查更新失败!")
                        .setCancelable(false)
                        .setNegativeButton("确定", null).show();
            }

            @Override
            public void onNoUpdateAvailable() {
                if (isFinishing()) return;
                new AlertDialog.Builder(VersionInfoActivity.this)
                        .setMessage("已是最新版本,无需更新!")
                        .setCancelable(false)
                        .setNegativeButton("确定", null).show();
            }

            @Override
            public void onUpdateAvailable(final AppUpdateCheck.AppUpdateBean bean) {
                if (isFinishing()) return;
                // bean is final so that the delegate can hand it to installApk on confirm.
                CustomDialogPopup d = new CustomDialogPopup(VersionInfoActivity.this, !bean.isForceUpdate(), bean.getDesc(),
                        new CustomDialogPopup.CustomPopupDelegate() {
                            @Override
                            public void confirm() {
                                AppUpdateCheck.installApk(VersionInfoActivity.this, bean);
                            }

                            @Override
                            public void cancel() {
                                // Only the cancel choice is persisted; confirm starts the install
                                // without setting this flag.
                                MPShard.setCancelUpdate(true);
                            }
                        });
                new XPopup.Builder(VersionInfoActivity.this).asCustom(d).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since binding looks up the views in the inflated layout.
        ButterKnife.bind(this);
        verTextView.setText("Android v0.0.19");
        // Failure and no-update results are ignored here, so the hint keeps its layout text unless
        // a newer version is found.
        AppUpdateCheck.checkUpdate(HttpClientManager.getClient(), this, "", "", "", new AppUpdateCheck.AppUpdateCheckListener() {
            @Override
            public void onUpdateAvailable(AppUpdateCheck.AppUpdateBean bean) {
                checkVerTv.setText("有新版本");
            }

            @Override
            public void checkUpdateFailed(Exception e) {

            }

            @Override
            public void onNoUpdateAvailable() {

            }
        });
    }
}
