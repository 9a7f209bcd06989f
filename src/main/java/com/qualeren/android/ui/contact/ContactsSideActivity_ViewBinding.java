/*
 * Binds the sidebar, list, letter overlay, index container and search row of the sorted contacts
 * screen into fields on its activity, and routes search-row clicks to the activity's onClick.
 * unbind clears those fields and removes the listener. It can run only once, since target is
 * nulled on the first call.
 */
package com.qualeren.android.ui.contact;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qualeren.android.view.contact.SideBar;
import com.zalnonia.mobileplatform.R;

public class ContactsSideActivity_ViewBinding implements Unbinder {
  private ContactsSideActivity target;

  /**
   * Retained so unbind can remove the click listener from the search row.
   */
  private View contactsSearchView;

  @UiThread
  public ContactsSideActivity_ViewBinding(ContactsSideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsSideActivity_ViewBinding(final ContactsSideActivity target, View source) {
    this.target = target;

    View view;
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.sortListView = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'sortListView'", ListView.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.indexL = Utils.findRequiredViewAsType(source, R.id.index, "field 'indexL'", LinearLayout.class);
    // Looked up once for both the contactsSearch field and the click handler; a missing id fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.contacts_search, "field 'contactsSearch' and method 'onClick'");
    target.contactsSearch = Utils.castView(view, R.id.contacts_search, "field 'contactsSearch'", RelativeLayout.class);
    contactsSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onClick can check its id.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSideActivity target = this.target;
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.sortListView = null;
    target.dialog = null;
    target.indexL = null;
    target.contactsSearch = null;

    contactsSearchView.setOnClickListener(null);
    contactsSearchView = null;
  }
}
