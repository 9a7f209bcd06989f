/*
 * Keeps an in-memory copy of the user's contact list and the subset marked as frequent contacts,
 * shared app-wide through the single enum instance. initContacts loads all contacts, then the
 * frequent login names, and rebuilds the frequent-contact map from both; only after that do
 * isCommonly, getCUrrentCommonlyContact and getCurrentCommonlyContactToString reflect the server
 * state. edit changes that map locally and then uploads the whole set of keys as a JSON array. The
 * contacts list, map and userBean are shared state with no locking, written from the network
 * callbacks.
 */
package com.qualeren.android.utils;

import com.google.gson.Gson;
import com.qualeren.android.model.bean.ContactsBean;
import com.qualeren.android.model.bean.User;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.dao.shared.MPShard;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public enum ContactsUtils {
    /**
     * 单例
     */
    INSTANCE;

    /**
     * Full contact list from the last successful load; replaced in place by initContacts so
     * references from getContacts stay valid across reloads.
     */
    private ArrayList<ContactsBean.PortalListBean> contacts = new ArrayList<>();
    private ArrayList<String> commonly = new ArrayList<>();
    /**
     * Keyed by login name and sorted by String.compareTo, so the list and JSON built from it come
     * out in login-name order, e.g. keys "bob","amy" iterate as "amy","bob"; a null key throws
     * NullPointerException in the comparator.
     */
    private Map<String, ContactsBean.PortalListBean> map = new TreeMap<>(new MapKeyComparator());
    /**
     * Stays null until a load finds a contact whose login name matches the lookup string.
     */
    private ContactsBean.PortalListBean userBean = null;

    public class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     * 根据登录名获取对应用户的信息
     */
    private void getCurrentUser(String loginName) {

        // Stops at the first match, so a duplicate login name later in the list is ignored.
        for (ContactsBean.PortalListBean portalListBean : contacts) {

            if (portalListBean.getLoginName().equals(loginName)) {

                userBean = portalListBean;

                User user = new User();
                user.setName(portalListBean.getName());

                user.setDepartment(portalListBean.getDept());
                // Stores only name and department in the platform's shared store, replacing the
                // current user there.
                MPShard.saveCurrentUser(user);
                break;
            }

        }
    }

    /**
     * 添加或移除常用联系人，并保存到服务端
     */
    public void edit(boolean checked, ContactsBean.PortalListBean portalListBean, PlatformCallback<Object> callBack) {

        // The map changes before the request is sent, so the upload carries the set as it stands
        // after this edit; an error leaves the local change in place.
        if (!checked) {
            map.remove(portalListBean.getLoginName());
        } else {
            map.put(portalListBean.getLoginName(), portalListBean);
        }

        APIRequest.saveFreguent(MPShard.getUserId(), getCurrentCommonlyContactToString(), new PlatformCallback<Object>() {
            @Override
            public void onError(int errCode, String errMsg) {

                callBack.onError(errCode, errMsg);

            }

            @Override
            public void onSuccess(Object data) {

                // The server's response body is dropped; callers only learn that the save
                // succeeded.
                callBack.onSuccess(null);
            }
        });

    }

    /**
     * 获取常用联系人
     */

    public ArrayList<ContactsBean.PortalListBean> getCUrrentCommonlyContact() {
        ArrayList<ContactsBean.PortalListBean> list = new ArrayList<>();
        // Builds a new list each call, so callers may modify it without touching the map.
        map.values().forEach(portalListBean -> list.add(portalListBean));

        return list;
    }

    public ArrayList<ContactsBean.PortalListBean> getContacts() {
        return this.contacts;
    }

    public String getCurrentCommonlyContactToString() {
        ArrayList<String> strings = new ArrayList<>();
        map.keySet().forEach(key -> strings.add(key));
        // Serialises keys only, e.g. keys "amy","bob" give ["amy","bob"].
        return new Gson().toJson(strings);
    }

    public ContactsBean.PortalListBean getUserBean() {

        return userBean;
    }

    /**
     * 初始化联系人
     */
    public void initContacts(PlatformCallback<ArrayList<ContactsBean.PortalListBean>> callBack) {
        String userId = MPShard.getUserId();

        APIRequest.contacts(userId, new PlatformCallback<List<ContactsBean.PortalListBean>>() {
            @Override
            public void onSuccess(List<ContactsBean.PortalListBean> data) {
                contacts.clear();
                contacts.addAll(data);
                // Matches the user id against each contact's login name.
                getCurrentUser(userId);

                /**
                 * 获取常用联系人
                 */

                APIRequest.contactsCommonly(userId, new PlatformCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> data) {
                        commonly.clear();
                        commonly.addAll(data);
                        map.clear();

                        // The map is rebuilt from this load. Names with
                        // no matching contact are skipped.
                        if (data.size() > 0) {

                            // Nested loop is names times contacts; a name listed twice maps to the
                            // same key, so it appears once.
                            for (String c : commonly) {
                                for (ContactsBean.PortalListBean contact : contacts) {

                                    if (c.equals(contact.getLoginName())) {

                                        map.put(c, contact);
                                    }

                                }
                            }
                        }

                        // Called only when both requests succeed; on either error the caller's
                        // onError is called instead.
                        if (callBack != null) {

                            callBack.onSuccess(contacts);

                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callBack != null) {
                            callBack.onError(errCode, errMsg);
                        }
                    }
                });

            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 判断是否是常用联系人
     */
    public boolean isCommonly(String loginName) {

        return map.get(loginName) != null;
    }

    public void setContacts(ArrayList<ContactsBean.PortalListBean> contacts) {
        // Swaps the list reference; lists earlier returned by getContacts keep the old contents.
        this.contacts = contacts;
    }
}
