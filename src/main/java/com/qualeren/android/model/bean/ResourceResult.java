/*
 * Groups a result code, a URL, a first-page number with its own URL, and an everyTime flag as
 * plain values behind accessors; the class only holds them and draws no link between them.
 */
package com.qualeren.android.model.bean;

public class ResourceResult {

    /**
     * Unset int fields read as 0 and the boolean as false, so a missing value cannot be told apart
     * from an explicit zero or false.
     */
    private int firstPage;
    private String firstPageUrl;
    private int result;
    private String url;
    private boolean everyTime;

    public int getFirstPage() {
        return firstPage;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEveryTime() {
        return everyTime;
    }

    public void setEveryTime(boolean everyTime) {
        this.everyTime = everyTime;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public void setFirstPageUrl(String firstPageUrl) {
        this.firstPageUrl = firstPageUrl;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
