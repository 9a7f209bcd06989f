/*
 * Shows one contact's details from a ContactsNewBean passed in the launching Intent, and lets the
 * user add or remove that contact as an often contact. onCreate reads the extras, passes the uid
 * part before "@" to UserPresenter.isOftenContact, and hides the add/delete row when IS_ME is
 * true. onResume copies the bean's fields into the text views. The isCommonly flag is shared
 * state: getCommonly and updateView set it and call reload to restyle the row, and the row's
 * confirm dialog calls edit, which reads the same flag to choose delete or add. Tapping the phone
 * row opens the dialer with the preferred mobile number.
 */
package com.qualeren.android.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.zalnonia.mobileplatform.R;
import com.pgyersdk.crash.PgyCrashManager;

public class UserActivity extends SuperActivity implements IUserView {

    /**
     * Intent extra keys. A caller must put a ContactsNewBean under PUT_BEAN, because onCreate
     * calls getUid on it straight away.
     */
    public static String PUT_BEAN = "user";

    public static String TITLE = "title";

    /**
     * True when the contact is currently an often contact. It decides both how reload styles the
     * row and whether edit adds or deletes.
     */
    private boolean isCommonly = false;

    public static String IS_ME = "is_me";

    @BindView(R.id.mail_title)
    public TextView mailTitle;

    private ContactsNewBean usersBean;

    @BindView(R.id.user_info_userName_textView)
    public TextView userInfoUserNameTextView;

    @BindView(R.id.user_info_erpid_textView)
    public TextView erpidTextView;

    @BindView(R.id.user_info_short_phone_textView)
    public TextView shortTextView;

    @BindView(R.id.user_info_department_textView)
    public TextView userInfoDepartmentTextView;

    @BindView(R.id.user_info_position_textView)
    public TextView userInfoPositionTextView;

    @BindView(R.id.user_info_officePhone_textView)
    public TextView userInfoOfficePhoneTextView;

    @BindView(R.id.user_info_email_textView)
    public TextView userInfoEmailTextView;

    @BindView(R.id.commonly)
    public TextView tv_commonly;

    @BindView(R.id.add_or_delete_user_img)
    public ImageView imgAddDeleteUser;

    @BindView(R.id.add_delete_user_ll)
    public LinearLayout addOrDeleteLl;

    @BindView(R.id.navigetion_title)
    public TextView navigetionTitle;

    @BindView(R.id.title)
    public TextView title;

    private UserPresenter presenter;

    private boolean isMe;

    private String department;

    /**
     * Keeps only the text before the first "@": a uid of "li@corp" sends "li", and a uid with no
     * "@" is sent whole. isCommonly is read when the dialog is confirmed, so an often contact is
     * deleted and any other contact is added.
     */
    public void edit(){
        String[] uid = usersBean.getUid().split("@");
        if(isCommonly){
            presenter.deleteOftenContact(uid[0]);
        }else{
            presenter.addOftenContact(uid[0]);
        }
    }

    @Override
    public void getCommonly(boolean isCommonly) {
        this.isCommonly = isCommonly;
        reload();
    }

    @OnClick({R.id.contacts_back, R.id.user_info_officePhone
    ,R.id.add_delete_user_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contacts_back:
                finish();
                break;
            case R.id.add_delete_user_ll:
                // Both branches build the same confirm dialog except for the message. The cancel
                // button has no listener, so it only dismisses the dialog, and confirm calls edit.
                if(isCommonly){
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("提示");
                    dialog.setMessage("是否删除常用联系人");
                    dialog.setNegativeButton("取消",null);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edit();
                        }
                    });
                    dialog.show();
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("提示");
                    dialog.setMessage("是否添加常用联系人");
                    dialog.setNegativeButton("取消",null);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            edit();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.user_info_officePhone:
                // A null or empty number does nothing. Otherwise ACTION_DIAL opens the dialer with
                // the number filled in, without placing the call.
                if (TextUtils.isEmpty(usersBean.getPreferredmobile())) {
                    return;
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + usersBean.getPreferredmobile()));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ButterKnife.bind(this);
        presenter = new UserPresenter(this);
        usersBean = (ContactsNewBean) getIntent().getSerializableExtra(UserActivity.PUT_BEAN);
        isMe = getIntent().getBooleanExtra(IS_ME,false);
        department = getIntent().getStringExtra(TITLE);
        // Uses the same uid rule as edit, so this check and a later add or delete use the same
        // key.
        String[] uid = usersBean.getUid().split("@");
        presenter.isOftenContact(uid[0]);

        // IS_ME defaults to false when the extra is missing, so the add/delete row is then
        // visible.
        addOrDeleteLl.setVisibility(isMe?View.GONE:View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the fields are refilled from usersBean each time. When the
        // display name is empty, the title and name are left unchanged and the bean's toString is
        // reported to PgyCrashManager as a caught exception.
        if (!TextUtils.isEmpty(usersBean.getDisplayname())) {
            navigetionTitle.setText("个人信息");
            userInfoUserNameTextView.setText(usersBean.getDisplayname());
        }else{
            PgyCrashManager.reportCaughtException(new Exception(usersBean.toString()));
        }
        userInfoPositionTextView.setText(usersBean.getLevelname());
        userInfoOfficePhoneTextView.setText(usersBean.getPreferredmobile());
        userInfoEmailTextView.setText(usersBean.getEmail());
        userInfoDepartmentTextView.setText(usersBean.getOu());
        erpidTextView.setText(usersBean.getErpid());
        shortTextView.setText(usersBean.getMobileShortNum());
    }

    public void reload(){
        // When true, shows the delete label in tomato with store_cancel; when false, shows the add
        // label in base_blue_color with store_add.
        if (isCommonly) {
            tv_commonly.setText("删除常用联系人");
            tv_commonly.setTextColor(getResources().getColor(R.color.tomato));
            Glide.with(this).load(R.drawable.store_cancel).into(imgAddDeleteUser);
        } else {
            tv_commonly.setText("添加常用联系人");
            tv_commonly.setTextColor(getResources().getColor(R.color.base_blue_color));
            Glide.with(this).load(R.drawable.store_add).into(imgAddDeleteUser);
        }
    }

    @Override
    public void updateView(int position) {
        // Position 0 means the contact is an often contact: updateView(0) sets isCommonly to true
        // and reload shows the delete style. Any other position shows the add style.
        isCommonly = position == 0;
        tv_commonly.setText(position == 0?"删除常用联系人":"添加常用联系人");
        reload();
    }
}
