/*
 * Shows a contact list sorted by pinyin, with a letter sidebar for jumping, a header row that
 * opens another contacts screen, and a search entry. onCreate binds views, builds a
 * ContactPresenter and hides the sidebar; each onResume asks the presenter for data, which comes
 * back through updateList. updateList runs filledData to tag each contact with its initial and
 * fill the sidebar letters, sorts with PinyinComparator and installs a new SortAdapter. The
 * adapter calls back into call, sendMsg and toDetail to dial, text or open a contact's detail
 * screen.
 */
package com.qualeren.android.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualeren.android.adapter.contact.NewContactsOnClicklistener;
import com.qualeren.android.common.base.SuperActivity;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.ui.user.UserActivity;
import com.qualeren.android.view.contact.PinyinComparator;
import com.qualeren.android.view.contact.PinyinUtils;
import com.qualeren.android.view.contact.SideBar;
import com.qualeren.android.view.contact.SortAdapter;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsSideActivity extends SuperActivity implements IContactView, NewContactsOnClicklistener {
    @BindView(R.id.sidrbar)
    public SideBar sideBar;
    @BindView(R.id.dialog)
    public TextView dialog;
    @BindView(R.id.lv_contact)
    public ListView sortListView;
    @BindView(R.id.index)
    public LinearLayout indexL;
    @BindView(R.id.contacts_search)
    public RelativeLayout contactsSearch;
    private SortAdapter adapter;
    private Context mContext;
    private ContactPresenter mPresenter;
    /**
     * Last list handed to the adapter, already tagged and sorted; null until the first updateList.
     */
    private List<ContactsNewBean> SourceDateList;


    /**
     * Returns the same bean objects it was given, in the same order. Each bean whose pinyin starts
     * with A–Z gets that letter and its pinyin set; the rest stay untagged but are still kept. The
     * distinct letters are sorted and pushed to the sidebar, which is then shown. Example: pinyin
     * "zhang", "li", "liu" give Z, L, L, so the sidebar shows L then Z.
     */
    private List<ContactsNewBean> filledData(List<ContactsNewBean> date) {
        List<ContactsNewBean> mSortList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < date.size(); i++) {
            ContactsNewBean sortModel = new ContactsNewBean();
            ContactsNewBean bean = date.get(i);
            String pingYin = PinyinUtils.getPingYin(date.get(i).getDisplayname());
            String sortString = pingYin.substring(0, 1).toUpperCase();
            // Only a Latin capital counts; a digit or symbol initial leaves the bean without sort
            // letters.
            if (sortString.matches("[A-Z]")) {
                bean.setSortLetters(sortString.toUpperCase());
                bean.setPinyin(pingYin);
                if (!stringArrayList.contains(sortString)) {
                    stringArrayList.add(sortString);
                }
            }
            mSortList.add(bean);
        }
        Collections.sort(stringArrayList);
        sideBar.setIndexText(stringArrayList);
        sideBar.setVisibility(View.VISIBLE);
        return mSortList;

    }


    private void openComContacts(View view) {
        startActivity(new Intent(this, ComContactsActivity.class));
    }


    private void setAdapter() {
    }

    private void initDatas() {
        // Gives the sidebar the overlay views it uses to show the letter being touched.
        sideBar.setTextView(indexL, dialog);
    }

    private void initViews() {
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sortListView = findViewById(R.id.lv_contact);
        // The header takes list position 0, so each list row sits one past its adapter position.
        final View headView = getLayoutInflater().inflate(R.layout.list_layout_header, null); // 给通讯录ListView 一个头的样式
        sortListView.addHeaderView(headView);
        // Posted so it runs after layout, when the measured height is known; the header is then
        // made 40 pixels taller than measured.
        headView.post(new Runnable() {
            @Override
            public void run() {

                int height = headView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
                layoutParams.height = height + 40;
                headView.setLayoutParams(layoutParams);
            }
        });
        headView.setOnClickListener(view -> {
            openComContacts(view);
        });
        initDatas();
    }

    /**
     * Asks the adapter for the first row of the touched letter's section and selects it, adding 1
     * to skip the header. Example: if "L" starts at adapter position 3, list row 4 is selected; -1
     * means no such section and nothing is selected.
     */
    private void scrollToLetter(String s) {
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            sortListView.setSelection(position + 1);
        }
        // "#" always ends at the very top, overriding any selection made above.
        if ("#".equals(s)) {
            sortListView.setSelectionFromTop(0, 0);
        }
    }

    @Override
    public void call(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }

    @OnClick(R.id.contacts_search)
    public void onClick(View v) {
        // The id check keeps other views routed here from opening the search screen.
        if (v.getId() == R.id.contacts_search) {
            startActivity(new Intent(this, ContactsSearchActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_side);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = new ContactPresenter(this);
        initViews();
        // Stays hidden until filledData has letters to show, which also keeps scrollToLetter from
        // being reached before an adapter exists.
        sideBar.setVisibility(View.GONE);
        sideBar.setOnTouchingLetterChangedListener(s -> scrollToLetter(s));


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the search or detail screens refreshes the
        // list.
        mPresenter.findOftenData();

    }


    @Override
    public void sendMsg(String phoneNum) {
        // The smsto: URI opens a messaging app addressed to the number.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
        startActivity(intent);

    }

    @Override
    public void toDetail(ContactsNewBean bean) {
        Intent detailActivity = new Intent(mContext, UserActivity.class);
        detailActivity.putExtra(UserActivity.PUT_BEAN, bean);
        startActivity(detailActivity);
    }

    @Override
    public void updateList(List<ContactsNewBean> often, List<ContactsNewBean> all) {
        // Only the full list is shown; the often list is not used here. Each call builds a fresh
        // adapter, and scrollToLetter uses whichever one is current.
        SourceDateList = filledData(all);
        Collections.sort(SourceDateList, new PinyinComparator());
        adapter = new SortAdapter(this, SourceDateList);
        adapter.setOnClicklistener(this);
        sortListView.setAdapter(adapter);
    }

    @Override
    public void toNext(String data1, String phoneBook) {

    }
}
