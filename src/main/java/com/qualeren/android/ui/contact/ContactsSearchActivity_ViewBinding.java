/*
 * Binds the search screen's views into fields on its activity and wires one clickable text view to
 * the activity's back method; unbind undoes all of it. The constructor must run on the UI thread
 * after the layout is set, since it finds views by id under the source view. unbind can run only
 * once, because a second call finds target null and throws.
 */
package com.qualeren.android.ui.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnonia.mobileplatform.R;

public class ContactsSearchActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the bindings can be cleared; null afterwards marks this binder as spent.
   */
  private ContactsSearchActivity target;

  /**
   * Kept so unbind can remove the click listener from the view itself after the activity's field
   * is cleared.
   */
  private View cancelTvView;

  @UiThread
  public ContactsSearchActivity_ViewBinding(ContactsSearchActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsSearchActivity_ViewBinding(final ContactsSearchActivity target, View source) {
    this.target = target;

    View view;
    target.contactsBack = Utils.findRequiredViewAsType(source, R.id.contacts_back, "field 'contactsBack'", LinearLayout.class);
    target.contactsTitle = Utils.findRequiredViewAsType(source, R.id.contacts_title, "field 'contactsTitle'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.contactsRecycler = Utils.findRequiredViewAsType(source, R.id.contacts_recycler, "field 'contactsRecycler'", RecyclerView.class);
    // Found as a plain view once so it can serve both the field and the click listener; the
    // description names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.search_contacts_cancel_tv, "field 'cancelTv' and method 'back'");
    target.cancelTv = Utils.castView(view, R.id.search_contacts_cancel_tv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeat call fails at the check above instead of working on a half-cleared
    // activity.
    this.target = null;

    target.contactsBack = null;
    target.contactsTitle = null;
    target.searchEdit = null;
    target.contactsRecycler = null;
    target.cancelTv = null;

    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
