/*
 * Nests the portal contact record type; the outer class has no fields of its own.
 */
package com.qualeren.android.model.bean;

import java.io.Serializable;

/**
 * Contacts Entity class
 */
public class ContactsBean {

    /**
     * One person of the portal's contact list.
     */
    public static class PortalListBean implements Serializable {
        private String loginName;
        private String name;
        private String dept;

        public String getLoginName() {
            return loginName;
        }

        public String getName() {
            return name;
        }

        public String getDept() {
            return dept;
        }
    }
}
