/*
 * Holds one popup configured on the server, read through getters only. contentType chooses between
 * the image fields (imageUrl, imageJumpUrl) and h5Url, and appPopupConfigId matches the field of
 * the same name in ReportPopupRecordRequest.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 服务端配置的弹窗：contentType 0 为图片，否则为 h5
 */
public class PopupInfoEntity {
    private String appPopupConfigId;
    private int contentType;
    private String title;
    private String imageUrl;
    private String imageJumpUrl;
    private String h5Url;

    public String getAppPopupConfigId() {
        return appPopupConfigId;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageJumpUrl() {
        return imageJumpUrl;
    }

    public String getH5Url() {
        return h5Url;
    }
}
