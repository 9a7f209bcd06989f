/*
 * Shows a list of Base64-encoded messages, passed in the launching intent's "arrs" extra, one at a
 * time in a centred, title-less, full-screen window styled as a dialog. Both buttons share the
 * index num: each click advances it and shows the next entry, relabels the button on the last
 * entry, and closes the activity with a fade once num passes the end. The "no notice" button also
 * stores a flag and appends the dismissed entry's uuid to saveText. A missing or empty list closes
 * the activity at once, and the back key is ignored.
 */
package com.qualeren.android.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.SingleBean;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.util.List;

public class DialogActivity extends SuperActivity {

    /**
     * Entries to show; the message of each is the Base64 field value of its first area.
     */
    private List<SingleBean> text_lists = null;
    /**
     * Index of the entry on screen, shared by both click listeners; it also equals how many
     * entries have been passed.
     */
    private int num = 0;
    private LinearLayout no_notice;
    private LinearLayout no_next;
    private TextView next_text;
    private TextView notice_text;
    /**
     * Grows by "__" plus a uuid for each entry left through no_notice.
     */
    private String saveText;
    private TextView tv_dialog_message;

    /**
     * 初始化控件
     */
    private void initView() {
        no_notice = findViewById(R.id.no_notice);
        no_next = findViewById(R.id.no_next);
        next_text = findViewById(R.id.next_text);
        notice_text = findViewById(R.id.notice_text);
        tv_dialog_message = findViewById(R.id.tv_dialog_message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView on the next lines, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //这里我去掉了标题
        this.setTheme(R.style.DialogStyle);
        setContentView(R.layout.activity_dialog);
        getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER);
        initView();
        Bundle extras = getIntent().getExtras();
        // Casting through Object lets the Serializable be typed as the generic list; element types
        // are only checked when entries are read.
        text_lists = (List<SingleBean>) (Object) extras.getSerializable("arrs");
        if (text_lists != null && text_lists.size() != 0) {
            // With a single entry the first click already closes, so the button gets the final
            // label straight away.
            if (text_lists.size() == 1) {
                next_text.setText(R.string.i_am_know);
            } else {
                next_text.setText(R.string.to_next_page);
            }
            // num is still 0 here, so this shows the first area of the first entry.
            tv_dialog_message.setText(new String(Base64.decode(text_lists.get(num).getSingleArea().get(num).getFieldValue(), Base64.DEFAULT)));
            no_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace with 3 entries: num 0→1 falls to the else branch and shows entry 1;
                    // 1→2 is the last, so the label changes and entry 2 shows; 2→3 equals size and
                    // closes.
                    num++;
                    if (num == text_lists.size() - 1) {
                        next_text.setText(R.string.i_am_know);
                        tv_dialog_message.setText(new String(Base64.decode(text_lists.get(num).getSingleArea().get(0).getFieldValue(), Base64.DEFAULT)));
                    } else if (num == text_lists.size()) {
                        finish();
                        // Called right after finish() to set the exit transition.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        tv_dialog_message.setText(new String(Base64.decode(text_lists.get(num).getSingleArea().get(0).getFieldValue(), Base64.DEFAULT)));
                    }
                }
            });
            no_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written only while empty, so an existing value is kept.
                    if (TextUtils.isEmpty(MPShard.getClickDontShowGJGG())) {
                        MPShard.setClickDontShowGJGG("1");
                    }
                    // Read before num++ so the uuid belongs to the entry being dismissed.
                    String uuid = text_lists.get(num).getUuid();
                    saveText += "__" + uuid;
                    num++;
                    if (num == text_lists.size() - 1) {
                        next_text.setText(R.string.not_notice);
                        tv_dialog_message.setText(new String(Base64.decode(text_lists.get(num).getSingleArea().get(0).getFieldValue(), Base64.DEFAULT)));
                    } else if (num == text_lists.size()) {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        tv_dialog_message.setText(new String(Base64.decode(text_lists.get(num).getSingleArea().get(0).getFieldValue(), Base64.DEFAULT)));
                    }
                }
            });
        } else {
            // Nothing to show, so the activity closes without displaying anything.
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Left empty so the back key cannot close the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
