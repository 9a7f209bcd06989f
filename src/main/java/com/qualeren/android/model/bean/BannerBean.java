/*
 * Holds one banner entry read by Gson, with each field bound to a JSON key through SerializedName.
 */
package com.qualeren.android.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Banner Entity class
 */

public class BannerBean {

    @SerializedName("cName")
    private String cName;
    /**
     * The "imgId" key fills imgUrl, so the field holds an image id rather than a full address.
     */
    @SerializedName("imgId")
    private String imgUrl;
    @SerializedName("newId")
    private String newId;
    @SerializedName("newsNameOne")
    private String newsNameOne;

    public BannerBean() {
    }

    public String getCName() {
        return cName;
    }

    /**
     * Appends the stored id to a fixed image-service address, so calling setImgUrl("7") and then
     * getImgUrl() does not return "7".
     */
    public String getImgUrl() {
        return "http://news.example/portal/moanews/servlet/GetMoaIMG?id=" + imgUrl;
    }

    public String getNewId() {
        return newId;
    }

    public String getNewsNameOne() {
        return newsNameOne;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public void setNewsNameOne(String newsNameOne) {
        this.newsNameOne = newsNameOne;
    }


}
