/*
 * Receives ContactsAdapter's call, message and row-tap events.
 */
package com.qualeren.android.adapter.contact;

public interface ContactsOnClicklistener {
    void call(String phone);
    void sendMsg(String phone);
    void toDetail(int position);
}
