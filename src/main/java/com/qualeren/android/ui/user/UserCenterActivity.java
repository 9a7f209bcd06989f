/*
 * Backs the account screen. onCreate fills the name and path header from the current-user request,
 * and each tapped row opens another screen, mostly through onClick's switch. The password change,
 * share and assets rows open WebViewActivity with a url extra and showBar set to false. Logging
 * out goes through a confirm dialog that logs out MPShard and APIRequest, closes the tab host and
 * shows the login screen. Back is handled by onKeyDown, which needs two presses within two seconds
 * to finish.
 */
package com.qualeren.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.ContactsBean;
import com.qualeren.android.model.bean.UserInfo;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.disk.DiskStorageActivity;
import com.qualeren.android.ui.help.HelpActivity;
import com.qualeren.android.ui.login.LoginActivity;
import com.qualeren.android.ui.safe.SafeControlActivity;
import com.qualeren.android.ui.scan.ScanQRCodeActivity;
import com.qualeren.android.ui.version.VersionInfoActivity;
import com.qualeren.android.ui.web.WebViewActivity;
import com.qualeren.android.utils.ContactsUtils;
import com.qualeren.android.utils.TDialogUtils;
import com.qualeren.android.utils.TabUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.ArrayList;

public class UserCenterActivity extends SuperActivity {

    @BindView(R.id.mine_user_info)
    public RelativeLayout mineUserInfo;

    @BindView(R.id.mine_set_lock)
    public RelativeLayout mineSetLock;

    @BindView(R.id.mine_changepwd)
    public RelativeLayout mineChangePwd;

    @BindView(R.id.mine_help_centent)
    public RelativeLayout mineHelpCentent;

    @BindView(R.id.mine_storage_space)
    public RelativeLayout mineStorageSpace;

    @BindView(R.id.mine_version_info)
    public RelativeLayout mineVersionInfo;

    @BindView(R.id.tv_bm)
    public TextView tvBm;

    @BindView(R.id.tv_username)
    public TextView tvUName;

    /**
     * Set by the first back press and cleared 2000 ms later. A back press while it is true
     * finishes the activity.
     */
    private boolean mIsExit;

    public static final int QR_COOD_REQUEST = 1000;

    /**
     * shwoShare and myAssets use the same extras and differ only in the url.
     */
    private void gotoChangePwd() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://portal.example/html/index.html#/changePassword");
        intent.putExtra("showBar", false);
        startActivity(intent);
    }

    private void gotoScanQR() {
        Intent intent = new Intent(this, ScanQRCodeActivity.class);
        startActivity(intent);
    }

    private void gotoSetLock() {
        Intent intent = new Intent(this, SafeControlActivity.class);
        startActivity(intent);
    }

    private void gotoStorageSpace() {
        Intent intent = new Intent(this, DiskStorageActivity.class);
        startActivity(intent);
    }

    private void gotoUserInfo() {
        // Uses the contact bean cached in ContactsUtils.INSTANCE when there is one. Otherwise it
        // loads the contacts and checks the cache again, because a successful load can still leave
        // no user bean, which leads to a failure toast.
        ContactsUtils instance = ContactsUtils.INSTANCE;
        if (instance.getUserBean() == null) {
            instance.initContacts(new PlatformCallback<ArrayList<ContactsBean.PortalListBean>>() {
                @Override
                public void onSuccess(ArrayList<ContactsBean.PortalListBean> portalListBeans) {
                    if (instance.getUserBean() != null) {
                        Intent intent = new Intent(UserCenterActivity.this, UserActivity.class);
                        intent.putExtra(UserActivity.PUT_BEAN, instance.getUserBean());
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast("获取个人信息失败!");
                    }
                }

                // Errors are ignored here, so a failed load opens nothing and shows no message.
                @Override
                public void onError(int code, String message) {

                }
            });

        } else {
            // IS_ME is not put, so UserActivity reads false and shows its add/delete row.
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra(UserActivity.PUT_BEAN, instance.getUserBean());
            startActivity(intent);
        }
    }

    private void gotoVersion_info() {
        Intent intent = new Intent(this, VersionInfoActivity.class);
        startActivity(intent);
    }

    private void gotohelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    private void loginOut() {
        // Nothing happens until submit. cancel has an empty body, so it leaves the session as it
        // is.
        TDialogUtils.show(getSupportFragmentManager(), this, getResources().getString(R.string.logout), getResources().getString(R.string.dialog_logout), new TDialogUtils.ITDialogOnClickListener() {
            @Override
            public void submit() {
                // The tab host from TabUtils is finished before LoginActivity opens, so it is not
                // left running under the login screen. sendLogoutNotify runs after both session
                // logouts.
                MPShard.logout();
                APIRequest.logout();
                TabUtils.getInstance().getTabActivity().finish();
                sendLogoutNotify();
                LoginActivity.show(UserCenterActivity.this);
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void shwoShare() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://portal.example/app/cmsr/help/help_detail_download.html");
        intent.putExtra("showBar", false);
        startActivity(intent);
    }

    @OnClick(2131297008)
    public void myAssets() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://portal.example/html/index.html#/myAssets");
        intent.putExtra("showBar", false);
        startActivity(intent);
    }

    @OnClick({R.id.mine_login_out, R.id.mine_set_lock, R.id.mine_changepwd,
            R.id.mine_help_centent, R.id.mine_storage_space
            , R.id.mine_version_info, R.id.share, R.id.scan})
    public void onClick(View view) {
        // Each id maps to one private helper. An id without a case does nothing.
        switch (view.getId()) {
            case R.id.mine_changepwd:
                gotoChangePwd();
                break;

            case R.id.scan:
                gotoScanQR();
                break;

            case R.id.share:
                shwoShare();
                break;

            case R.id.mine_set_lock:
                gotoSetLock();
                break;

            case R.id.mine_help_centent:
                gotohelp();
                break;

            case R.id.mine_storage_space:
                gotoStorageSpace();
                break;

            case R.id.mine_version_info:
                gotoVersion_info();
                break;

            case R.id.mine_login_out:
                loginOut();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        // The path line is blanked first, so it stays empty until getCurrentUseInfo succeeds. On
        // error, both header lines stay as they are.
        tvBm.setText("");
        APIRequest.getCurrentUseInfo(new PlatformCallback<UserInfo>() {
            public void onSuccess(UserInfo param) {
                tvUName.setText(param.getName());
                tvBm.setText(param.getPath());
            }

            public void onError(int code, String message) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Overrides SuperActivity's logout hook with an empty body, so that hook does nothing on this
     * screen.
     */
    @Override
    public void logout() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, presses at 0 ms and 1500 ms finish the activity, while presses at 0 ms and
        // 2500 ms show the toast twice because the reset ran at 2000 ms. Returning true consumes
        // the press, so the default back action never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                finish();
            } else {
                Toast.makeText(this, getResources().getString(R.string.login_double_click), Toast.LENGTH_SHORT).show();
                mIsExit = true;
                // The Handler binds to the looper of the calling main thread, so the reset runs on
                // the UI thread along with every other read and write of mIsExit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
