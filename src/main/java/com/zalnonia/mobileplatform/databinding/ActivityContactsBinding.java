/*
 * Gives typed access to the views of the activity_contacts layout: a LinearLayout root containing
 * comC, a RecyclerView, a search area and its image. inflate creates the layout and passes the
 * root to bind. bind requires all four children and throws naming the first one missing, so no
 * field of a returned binding is null.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout comC;

  @NonNull
  public final RecyclerView contactsRecycler;

  @NonNull
  public final RelativeLayout contactsSearch;

  @NonNull
  public final ImageView searchImage;

  private ActivityContactsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout comC,
      @NonNull RecyclerView contactsRecycler, @NonNull RelativeLayout contactsSearch,
      @NonNull ImageView searchImage) {
    this.rootView = rootView;
    this.comC = comC;
    this.contactsRecycler = contactsRecycler;
    this.contactsSearch = contactsSearch;
    this.searchImage = searchImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attaching happens below when asked
    // for, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsBinding bind(@NonNull View rootView) {
    int id;
    // Children are searched in the order com_c, contacts_recycler, contacts_search, searchImage.
    // That order decides which id the error names when several are missing.
    missingId: {
      id = R.id.com_c;
      LinearLayout comC = rootView.findViewById(id);
      if (comC == null) {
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

      id = R.id.searchImage;
      ImageView searchImage = rootView.findViewById(id);
      if (searchImage == null) {
        break missingId;
      }

      return new ActivityContactsBinding((LinearLayout) rootView, comC, contactsRecycler,
          contactsSearch, searchImage);
    }
    // getResourceName turns the int id into a readable resource name, such as one ending in
    // id/com_c.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
