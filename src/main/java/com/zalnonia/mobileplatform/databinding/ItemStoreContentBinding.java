/*
 * Wraps the item_store_content card, whose root is a CardView, with fields for eight child views
 * found by id and for itemStoreCardView, which is the card itself. The inflate overloads build the
 * card and hand it to bind. bind walks the ids in a fixed order, keeps each found view and throws
 * a NullPointerException with the name of the first missing id.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.qualeren.android.view.LoadingView;
import com.zalnonia.mobileplatform.R;

public final class ItemStoreContentBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final RelativeLayout appIconCentent;

    @NonNull
    public final RelativeLayout appLinearLayout;

    @NonNull
    public final LoadingView appLoading;

    @NonNull
    public final TextView appName;

    @NonNull
    public final ImageView appState;

    /**
     * Same CardView as rootView, exposed as a public field; it is not looked up by id.
     */
    @NonNull
    public final CardView itemStoreCardView;

    @NonNull
    public final ImageView storeEditAdd;

    @NonNull
    public final ImageView storeEditDel;

    private ItemStoreContentBinding(@NonNull CardView rootView, @NonNull ImageView appIcon,
            @NonNull RelativeLayout appIconCentent, @NonNull RelativeLayout appLinearLayout,
            @NonNull LoadingView appLoading, @NonNull TextView appName,
            @NonNull ImageView appState, @NonNull CardView itemStoreCardView,
            @NonNull ImageView storeEditAdd, @NonNull ImageView storeEditDel) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appIconCentent = appIconCentent;
        this.appLinearLayout = appLinearLayout;
        this.appLoading = appLoading;
        this.appName = appName;
        this.appState = appState;
        this.itemStoreCardView = itemStoreCardView;
        this.storeEditAdd = storeEditAdd;
        this.storeEditDel = storeEditDel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStoreContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStoreContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters here; attaching is done by addView so the
        // returned view is the card, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_store_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStoreContentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.app_icon;
            ImageView appIcon = rootView.findViewById(id);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.app_icon_centent;
            RelativeLayout appIconCentent = rootView.findViewById(id);
            if (appIconCentent == null) {
                break missingId;
            }

            id = R.id.app_linear_layout;
            RelativeLayout appLinearLayout = rootView.findViewById(id);
            if (appLinearLayout == null) {
                break missingId;
            }

            id = R.id.app_loading;
            // findViewById is generic, so the type is checked only by this assignment; a view with
            // this id of another type fails with ClassCastException here rather than through the
            // missing-view path.
            LoadingView appLoading = rootView.findViewById(id);
            if (appLoading == null) {
                break missingId;
            }

            id = R.id.app_name;
            TextView appName = rootView.findViewById(id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.app_state;
            ImageView appState = rootView.findViewById(id);
            if (appState == null) {
                break missingId;
            }

            // Cast rather than searched, between the app_state and store_edit_add lookups; a root
            // that is not a CardView fails here only after the first six children were found.
            CardView itemStoreCardView = (CardView) rootView;

            id = R.id.store_edit_add;
            ImageView storeEditAdd = rootView.findViewById(id);
            if (storeEditAdd == null) {
                break missingId;
            }

            id = R.id.store_edit_del;
            ImageView storeEditDel = rootView.findViewById(id);
            if (storeEditDel == null) {
                break missingId;
            }

            // rootView and itemStoreCardView receive the same object, so getRoot and the public
            // field refer to the same card.
            return new ItemStoreContentBinding((CardView) rootView, appIcon, appIconCentent,
                    appLinearLayout, appLoading, appName, appState, itemStoreCardView, storeEditAdd,
                    storeEditDel);
        }
        // id still holds the id set before the failed lookup, so a missing store_edit_del gives a
        // message ending in id/store_edit_del.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
