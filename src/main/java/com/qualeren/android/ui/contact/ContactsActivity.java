/*
 * Main contacts screen, listing frequent contacts. Each onResume asks ContactPresenter for the
 * frequent list, which arrives through updateList into the two lists the adapter was built from.
 * From here the user can open search, open the organisation tree at its root in
 * ComContactsActivity, drill into a unit, open a person's detail, dial or message a number, or
 * long-press a person to get a popup menu.
 */
package com.qualeren.android.ui.contact;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.adapter.contact.ContactsOnClicklistener;
import com.qualeren.android.adapter.contact.ContactsOnLongClicklistener;
import com.qualeren.android.adapter.contact.NewContactsAdapter;
import com.qualeren.android.adapter.contact.NewContactsOnClicklistener;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.ui.user.UserActivity;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends SuperActivity implements ContactsOnClicklistener, ContactsOnLongClicklistener,
        IContactView, NewContactsOnClicklistener {

    private NewContactsAdapter contactsAdapter;

    @BindView(R.id.searchImage)
    public ImageView searchImage;

    @BindView(R.id.contacts_search)
    public RelativeLayout contactsSearch;
    @BindView(R.id.contacts_recycler)
    public RecyclerView contactsRecycler;
    /**
     * These must stay equal to ComContactsActivity's keys, which reads the extras that toNext
     * writes.
     */
    public static String ORGID = "orgid";
    public static String TITLE = "title";
    public static String NEXT = "isNext";

    private ArrayList<ContactsNewBean> userList = new ArrayList<>();
    private ArrayList<ContactsNewBean> companyList = new ArrayList<>();

    private ContactPresenter mPresenter;

    /**
     * Returns true for every item, telling PopupMenu the click was consumed; only removeItem opens
     * a confirmation dialog.
     */
    private boolean onPopMenuItemClick(MenuItem item) {

        int item1 = item.getItemId();
        if (item1 == R.id.removeItem) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("是否删除联系人");
            // The cancel button has no listener, so it only closes the dialog.
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", (dialog, which) -> {
            });

            builder.show();
        }

        return true;
    }


    private void loadData() {
        // Relies on mPresenter, which onCreate creates before the first onResume.
        mPresenter.findOftenData();
    }

    @Override
    public void call(String tel) {
        Intent phoneIntent = new Intent(
                "android.intent.action.DIAL", Uri.parse("tel:" + tel));
        startActivity(phoneIntent);
    }


    @OnClick({R.id.contacts_search, R.id.com_c})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contacts_search:
                Intent intent = new Intent(this, ContactsSearchActivity.class);
                startActivity(intent);
                break;

            // Opens the tree with no extras, so ComContactsActivity falls back to its root id.
            case R.id.com_c:
                Intent intent1 = new Intent(this, ComContactsActivity.class);
                startActivity(intent1);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        // Block screenshots and screen recording of the contact list
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        ButterKnife.bind(this);

        contactsAdapter = new NewContactsAdapter(companyList, userList);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(contactsAdapter);
        contactsRecycler.setNestedScrollingEnabled(false);
        contactsAdapter.setOnClicklistener(this);
        contactsAdapter.setOnLongClickListener(this);

        // Created here, before onResume's first loadData call.
        mPresenter = new ContactPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so each visit replaces the list with a fresh
        // fetch.
        loadData();
    }

    @Override
    public void sendMsg(String tel) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + tel));
        startActivity(smsIntent);
    }

    @Override
    public void toNext(String orgId, String title) {
        Intent intent = new Intent(this, ComContactsActivity.class);
        intent.putExtra(NEXT, true);
        intent.putExtra(ORGID, orgId);
        intent.putExtra(TITLE, title);
        startActivity(intent);
    }

    @Override
    public void toDetail(ContactsNewBean contactsNewBean) {
        // Unlike ComContactsActivity, no TITLE extra is sent.
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserActivity.PUT_BEAN, contactsNewBean);
        startActivity(intent);
    }

    @Override
    public void onLongClick(int position, View view) {
        // Uses position directly as an index into userList.
        ContactsNewBean ContactsNewBean = userList.get(position);
        showPopMenu(view, ContactsNewBean);
    }

    @Override
    public void updateList(List<ContactsNewBean> companys, List<ContactsNewBean> users) {
        companyList.clear();
        companyList.addAll(companys);

        userList.clear();
        userList.addAll(users);

        // runOnUiThread runs the refresh at once on the main thread and posts it otherwise, so the
        // presenter's callback thread does not matter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactsAdapter.notifyDataSetChanged();
            }
        });
    }

    public void showPopMenu(View view, ContactsNewBean contactsNewBean) {

        PopupMenu popupMenu = new PopupMenu(this, view);
        final Menu menu = popupMenu.getMenu();
        // Item clicks on the inflated menu go to onPopMenuItemClick.
        popupMenu.getMenuInflater().inflate(R.menu.list_item, menu);


        popupMenu.setOnMenuItemClickListener(this::onPopMenuItemClick);

        popupMenu.setOnDismissListener(menu13 -> {
        });
        popupMenu.show();
    }


    @Override
    public void toDetail(int position) {
        // The overload taking a position looks the person up in userList instead of receiving the
        // bean.
        ContactsNewBean ContactsNewBean = userList.get(position);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserActivity.PUT_BEAN, ContactsNewBean);
        startActivity(intent);
    }

    private void reload() {
    }
}
