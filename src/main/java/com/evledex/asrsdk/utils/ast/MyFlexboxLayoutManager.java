/*
 * Converts whatever layout params RecyclerView hands in into the flexbox manager's own
 * LayoutParams, using the most specific constructor that fits so margins and RecyclerView fields
 * carry over.
 */
package com.evledex.asrsdk.utils.ast;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * FlexboxLayoutManager that turns any item layout params into its own, so item views inflated
 * with plain RecyclerView or margin params can be laid out.
 */
public class MyFlexboxLayoutManager extends FlexboxLayoutManager {
    public MyFlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // RecyclerView.LayoutParams extends MarginLayoutParams, so it must be checked first; with
        // the order swapped, both kinds would take the margin branch.
        if (lp instanceof RecyclerView.LayoutParams) {
            return new LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }
}
