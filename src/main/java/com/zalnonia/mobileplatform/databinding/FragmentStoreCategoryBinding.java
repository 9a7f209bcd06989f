/*
 * Gives typed access to the fragment_store_category layout, a LinearLayout root that holds a
 * RecyclerView found by the store_category id. Either inflate overload inflates the layout and
 * hands it to bind, which looks the RecyclerView up and throws when it is absent, so a built
 * binding holds both views.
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

public final class FragmentStoreCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set only from the lookup in bind after its null check, so it is non-null for the binding's
     * whole life.
     */
    @NonNull
    public final RecyclerView storeCategory;

    private FragmentStoreCategoryBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView storeCategory) {
        this.rootView = rootView;
        this.storeCategory = storeCategory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStoreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStoreCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The parent here only supplies layout parameters; attaching is done by addView so that
        // bind receives the layout root, not the parent.
        View view = inflater.inflate(R.layout.fragment_store_category, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentStoreCategoryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.store_category;
            RecyclerView storeCategory = rootView.findViewById(id);
            if (storeCategory == null) {
                break missingId;
            }

            return new FragmentStoreCategoryBinding((LinearLayout) rootView, storeCategory);
        }
        // getResourceName turns the int id into a readable name ending in id/store_category for
        // the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
