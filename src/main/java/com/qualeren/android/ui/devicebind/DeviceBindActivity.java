/*
 * Drives device binding: the user asks for a verification code, optionally for a phone number,
 * then submits it to bind this device to the account. Account, password and a server code and
 * message arrive in the starting intent, or in saved state after a restart, and that code decides
 * whether the phone field is shown. getVerCode and bindDevice build JSON requests for two
 * presenters. The message callbacks post to a Handler that shows toasts or updates the prompt
 * text. A countdown timer locks the code button between requests, and toHome opens the main tab
 * screen when binding ends.
 */
package com.qualeren.android.ui.devicebind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.config.WebApplicationConfig;
import com.qualeren.android.impl.IPresenter;
import com.qualeren.android.impl.devicebind.DeviceBindPresenterImpl;
import com.qualeren.android.impl.devicebind.DeviceBindVerCodePresenterImpl;
import com.qualeren.android.ui.ClientTabActivity;
import com.qualeren.android.utils.DeviceInfoUtils;
import com.qualeren.android.utils.ToastUtils;
import com.zalnonia.mobileplatform.R;

import java.lang.ref.WeakReference;

/**
 * 设备绑定界面
 */
public class DeviceBindActivity extends SuperActivity implements IDeviceBindView {

    @BindView(R.id.device_bind_msg)
    public TextView mPromptMessage; // 提示信息

    @BindView(R.id.device_bind_phoneNum)
    public EditText mPhoneNum; // 手机号
    @BindView(R.id.device_bind_verCode)
    public EditText mVerCode; // 验证码

    @BindView(R.id.device_bind_bt1)
    public Button mVerCodeBtn; // 获取验证码按钮
    /**
     * Cleared when the starting code is "err_210". When false, the phone field is hidden, its
     * emptiness check is skipped and no phone is sent.
     */
    private boolean mShowPhoneNum = true; // 是否显示 手机号输入框

    private Context mContext;

    /**
     * Lets presenter callbacks hand results to the main thread, whose looper it takes when created
     * in onCreate.
     */
    private Handler mHandler;

    private IPresenter mVerCodePresenter; // 获取验证码的Presenter
    private IPresenter mBindPresenter; // 绑定设备的Presenter

    private String mUName;
    private String mPwd;
    private String mMsgCode;
    private String mMsg;


    /**
     * 设置视图
     */
    private void initView(Bundle savedInstanceState) {
        // A restart restores the four values saved in onSaveInstanceState under the same keys; a
        // first start reads the same keys from the intent extras.
        if (savedInstanceState != null) { // 当前Activity 重启后的初始化操作
            mUName = savedInstanceState.getString("uName");
            mPwd = savedInstanceState.getString("uPwd");
            mMsgCode = savedInstanceState.getString("code");
            mMsg = savedInstanceState.getString("message");
        } else {
            // 取得启动该Activity的Intent对象
            Intent intent = getIntent();

            // 取出Intent中附加的数据
            mUName = intent.getStringExtra("uName");
            mPwd = intent.getStringExtra("uPwd");
            mMsgCode = intent.getStringExtra("code");
            mMsg = intent.getStringExtra("message");
        }

        // 设置手机号输入框状态
        if (mMsgCode.equals("err_210")) { // 是否显示手机号输入框
            mShowPhoneNum = false;
            mPhoneNum.setVisibility(View.GONE);
        }

        // 显示提示信息
        mPromptMessage.setText(mMsg);

        // 设置手机号输入提示框的样式
        SpannableString ss = new SpannableString(getResources().getString(R.string.device_bind_phone_number)); // 定义hint的值
        // With dip set to true, 15 means 15 density-independent pixels, applied across the whole
        // hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true); // 设置字体大小
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPhoneNum.setHint(ss);

        // 设置验证码输入提示框的样式
        SpannableString ss2 = new SpannableString(getResources().getString(R.string.device_bind_ver_code)); // 定义hint的值
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(15, true); // 设置字体大小
        ss2.setSpan(ass2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVerCode.setHint(ss2);


    }

    /**
     * 获取验证码按钮的倒计时
     */
    public class TimeCount extends CountDownTimer {

        /**
         * Both values are in milliseconds; onTick fires about every countDownInterval until
         * millisInFuture has passed.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the button's label, background and clickability once the wait ends.
            mVerCodeBtn.setText(R.string.device_bind_btn1);
            mVerCodeBtn.setClickable(true);
            mVerCodeBtn.setBackgroundResource(R.drawable.device_bind_vercode_btn1);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            mVerCodeBtn.setBackgroundResource(R.drawable.device_bind_vercode_btn2);
            mVerCodeBtn.setClickable(false);
            // Shows whole seconds left, truncated: with 59,400 ms remaining the label shows 59.
            final String msg = String.format(getResources().getString(R.string.device_bind_btn_wait), millisUntilFinished / 1000);
            mVerCodeBtn.setText(msg);
        }
    }

    /**
     * 弹出提示信息
     */
    public static class DeviceBindActivityHandler extends Handler {

        /**
         * Message codes matched against what; promptMessage and errorMessage are handled the same
         * way, each showing the text as a toast.
         */
        public final static int promptMessage = 98; // 提示信息

        public final static int errorMessage = 99; // 错误提示信息

        public final static int changeVerCodeResult = 80;

        /**
         * The weak reference keeps pending messages from holding a finished activity; a message
         * that arrives after it is collected is dropped.
         */
        private WeakReference<DeviceBindActivity> weakReference;

        public DeviceBindActivityHandler(DeviceBindActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceBindActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            final Context mContext = activity.mContext;
            if (msg.what == promptMessage) {
                String message = (String) msg.obj;
                ToastUtils.show(message, mContext);
            }
            if (msg.what == errorMessage) {
                String message = (String) msg.obj;
                ToastUtils.show(message, mContext);
            }

            if (msg.what == changeVerCodeResult) {
                String message = (String) msg.obj;
                // The verification code result replaces the prompt text rather than showing as a
                // toast.
                weakReference.get().mPromptMessage.setText(message);
            }
        }
    }

    /**
     * 点击获取验证码按钮
     */
    @OnClick(R.id.device_bind_bt1)
    public void getVerCode() {
        // With the phone field shown, an empty number stops here, before the timer starts or
        // anything is sent.
        if (mShowPhoneNum == true) {
            if (TextUtils.isEmpty(mPhoneNum.getText())) {
                final Context mContext = this;
                ToastUtils.show(getResources().getString(R.string.device_bind_write_phone_num), mContext);
                return;
            }
        }
        // 设置倒计时
        int timeCount = WebApplicationConfig.getInstance().getVerCodeInterval() * 1000;
        TimeCount time = new TimeCount(timeCount, 1000);
        time.start();

        // 组装提交参数
        JsonObject params = new JsonObject(); // 获取验证码

        params.addProperty("userId", mUName);
        params.addProperty("pwd", mPwd);
        // Phone and an empty Email are added only when the phone field is shown; usePhoneNum
        // carries the same flag.
        if (mShowPhoneNum) {
            params.addProperty("phone", mPhoneNum.getText().toString()); // 手机号码
            params.addProperty("Email", "");
        }
        params.addProperty("authWay", "");
        // Uses mContext, which onCreate sets to this activity.
        params.addProperty("deviceUDID", DeviceInfoUtils.INSTANCE.getDeviceId(mContext)); // 设备id
        params.addProperty("deviceName", DeviceInfoUtils.INSTANCE.getPhoneName());// 设备名称
        params.addProperty("usePhoneNum", mShowPhoneNum);

        // 交给Presenter处理
        mVerCodePresenter.operation(params);
    }

    /**
     * 点击取消按钮
     */
    @OnClick(R.id.device_bind_back)
    public void cancel() {
        finish();
    }

    /**
     * 绑定设备
     */
    @OnClick(R.id.device_bind_bt2)
    public void bindDevice() {
        // 判断手机号是否符合要求(非空先)
        if (mShowPhoneNum == true) {
            if (TextUtils.isEmpty(mPhoneNum.getText())) {
                final Context mContext = this;
                ToastUtils.show(getResources().getString(R.string.device_bind_write_phone_num), mContext);
                return;
            }
        }

        // 判断验证码是否符合要求（非空）
        if (TextUtils.isEmpty(mVerCode.getText())) {
            final Context mContext = this;
            ToastUtils.show(getResources().getString(R.string.device_bind_write_ver_code), mContext);
            return;
        }

        // 组装提交参数
        JsonObject params = new JsonObject();
        params.addProperty("userId", mUName);
        params.addProperty("pwd", mPwd);
        params.addProperty("deviceUDID", DeviceInfoUtils.INSTANCE.getDeviceId(mContext));
        params.addProperty("authCode", mVerCode.getText().toString());

        mBindPresenter.operation(params);
    }


    @Override
    public void getVerCodeResult(JsonObject result) {
        // Expects a string under "result" in the response and posts it so the handler can put it
        // in the prompt text.
        String message = result.get("result").getAsString();
        Message msg = new Message();
        msg.what = DeviceBindActivityHandler.changeVerCodeResult;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    // 跳转到主页(整个绑定设备全部结束)
    @Override
    public void toHome(JsonObject result) {
        // Finishing after starting the main screen removes this screen from the back stack.
        final Intent intent = new Intent(mContext, ClientTabActivity.class);
        mContext.startActivity(intent);
        this.finish();
    }

    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);

        mContext = this;
        // Handler and presenters are created before any click can reach getVerCode, bindDevice or
        // the callbacks that use them.
        mHandler = new DeviceBindActivityHandler(this);
        mVerCodePresenter = new DeviceBindVerCodePresenterImpl(mContext, this);
        mBindPresenter = new DeviceBindPresenterImpl(mContext, this);

        // Must come before initView, which uses the bound views.
        ButterKnife.bind(this);

        initView(savedInstanceState);
    }

    /**
     * 显示进度对话框
     */
    @Override
    public void showProgress(String title) {
        showDialog(title);
    }

    /**
     * 结束提交界面
     */
    @Override
    public void hideProgress() {
        hideDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the four values initView reads back after a restart, under the same keys.
        super.onSaveInstanceState(outState);
        outState.putString("uName", mUName);
        outState.putString("uPwd", mPwd);
        outState.putString("code", mMsgCode);
        outState.putString("message", mMsg);
    }

    @Override
    public void showErrorMessage(String msg) {
        Message message = new Message();
        message.what = DeviceBindActivityHandler.errorMessage;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    @Override
    public void showMessage(String msg) {
        Message message = new Message();
        message.what = DeviceBindActivityHandler.promptMessage;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
