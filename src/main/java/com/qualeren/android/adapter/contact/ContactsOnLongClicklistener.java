/*
 * Long-press callback for both contact adapters: row position plus phone view.
 */
package com.qualeren.android.adapter.contact;

import android.view.View;

public interface ContactsOnLongClicklistener {
    void onLongClick(int position, View holder);
}
