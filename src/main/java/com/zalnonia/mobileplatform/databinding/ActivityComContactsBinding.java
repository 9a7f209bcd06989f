/*
 * Gives typed access to the views of the activity_com_contacts layout: a LinearLayout root holding
 * a back control, a title, a search area with its image and a RecyclerView. inflate builds the
 * layout and passes its root to bind. bind finds the five children by id in a fixed order and
 * either returns a binding with all of them set or throws naming the first one not found.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityComContactsBinding implements ViewBinding {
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
  public final ImageView searchImage;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivityComContactsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactsBack, @NonNull RecyclerView contactsRecycler,
      @NonNull RelativeLayout contactsSearch, @NonNull TextView contactsTitle,
      @NonNull ImageView searchImage) {
    this.rootView = rootView;
    this.contactsBack = contactsBack;
    this.contactsRecycler = contactsRecycler;
    this.contactsSearch = contactsSearch;
    this.contactsTitle = contactsTitle;
    this.searchImage = searchImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the parent, if given, only shapes the root's layout
    // params. Attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_com_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComContactsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id still set to that view's id, which skips the
    // constructor.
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

      id = R.id.searchImage;
      ImageView searchImage = rootView.findViewById(id);
      if (searchImage == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout root; any other type throws
      // ClassCastException after all lookups pass.
      return new ActivityComContactsBinding((LinearLayout) rootView, contactsBack, contactsRecycler,
          contactsSearch, contactsTitle, searchImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
