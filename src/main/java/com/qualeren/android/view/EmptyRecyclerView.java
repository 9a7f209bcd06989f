/*
 * A RecyclerView with no added behaviour; it only passes the XML attributes to the parent
 * constructor, so layouts can inflate it.
 */
package com.qualeren.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The message lists' RecyclerView (their layouts show a separate "empty" text beside it).
 */
public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
