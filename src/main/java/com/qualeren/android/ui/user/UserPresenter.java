/*
 * Forwards contact-management requests to APIRequest and reports their successful results to an
 * IUserView. Each method starts one asynchronous request whose PlatformCallback calls back into
 * the view. Add and delete signal completion through updateView with distinct codes, and the
 * membership query hands its Boolean to getCommonly.
 */
package com.qualeren.android.ui.user;

import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.ArrayList;

/**
 * UserPresenter---联系人管理presenter
 */
public class UserPresenter {
    private IUserView userView;

    /**
     * The view is held for the presenter's lifetime and is called from the add, delete and
     * membership callbacks.
     */
    public UserPresenter(IUserView userView) {
        this.userView = userView;
    }

    //搜索联系人
    public void searchContacts(String name) {
        APIRequest.queryInputPersonData(name, new PlatformCallback<ArrayList<ContactsNewBean>>() {
            @Override
            public void onSuccess(ArrayList<ContactsNewBean> data) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    //添加常用联系人
    public void addOftenContact(String sjhm) {
        APIRequest.addOftenData(sjhm, new PlatformCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Code 0 tells the view that an add succeeded, while delete reports 1, so
                // updateView can tell the two apart.
                userView.updateView(0);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    //删除常用联系人
    public void deleteOftenContact(String sjhm) {
        APIRequest.deleteOftenData(sjhm, new PlatformCallback<String>() {
            @Override
            public void onSuccess(String data) {
                userView.updateView(1);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    //判断联系人是否为常用联系人
    public void isOftenContact(String sjhm) {
        APIRequest.queryIsOftenData(sjhm, new PlatformCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Passes the server's answer for this sjhm straight to the view.
                userView.getCommonly(data);
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }
}
