/*
 * Connects ContactsActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by id, stores it on the activity, and routes clicks on the search
 * and com_c views to onClick. unbind reverses this once, nulling the fields and removing both
 * listeners.
 */
package com.qualeren.android.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ContactsActivity_ViewBinding implements Unbinder {
    private ContactsActivity target;

    private View contactsSearchView;
    private View comContactsView;

    @UiThread
    public ContactsActivity_ViewBinding(ContactsActivity target) {
        // The one-argument form searches the whole window, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
        this.target = target;

        View view;
        target.searchImage = Utils.findRequiredViewAsType(source, R.id.searchImage, "field 'searchImage'", ImageView.class);
        // A required lookup throws IllegalStateException if the id is missing, so a layout change
        // that drops this view fails at bind time.
        view = Utils.findRequiredView(source, R.id.contacts_search, "field 'contactsSearch' and method 'onClick'");
        target.contactsSearch = Utils.castView(view, R.id.contacts_search, "field 'contactsSearch'", RelativeLayout.class);
        contactsSearchView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.contacts_recycler, "field 'contactsRecycler'", RecyclerView.class);
        // com_c only gets a click route, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.com_c, "method 'onClick'");
        comContactsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchImage = null;
        target.contactsSearch = null;
        target.contactsRecycler = null;

        // Removing the listeners drops their hold on the activity through target.
        contactsSearchView.setOnClickListener(null);
        contactsSearchView = null;
        comContactsView.setOnClickListener(null);
        comContactsView = null;
    }
}
