/*
 * Gives typed access to the views of the activity_contacts_search layout, all under a LinearLayout
 * root: a back control, a title, a search area with an EditText and an image, a cancel text and a
 * RecyclerView. The inflate overloads build the layout and give its root to bind, which looks up
 * seven children in a fixed order and throws naming the first id it cannot find. The private
 * constructor is reached only after every lookup has succeeded, so callers can use each field
 * without null checks.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityContactsSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactsBack;

  @NonNull
  public final RecyclerView contactsRecycler;

  @NonNull
  public final RelativeLayout contactsSearch;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final TextView searchContactsCancelTv;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchImage;

  /**
   * Stores the views as given; no checks happen here because bind has already rejected nulls.
   */
  private ActivityContactsSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull RecyclerView contactsRecycler,
      @NonNull RelativeLayout contactsSearch, @NonNull TextView contactsTitle,
      @NonNull TextView searchContactsCancelTv, @NonNull EditText searchEdit,
      @NonNull ImageView searchImage) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsRecycler = contactsRecycler;
    this.contactsSearch = contactsSearch;
    this.contactsTitle = contactsTitle;
    this.searchContactsCancelTv = searchContactsCancelTv;
    this.searchEdit = searchEdit;
    this.searchImage = searchImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach. An attachToParent of
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_contacts_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.contacts_back;
      LinearLayout contactsBack = rootView.findViewById(id);
      if (contactsBack == null) {
        break missingId;
      }

      id = R.id.contacts_recycler;
      RecyclerView contactsRecycler = rootView.findViewById(id);
      if (contactsRecycler == null) {
        break missingId;
      }

      id = R.id.contacts_search;
      RelativeLayout contactsSearch = rootView.findViewById(id);
      if (contactsSearch == null) {
        break missingId;
      }

      id = R.id.contacts_title;
      TextView contactsTitle = rootView.findViewById(id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.search_contacts_cancel_tv;
      TextView searchContactsCancelTv = rootView.findViewById(id);
      if (searchContactsCancelTv == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchImage;
      ImageView searchImage = rootView.findViewById(id);
      if (searchImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once every child is found, so a wrong root type
      // surfaces only for an otherwise complete layout.
      return new ActivityContactsSearchBinding((LinearLayout) rootView, contactsBack,
          contactsRecycler, contactsSearch, contactsTitle, searchContactsCancelTv, searchEdit,
          searchImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking search_edit gets past the first five lookups and fails with a
    // message ending in id/search_edit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
