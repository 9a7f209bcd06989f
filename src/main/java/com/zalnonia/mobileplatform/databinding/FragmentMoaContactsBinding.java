/*
 * Wraps the fragment_moa_contacts layout, whose root must be a LinearLayout, so callers get a
 * typed handle from getRoot. Both inflate overloads end in bind, which only rejects null and casts
 * the root, since this binding holds no child views.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class FragmentMoaContactsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentMoaContactsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoaContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoaContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing root gives the new view layout parameters from that parent, and false keeps
        // inflate returning the new view itself; when attachToRoot is true, root must be non-null
        // because addView is called on it.
        View view = inflater.inflate(R.layout.fragment_moa_contacts, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentMoaContactsBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentMoaContactsBinding((LinearLayout) rootView);
    }
}
