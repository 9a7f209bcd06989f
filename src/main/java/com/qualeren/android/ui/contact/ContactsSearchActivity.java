/*
 * Searches people by the text typed into the search box. initRx subscribes to the box's text
 * changes, and each change calls searchUsers. Non-empty text sends a query whose reply replaces
 * usersList and refreshes the adapter; empty text clears the list at once. Row actions dial,
 * message, or open UserActivity for the chosen person. The keyboard is shown a second after start
 * and hidden on pause, and the subscription is disposed on destroy.
 */
package com.qualeren.android.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.qualeren.android.adapter.contact.ContactsAdapter;
import com.qualeren.android.adapter.contact.ContactsOnClicklistener;
import com.qualeren.android.model.bean.ContactsBean;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.network.APIRequest;
import com.qualeren.android.ui.user.UserActivity;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class ContactsSearchActivity extends AppCompatActivity implements ContactsOnClicklistener {
    @BindView(R.id.contacts_back)
    public LinearLayout contactsBack;
    @BindView(R.id.contacts_title)
    public TextView contactsTitle;
    @BindView(R.id.search_edit)
    public EditText searchEdit;
    @BindView(R.id.search_contacts_cancel_tv)
    public TextView cancelTv;
    @BindView(R.id.contacts_recycler)
    public RecyclerView contactsRecycler;
    private ContactsAdapter contactsAdapter;
    private ContactsBean contactsBean;

    private String userid;

    private ArrayList<ContactsNewBean> usersList = new ArrayList<>();

    /**
     * Holds the text-change subscription; it is set in onCreate and disposed in onDestroy.
     */
    public Disposable ob;

    @OnClick({R.id.search_contacts_cancel_tv})
    public void back() {
        finish();
    }

    private void searchUsers(CharSequence charSequence) throws Exception {

        // Every non-empty change sends its own query; typing "li" sends one for "l" and one for
        // "li".
        if (charSequence.toString().length() > 0) {
            APIRequest.queryInputPersonData(charSequence.toString(), new PlatformCallback<ArrayList<ContactsNewBean>>() {
                @Override
                public void onError(int i, String s) {
                    // A failed query empties the results instead of keeping the earlier ones.
                    usersList.clear();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactsAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onSuccess(ArrayList<ContactsNewBean> object) {
                    usersList.clear();
                    usersList.addAll(object);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactsAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // Runs without runOnUiThread because text-change events arrive on the main thread.
            usersList.clear();
            contactsAdapter.notifyDataSetChanged();
        }

    }

    private void initAdapter() {
        // The adapter is built on usersList, which later changes in place and is never replaced.
        contactsAdapter = new ContactsAdapter(usersList, this);
        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        contactsRecycler.setAdapter(contactsAdapter);
        contactsRecycler.setNestedScrollingEnabled(false);
        contactsAdapter.setOnClicklistener(this);

    }

    private void initRx() {
        // textChanges emits the current text right away on subscribe, so the first call sees the
        // empty box and only clears the list.
        ob = RxTextView.textChanges(searchEdit)
                .subscribe(charSequence -> searchUsers(charSequence));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        ButterKnife.bind(this);
        // Must come before initRx, because the first text event calls notifyDataSetChanged on
        // contactsAdapter.
        initAdapter();
        userid = MPShard.getUserId();
        initRx();

        // Focus the search box and show the keyboard once the layout has settled
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops text events once the activity is gone; ob is set in onCreate, so it is not null
        // here.
        ob.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, and then there is no keyboard
        // to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void call(String tel) {
        Intent phoneIntent = new Intent(
                "android.intent.action.DIAL", Uri.parse("tel:" + tel));
        startActivity(phoneIntent);
    }

    @Override
    public void sendMsg(String tel) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + tel));
        startActivity(smsIntent);
    }

    @Override
    public void toDetail(int position) {
        // Uses position directly as an index into usersList.
        ContactsNewBean contactsNewBean = usersList.get(position);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra(UserActivity.PUT_BEAN, contactsNewBean);
        startActivity(intent);
    }
}
