/*
 * List item for a saved group of contacts, read from JSON where the name may come as "name" or
 * "groupName". The item type reported to the list is createFlag, which separates normally created
 * groups from recently used ones. displayMemberName is transient, so Gson skips it, and it stays
 * null until generateDisplayMemberName builds it from members.
 */
package com.evledex.asrsdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListItem;

/**
 * @类说明： 常用组合
 */
public class CombinationBean implements ListItem {
    /**
     * 标记:普通创建
     */
    public static final int FLAG_NORMAL = 1;
    /**
     * 标记: 最近使用
     */
    public static final int FLAG_LAST_USED = 2;

    /**
     * Gson reads either key into this field and writes it back as "name".
     */
    @SerializedName(value = "name", alternate = {"groupName"})
    private String name;
    /**
     * Starts as an empty list, so generateDisplayMemberName works on a fresh bean; setMembers
     * stores the given list itself, not a copy.
     */
    private List<ContactUserEntity> members = new ArrayList<>();
    //1普通创建，2最近使用
    private int createFlag = FLAG_NORMAL;
    private int businessType = 1;
    private String id;
    /**
     * 展示的联系人名称
     */
    private transient String displayMemberName;

    public CombinationBean(String id, String name) {
        this.name = name;
        this.id = id;
    }

    public CombinationBean() {
    }

    @Override
    public int getItemType() {
        // Gives FLAG_NORMAL or FLAG_LAST_USED, unless setCreateFlag stored some other value.
        return createFlag;
    }

    public List<ContactUserEntity> getMembers() {
        return members;
    }

    public List<ContactUserEntity> getMembersCopyList() {
        // Shallow copy: the returned list can change without affecting members, but the entities
        // inside are shared.
        ArrayList<ContactUserEntity> contactUserEntities = new ArrayList<>(members);
        return contactUserEntities;
    }

    public void setMembers(List<ContactUserEntity> members) {
        this.members = members;
    }

    public int getCreateFlag() {
        return createFlag;
    }

    public void setCreateFlag(int createFlag) {
        this.createFlag = createFlag;
    }


    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取联系人名称
     */
    public void generateDisplayMemberName() {
        // Joins user names with "、", adding the separator only once the builder is non-empty.
        // Example: "A" and "B" give "A、B"; an empty first name means no separator before the
        // second.
        StringBuilder displayMemberName = new StringBuilder();
        for (ContactUserEntity userEntity : members) {
            if (!TextUtils.isEmpty(displayMemberName)) {
                displayMemberName.append("、");
            }
            displayMemberName.append(userEntity.getUserName());
        }
        setDisplayMemberName(displayMemberName.toString());
    }

    public String getDisplayMemberName() {
        return displayMemberName;
    }

    public void setDisplayMemberName(String displayMemberName) {
        this.displayMemberName = displayMemberName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
