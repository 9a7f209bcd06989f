/*
 * Describes one app on the home screen. Identity, launch data and version settings are fixed by
 * AppEntity.Builder, while edit state, to-do count, install, update, download, URL scheme and
 * category can change afterwards. Instances come only from Builder.build, which hands the builder
 * to the private constructor to copy its values. Equality and hash code use the id alone, so list
 * lookups such as contains treat two entities with the same id as the same app.
 */
package com.qualeren.android.model.bean;

import java.util.Objects;

/**
 * APP Entity class
 */
public class AppEntity {

    /**
     * Set once from the builder; the five values passed to the Builder constructor have no
     * default, and the rest start from the builder's defaults.
     */
    private final String type;
    private final String id;
    private final String name;
    private final String appIcon;
    private final String appUrl;
    private final String lastVersion;
    private final String updateTime;
    private final boolean defaultAdd;
    private final boolean forbidden;
    private final boolean forceUpdate;
    private final boolean showNavTitleBar;
    private final String nativeAppClassName;
    private final String nativeAppPackageName;
    private final String domain;
    private final String todoCountPath;
    /**
     * The edit-state flags start false and change only through their setters, never from the
     * builder.
     */
    private boolean editStateAdd = false;
    private boolean editStateDel = false;
    private int toDoNum = 0;
    private boolean isInstall = false;
    private boolean hasNewVer = false;
    /**
     * Has no initializer here; the constructor always sets it from the builder, where it defaults
     * to false.
     */
    private boolean smapSessionData;
    /**
     * Not copied from the builder, so it stays false until setDownloads is called.
     */
    private boolean isDownloads = false;
    private String urlScheme;
    private String categaryId;
    /**
     * 使用 Builder 模式构造实例
     */
    private AppEntity(Builder builder) {
        // Every final field must be assigned here, so a value added to Builder reaches the entity
        // only if it is copied in this constructor.
        type = builder.mType;
        id = builder.mId;
        name = builder.mName;
        appIcon = builder.mIconUrl;
        appUrl = builder.mAppUrl;
        lastVersion = builder.mLastVersion;
        updateTime = builder.mUpdateTime;
        defaultAdd = builder.mDefaultAdd;
        forbidden = builder.mForbidden;
        forceUpdate = builder.mForceUpdate;
        showNavTitleBar = builder.mShowNavTitleBar;
        nativeAppClassName = builder.mNativeAppClassName;
        nativeAppPackageName = builder.mNativeAppPackageName;
        domain = builder.mDomain;
        toDoNum = builder.mToDoNum;
        isInstall = builder.mIsInstall;
        hasNewVer = builder.mHasNewVersion;
        todoCountPath = builder.todoCountPath;
        smapSessionData = builder.smapSessionData;
        urlScheme = builder.urlScheme;
        categaryId = builder.categaryId;
    }

    public boolean getSmapSessionData() {
        return smapSessionData;
    }

    public String getTodoCountPath() {
        return todoCountPath;
    }


    public String getAppIcon() {
        return appIcon;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getDomain() {
        return domain;
    }

    public String getId() {
        return id;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getName() {
        return name;
    }

    public String getNativeAppClassName() {
        return nativeAppClassName;
    }

    public String getNativeAppPackageName() {
        return nativeAppPackageName;
    }

    public String getType() {
        return this.type;
    }

    public boolean isDefaultAdd() {
        return defaultAdd;
    }

    public boolean isEditStateAdd() {
        return editStateAdd;
    }

    public void setEditStateAdd(boolean editStateAdd) {
        this.editStateAdd = editStateAdd;
    }

    public boolean isEditStateDel() {
        return editStateDel;
    }

    public void setEditStateDel(boolean editStateDel) {
        this.editStateDel = editStateDel;
    }

    public int getToDoNum() {
        return toDoNum;
    }

    /**
     * Any int is accepted, including negative values, because no range is checked.
     */
    public void setToDoNum(int toDoNum) {
        this.toDoNum = toDoNum;
    }

    public boolean isShowNavTitleBar() {
        return showNavTitleBar;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    /**
     * MyAppPresenterImpl uses this flag to decide whether an entry with id jlydbg stays in its
     * list.
     */
    public boolean isHasNewVer() {
        return hasNewVer;
    }

    public void setHasNewVer(boolean hasNewVer) {
        this.hasNewVer = hasNewVer;
    }

    public boolean isDownloads() {
        return isDownloads;
    }

    public void setDownloads(boolean downloads) {
        isDownloads = downloads;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public String getCategaryId() {
        return categaryId;
    }

    public void setCategaryId(String categaryId) {
        this.categaryId = categaryId;
    }

    /**
     * Builds a readable dump of the field values; urlScheme is not part of the text.
     */
    @Override
    public String toString() {
        return "AppEntity{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", lastVersion='" + lastVersion + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", defaultAdd=" + defaultAdd +
                ", forbidden=" + forbidden +
                ", forceUpdate=" + forceUpdate +
                ", showNavTitleBar=" + showNavTitleBar +
                ", nativeAppClassName='" + nativeAppClassName + '\'' +
                ", nativeAppPackageName='" + nativeAppPackageName + '\'' +
                ", domain='" + domain + '\'' +
                ", smapSessionData='" + smapSessionData + '\'' +
                ", todoCountPath='" + todoCountPath + '\'' +
                ", editStateAdd=" + editStateAdd +
                ", editStateDel=" + editStateDel +
                ", toDoNum=" + toDoNum +
                ", isInstall=" + isInstall +
                ", hasNewVer=" + hasNewVer +
                ", isDownloads=" + isDownloads +
                ", categaryId=" + categaryId +
                '}';
    }

    /**
     * Hashes the id only, matching equals; an entity with a null id still hashes, since
     * Objects.hash accepts null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Two entities are equal when their ids are equal, whatever their other fields; two null ids
     * also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AppEntity)) {
            return false;
        } else {
            AppEntity inObj = (AppEntity) obj;

            return Objects.equals(this.getId(), inObj.getId());
        }
    }

    /**
     * Collects the values for one AppEntity; each setter returns the builder, so calls can be
     * chained before build.
     */
    public static class Builder {
        private final String mType;
        private final String mId;
        private final String mName;
        private final String mIconUrl;
        private final String mAppUrl;
        private String mDomain = "";
        private String mLastVersion = "";
        private String mUpdateTime = "";
        private boolean smapSessionData = false;
        /**
         * When left unset, an entity counts as default-added and as force-update, so pass false
         * explicitly to change either.
         */
        private boolean mDefaultAdd = true;
        private boolean mForbidden = false;
        private boolean mForceUpdate = true;
        private boolean mShowNavTitleBar = false;
        private int mToDoNum = 0;
        private boolean mIsInstall = false;
        private boolean mHasNewVersion = false;
        private String mNativeAppClassName = "";
        private String mNativeAppPackageName = "";
        private String urlScheme = "";
        private String categaryId;

        public Builder setTodoCountPath(String todoCountPath) {
            this.todoCountPath = todoCountPath;
            return this;
        }

        private String todoCountPath;

        /**
         * The five required values are stored as given, with no null or empty checks.
         */
        public Builder(String type,
                       String id,
                       String name,
                       String iconUrl,
                       String appUrl) {
            mType = type;
            mId = id;
            mName = name;
            mIconUrl = iconUrl;
            mAppUrl = appUrl;
        }

        /**
         * Each call creates a new entity from the current builder values, so one builder can
         * produce several entities with the same settings.
         */
        public AppEntity build() {
            return new AppEntity(this);
        }

        public Builder defaultAdd(boolean defaultAdd) {
            mDefaultAdd = defaultAdd;
            return this;
        }

        /**
         * Sets the value that getDomain returns.
         */
        public Builder setMailDomain(String domain) {
            mDomain = domain;
            return this;
        }


        public Builder setSmapSessionData(boolean smapSessionData) {
            this.smapSessionData = smapSessionData;
            return this;
        }

        public Builder forbidden(boolean forbidden) {
            mForbidden = forbidden;
            return this;
        }

        public Builder forceUpdate(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
            return this;
        }

        /**
         * Sets both native launch names together; getNativeAppClassName and
         * getNativeAppPackageName return them.
         */
        public Builder launchNativeSettings(String className, String packageName) {
            mNativeAppClassName = className;
            mNativeAppPackageName = packageName;
            return this;
        }

        public Builder showNavTitleBar(boolean show) {
            mShowNavTitleBar = show;
            return this;
        }

        public Builder todoNum(int num) {
            mToDoNum = num;
            return this;
        }

        public Builder setIsInstall(boolean isInstall) {
            mIsInstall = isInstall;
            return this;
        }

        public Builder setHasNewVer(boolean hasNewVer) {
            mHasNewVersion = hasNewVer;
            return this;
        }

        /**
         * Sets the latest version and the update time in one call; the update time appears in
         * toString.
         */
        public Builder versionSettings(String lastVersion, String updateTime) {
            mLastVersion = lastVersion;
            mUpdateTime = updateTime;
            return this;
        }

        public Builder setUrlScheme(String s) {
            this.urlScheme = s;
            return this;
        }

        public Builder setCategaryId(String categaryId){
            this.categaryId = categaryId;
            return this;
        }
    }
}
