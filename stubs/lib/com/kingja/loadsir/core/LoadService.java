/*
 * Stand-in for LoadSir (not served by any registry): puts a frame in the target view's place in its parent, with
 * the target inside; showCallback shows one state page over the hidden target, showSuccess shows the target again.
 * A tap on a state page calls the reload listener, if one was given.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final FrameLayout container;
    private final View target;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<?>, View> pages = new HashMap<>();

    LoadService(View target, List<Callback> callbacks, Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        container = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(container, index, params);
        }
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Touches the views directly, so it must run on the main thread; the library posts the switch
     * to the main thread itself.
     */
    public void showCallback(Class<? extends Callback> callbackType) {
        View page = pages.get(callbackType);
        if (page == null) {
            for (Callback callback : callbacks) {
                if (callback.getClass() == callbackType) {
                    page = callback.createView(container.getContext(), container);
                }
            }
            if (page == null) {
                throw new IllegalArgumentException(callbackType.getName() + " was not added to LoadSir.Builder");
            }
            if (onReloadListener != null) {
                page.setOnClickListener(onReloadListener::onReload);
            }
            pages.put(callbackType, page);
            container.addView(page);
        }
        for (View shown : pages.values()) {
            shown.setVisibility(shown == page ? View.VISIBLE : View.GONE);
        }
        // The target is always hidden here; the library leaves it visible under a page whose
        // callback asks for that through setSuccessVisible.
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        for (View page : pages.values()) {
            page.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }
}
