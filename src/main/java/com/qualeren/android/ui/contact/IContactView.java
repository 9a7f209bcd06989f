/*
 * Callback through which a presenter hands a screen the frequent and full contact lists.
 */
package com.qualeren.android.ui.contact;

import com.qualeren.android.model.bean.ContactsNewBean;

import java.util.List;

public interface IContactView {
    void updateList(List<ContactsNewBean> often,List<ContactsNewBean>all);
}
