/*
 * Help screen with a back control that closes it and a common-questions entry that opens a web
 * page in WebViewActivity; ButterKnife.bind in onCreate wires both handlers.
 */
package com.qualeren.android.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.network.UrlsBuilder;
import com.qualeren.android.ui.web.WebViewActivity;
import com.zalnonia.mobileplatform.R;

public class HelpActivity extends SuperActivity {

    @BindView(R.id.contacts_back)
    public LinearLayout contactsBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.contacts_back)
    public void back() {
        this.finish();
    }

    //常见问题
    @OnClick(R.id.tv_cjwt)
    public void cjwt() {
        Intent intent=new Intent(this, WebViewActivity.class);
        // UrlsBuilder turns the fixed help-list path into a full address, and the showBar extra
        // set to false is sent in the same intent.
        intent.putExtra("url", UrlsBuilder.getInstance().createUrl("/biz-server/jl_native/help/help_list.html"));
        intent.putExtra("showBar", false);
        startActivity(intent);
    }
}
