/*
 * Callbacks that tell the contact detail screen whether the shown contact is an often contact.
 */
package com.qualeren.android.ui.user;

public interface IUserView {

    void getCommonly(boolean isCommonly);

    void updateView(int position);
}
