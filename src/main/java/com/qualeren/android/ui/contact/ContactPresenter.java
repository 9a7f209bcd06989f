/*
 * Fetches contacts from the network, either for an org id or as the frequent list, and splits them
 * for the view. Both fetch methods pass a successful result to processContactsList, which copies
 * it into mResultList and calls updateList. That sorts entries by type into companies and users,
 * gives each user a placeholder avatar, and hands both lists to the IContactView.
 */
package com.qualeren.android.ui.contact;

import android.text.TextUtils;

import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.network.APIRequest;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.network.PlatformCallback;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenter {

    private IContactView iContactView;
    private List<ContactsNewBean> mResultList;
    /**
     * Six avatar drawables; the modulus in updateList must match this count.
     */
    private List<Integer> imageIconList;

    public ContactPresenter(IContactView iView) {
        iContactView = iView;
        mResultList = new ArrayList<>();
        loadListValue();
    }

    private void loadListValue() {
        imageIconList = new ArrayList<>();
        imageIconList.add(R.drawable.user_photo_1_photo_normal);
        imageIconList.add(R.drawable.user_photo_2_photo_normal);
        imageIconList.add(R.drawable.user_photo_3_photo_normal);
        imageIconList.add(R.drawable.user_photo_4_photo_normal);
        imageIconList.add(R.drawable.user_photo_5_photo_normal);
        imageIconList.add(R.drawable.user_photo_6_photo_normal);
    }

    private void updateList() {

        List<ContactsNewBean> companyList = new ArrayList<>();
        List<ContactsNewBean> userList = new ArrayList<>();

        for (ContactsNewBean bean : mResultList) {
            // Type "0" marks a company; every other value, including null, is treated as a user.
            if (!"0".equals(bean.getType())) {
                // Pick a placeholder avatar from the leading digits of the mobile number
                String digits = bean.getPreferredmobile() == null ? "" : bean.getPreferredmobile().replaceAll("\\D", "");
                // Keeping at most nine digits keeps parseInt within int range, since 999,999,999
                // is below 2,147,483,647. With no digits the fallback "1" gives icon 1. Example:
                // "555-1234" becomes "5551234", and 5551234 % 6 = 4.
                String mobile = !TextUtils.isEmpty(digits) ? digits.substring(0, Math.min(9, digits.length())) : "1";
                int number = Integer.parseInt(mobile);
                // The string holds digits only, so number is never negative and iconIdx stays
                // between 0 and 5.
                int iconIdx=number%6;
                bean.setIconUrl(imageIconList.get(iconIdx));
                userList.add(bean);
            } else {
                companyList.add(bean);
            }
        }

        // Fresh lists are built on each call; the view copies their contents into its own lists.
        iContactView.updateList(companyList, userList);
    }

    private void processContactsList(List<ContactsNewBean> resultList) {
        // Each result replaces the previous one rather than adding to it.
        mResultList.clear();
        mResultList.addAll(resultList);
        updateList();
    }

    public void findOftenData() {
        APIRequest.getOftenData(new PlatformCallback<List<ContactsNewBean>>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<ContactsNewBean> object) {
                processContactsList(object);
            }
        });
    }


    public void findSourceData(String orgId){
        APIRequest.getContactData(orgId, new PlatformCallback<List<ContactsNewBean>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<ContactsNewBean> object) {
                processContactsList(object);
            }
        });
    }

}
