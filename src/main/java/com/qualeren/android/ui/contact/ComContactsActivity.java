/*
 * Shows one level of an organisation's contact tree: the sub-units and people returned for an org
 * id. onCreate reads the org id and title from the launching intent, builds the adapter from two
 * lists owned here, and asks ContactPresenter for that org's data. The presenter answers through
 * updateList, which refills those same list objects and refreshes the adapter. Tapping a unit
 * calls toNext, which starts another instance of this activity for that unit, so each level sits
 * on the back stack and back closes one level. Tapping a person opens UserActivity, and row
 * actions open the dialer or a messaging app.
 */
package com.qualeren.android.ui.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.adapter.contact.ContactsOnLongClicklistener;
import com.qualeren.android.adapter.contact.NewContactsAdapter;
import com.qualeren.android.adapter.contact.NewContactsOnClicklistener;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.ui.user.UserActivity;
import com.qualeren.android.utils.StringUtils;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;
import java.util.List;

public class ComContactsActivity extends SuperActivity implements IContactView, ContactsOnLongClicklistener,
        NewContactsOnClicklistener {

    @BindView(R.id.contacts_title)
    public TextView contactsTitle;


    @BindView(R.id.searchImage)
    public ImageView searchImage;
    @BindView(R.id.contacts_search)
    public RelativeLayout contactsSearch;
    @BindView(R.id.contacts_recycler)
    public RecyclerView contactsRecycler;

    private String title, orgId;
    /**
     * These key strings must equal the ones ContactsActivity writes with its own identically named
     * constants, or extras it sends here are not found.
     */
    public static String ORGID = "orgid";
    public static String TITLE = "title";
    public static String NEXT = "isNext";
    private boolean isNext;
    /**
     * The adapter is built from these list objects and updateList changes them in place, so they
     * are cleared and refilled rather than replaced.
     */
    private ArrayList<ContactsNewBean> userList = new ArrayList<>();
    private ArrayList<ContactsNewBean> companyList = new ArrayList<>();

    private NewContactsAdapter NewContactsAdapter;

    private ContactPresenter mPresenter;

    private void loadData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_contacts);

        // Block screenshots and screen recording of the contact list
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // Binding searches the content view, so it must follow setContentView; the bound fields
        // stay null until it runs.
        ButterKnife.bind(this);

        // NEXT is true only when started from a toNext call; any other launch reads the default
        // false.
        isNext = getIntent().getBooleanExtra(NEXT, false);
        orgId = getIntent().getStringExtra(ORGID);
        title = getIntent().getStringExtra(TITLE);

        NewContactsAdapter = new NewContactsAdapter(companyList, userList);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(NewContactsAdapter);
        contactsRecycler.setNestedScrollingEnabled(false);
        NewContactsAdapter.setOnClicklistener(this);
        NewContactsAdapter.setOnLongClickListener(this);

        mPresenter = new ContactPresenter(this);

        // A launch without ORGID, such as ContactsActivity's com_c button, asks for the fixed
        // fallback id instead.
        if (TextUtils.isEmpty(orgId)) {
            mPresenter.findSourceData("00260000000000000000");
        } else {
            mPresenter.findSourceData(orgId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root launch carries no TITLE, so the layout's own header text stays in that case.
        if (!StringUtils.isEmpty(title)) {
            contactsTitle.setText(title);
        }

        // Applies the same fallback id that onCreate used, so orgId is non-empty after the first
        // resume.
        if (StringUtils.isEmpty(orgId)) {
            orgId = "00260000000000000000";
        }
    }

    @Override
    public void call(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent phoneIntent = new Intent(
                "android.intent.action.DIAL", Uri.parse("tel:" + tel));
        startActivity(phoneIntent);
    }


    @Override
    public void sendMsg(String tel) {
        // smsto: opens a messaging app addressed to tel, with no message body.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + tel));
        startActivity(smsIntent);
    }

    @OnClick({R.id.contacts_back, R.id.contacts_search})
    public void onClick(View view) {
        // Both ids are routed here by the @OnClick binding, so the switch needs no default case.
        switch (view.getId()) {
            case R.id.contacts_back:
                finish();
                break;

            case R.id.contacts_search:
                Intent intent = new Intent(this, ContactsSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void toNext(String orgId, String title) {
        // Starts a new level for the child org instead of reloading this one; NEXT=true marks it
        // as nested and the child's title becomes its header.
        Intent intent = new Intent(this, ComContactsActivity.class);
        intent.putExtra(NEXT, true);
        intent.putExtra(ORGID, orgId);
        intent.putExtra(TITLE, title);
        startActivity(intent);
    }

    @Override
    public void toDetail(ContactsNewBean contactsNewBean) {
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserActivity.PUT_BEAN, contactsNewBean);
        // Passes this level's title along with the selected person.
        intent.putExtra(TITLE, title);
        startActivity(intent);
    }

    @Override
    public void onLongClick(int position, View view) {
    }

    @Override
    public void updateList(List<ContactsNewBean> companys, List<ContactsNewBean> users) {
        // Called from the presenter's network callback; runOnUiThread runs the refresh at once on
        // the main thread and posts it otherwise, so it works whichever thread the callback uses.
        companyList.clear();
        companyList.addAll(companys);

        userList.clear();
        userList.addAll(users);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NewContactsAdapter.notifyDataSetChanged();
            }
        });
    }
}
