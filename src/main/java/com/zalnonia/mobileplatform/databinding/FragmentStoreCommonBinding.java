/*
 * Gives typed access to the fragment_store_common layout, a LinearLayout root that holds a
 * RecyclerView with the store_common id. The inflate overloads create the view and call bind,
 * which finds the RecyclerView and throws a NullPointerException naming the id if it is missing,
 * so a binding never exists without it.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class FragmentStoreCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled only by bind after a successful lookup, so callers can use it without a null check.
     */
    @NonNull
    public final RecyclerView storeCommon;

    private FragmentStoreCommonBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView storeCommon) {
        this.rootView = rootView;
        this.storeCommon = storeCommon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStoreCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStoreCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The false flag keeps the result as the inflated root; when attachToRoot is true, root
        // must be non-null for addView.
        View view = inflater.inflate(R.layout.fragment_store_common, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentStoreCommonBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.store_common;
            RecyclerView storeCommon = rootView.findViewById(id);
            if (storeCommon == null) {
                break missingId;
            }

            return new FragmentStoreCommonBinding((LinearLayout) rootView, storeCommon);
        }
        // Converts the numeric id into its resource name, ending in id/store_common, so the
        // message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
