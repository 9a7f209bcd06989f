/*
 * Read-only result of a file upload: the server file id, its URL and the original file name.
 */
package com.evledex.asrsdk.bean;

/**
 * 文件上传结果
 */
public class UploadFileEntity {
    private String fileId;
    private String fileUrl;
    private String originalFileName;

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }
}
