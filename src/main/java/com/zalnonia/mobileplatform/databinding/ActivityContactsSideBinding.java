/*
 * Gives typed access to the views of the activity_contacts_side layout. Its LinearLayout root
 * holds a search area and image, a ListView, a SideBar, a dialog text and an index layout. inflate
 * builds the layout and hands the root to bind, which requires all six children and throws naming
 * the first missing id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.contact.SideBar;
import com.zalnonia.mobileplatform.R;

public final class ActivityContactsSideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contactsSearch;

  @NonNull
  public final TextView dialog;

  @NonNull
  public final LinearLayout index;

  @NonNull
  public final ListView lvContact;

  @NonNull
  public final ImageView searchImage;

  /**
   * Typed as SideBar from com.qualeren.android.view.contact. The layout's view with id sidrbar
   * must be that class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SideBar sidrbar;

  private ActivityContactsSideBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contactsSearch, @NonNull TextView dialog, @NonNull LinearLayout index,
      @NonNull ListView lvContact, @NonNull ImageView searchImage, @NonNull SideBar sidrbar) {
    this.rootView = rootView;
    this.contactsSearch = contactsSearch;
    this.dialog = dialog;
    this.index = index;
    this.lvContact = lvContact;
    this.searchImage = searchImage;
    this.sidrbar = sidrbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsSideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsSideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done below on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contacts_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsSideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go contacts_search, dialog, index, lv_contact, searchImage, sidrbar and stop at the
    // first one that returns null.
    missingId: {
      id = R.id.contacts_search;
      RelativeLayout contactsSearch = rootView.findViewById(id);
      if (contactsSearch == null) {
        break missingId;
      }

      id = R.id.dialog;
      TextView dialog = rootView.findViewById(id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.index;
      LinearLayout index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.lv_contact;
      ListView lvContact = rootView.findViewById(id);
      if (lvContact == null) {
        break missingId;
      }

      id = R.id.searchImage;
      ImageView searchImage = rootView.findViewById(id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.sidrbar;
      SideBar sidrbar = rootView.findViewById(id);
      if (sidrbar == null) {
        break missingId;
      }

      return new ActivityContactsSideBinding((LinearLayout) rootView, contactsSearch, dialog, index,
          lvContact, searchImage, sidrbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name, for example one ending in
    // id/lv_contact when the ListView is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
