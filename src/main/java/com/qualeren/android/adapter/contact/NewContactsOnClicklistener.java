/*
 * NewContactsAdapter's callbacks; toNext opens the next level with a department id and name.
 */
package com.qualeren.android.adapter.contact;

import com.qualeren.android.model.bean.ContactsNewBean;

public interface NewContactsOnClicklistener {
    void call(String phone);
    void sendMsg(String phone);
    void toDetail(ContactsNewBean contacts);
    void toNext(String departmentId,String name);
}
