/*
 * Confirms the user's identity with a password for the user id shown. When the server accepts it,
 * the screen finishes with RESULT_CODE; SafeUseActivity treats that as permission to set a new
 * pattern.
 */
package com.qualeren.android.ui.safe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.model.bean.HainanUserBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

public class VerifyUserIdActivity extends AppCompatActivity {
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.user)
    public TextView user;
    @BindView(R.id.input_pwd)
    public EditText inputPwd;
    @BindView(R.id.verify)
    public Button verify;

    /**
     * The caller must start this with this code and compare against RESULT_CODE. Only the two
     * codes are checked; no data is returned.
     */
    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window, with its password field, out of screenshots and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_verify_user_id);
        ButterKnife.bind(this);
        user.setText(MPShard.getUserId());
    }


    @OnClick({R.id.close, R.id.verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.verify:
                login();
                break;
        }
    }

    private void login() {
        // The password is trimmed, so input made only of spaces counts as empty and sends no
        // request.
        String pwd = inputPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("密码不能为空!");
            return;
        }
        // The id comes from the label, which onCreate fills from MPShard.getUserId.
        APIRequest.loginMoa(user.getText().toString(), pwd, new PlatformCallback<HainanUserBean>() {
            @Override
            public void onSuccess(HainanUserBean bean) {
                // Only success sets a result. Closing or failing leaves the default result, so the
                // caller changes nothing.
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // On failure the screen stays open and shows the server message, so the user can
                // try again.
                ToastUtils.showToast(message);
            }
        });
    }
}
