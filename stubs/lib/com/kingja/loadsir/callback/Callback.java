/*
 * Stand-in for LoadSir (not served by any registry): one state page (loading, empty, error ...) that a LoadService
 * can show in place of its target view; a subclass names the page's layout in onCreateView().
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    protected abstract int onCreateView();

    /** Inflates a new copy of the page, so each registered target gets its own. */
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
