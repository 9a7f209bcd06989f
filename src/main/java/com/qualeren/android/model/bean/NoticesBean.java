/*
 * Carries a release date, subject and id as plain text behind accessors. The fields have no
 * serialization annotations, so a name-based JSON mapper binds them to keys spelled exactly in
 * this upper case.
 */
package com.qualeren.android.model.bean;

public class NoticesBean {

    private String RELEASE_DATE;
    private String SUBJECT;
    private String UNID;

    public String getRELEASE_DATE() {
        return RELEASE_DATE;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public String getUNID() {
        return UNID;
    }

    public void setRELEASE_DATE(String RELEASE_DATE) {
        this.RELEASE_DATE = RELEASE_DATE;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public void setUNID(String UNID) {
        this.UNID = UNID;
    }

}
