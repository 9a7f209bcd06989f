/*
 * Binds the fragment_moa_me layout to a typed wrapper around its LinearLayout root. The inflate
 * overloads build the view and pass it to bind, which keeps only the root because no child views
 * are held.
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

public final class FragmentMoaMeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FragmentMoaMeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMoaMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoaMeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating with false and adding the view by hand keeps the returned view as the layout's
        // own root rather than the parent; a null root with attachToRoot true fails at addView.
        View view = inflater.inflate(R.layout.fragment_moa_me, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentMoaMeBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentMoaMeBinding((LinearLayout) rootView);
    }
}
