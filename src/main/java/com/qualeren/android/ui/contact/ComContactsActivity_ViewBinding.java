/*
 * Connects ComContactsActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up each view by id, stores it on the activity, and routes clicks on the search
 * and back views to onClick. unbind reverses this once, nulling the activity's fields and removing
 * both listeners.
 */
package com.qualeren.android.ui.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ComContactsActivity_ViewBinding implements Unbinder {
    private ComContactsActivity target;

    private View contactsSearchView;
    private View contactsBackView;

    @UiThread
    public ComContactsActivity_ViewBinding(ComContactsActivity target) {
        // The one-argument form searches the whole window, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComContactsActivity_ViewBinding(final ComContactsActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws IllegalStateException naming the field if the id is absent, so
        // a layout missing any of these views fails at bind time.
        target.contactsTitle = Utils.findRequiredViewAsType(source, R.id.contacts_title, "field 'contactsTitle'", TextView.class);
        target.searchImage = Utils.findRequiredViewAsType(source, R.id.searchImage, "field 'searchImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.contacts_search, "field 'contactsSearch' and method 'onClick'");
        target.contactsSearch = Utils.castView(view, R.id.contacts_search, "field 'contactsSearch'", RelativeLayout.class);
        // Kept so unbind can remove the listener later.
        contactsSearchView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a double tap opens search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.contacts_recycler, "field 'contactsRecycler'", RecyclerView.class);
        // The back view gets a click route but no field on the activity.
        view = Utils.findRequiredView(source, R.id.contacts_back, "method 'onClick'");
        contactsBackView = view;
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
        ComContactsActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactsTitle = null;
        target.searchImage = null;
        target.contactsSearch = null;
        target.contactsRecycler = null;

        // Removing the listeners drops their hold on the activity through target.
        contactsSearchView.setOnClickListener(null);
        contactsSearchView = null;
        contactsBackView.setOnClickListener(null);
        contactsBackView = null;
    }
}
