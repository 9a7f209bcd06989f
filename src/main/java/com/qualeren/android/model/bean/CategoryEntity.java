/*
 * Wraps either a section header or one item for a grouped list, and isHeader tells the two apart.
 */
package com.qualeren.android.model.bean;

import java.io.Serializable;

/**
 * AppEntity here is a type parameter, not the bean class of the same name, so the item can be of
 * any type.
 */
public class CategoryEntity<AppEntity> implements Serializable {
    private final boolean mIsHeader;
    private final String mHeader;
    private final AppEntity mEntity;
    /**
     * Category Entity class
     */
    public CategoryEntity(boolean isHeader,String header){
        this.mIsHeader = isHeader;
        this.mHeader = header;
        // Header rows carry no entity, so getEntity returns null for them.
        this.mEntity = null;
    }
    public boolean isHeader(){
        return mIsHeader;
    }
    public String getHeader(){
        return mHeader;
    }
    public AppEntity getEntity(){return mEntity;}
    public CategoryEntity(AppEntity entity){
        this.mIsHeader = false;
        this.mHeader = "";
        this.mEntity = entity;
    }
}
