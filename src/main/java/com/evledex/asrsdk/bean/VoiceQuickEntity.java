/*
 * Parcelable quick voice phrase with id, name, language code, content, create and update times,
 * and a list of content segments. writeToParcel, the Parcel constructor and readFromParcel must
 * keep the same field order: long, string, int, then three strings. getCharCount gives the content
 * length without spaces, newlines or tabs.
 */
package com.evledex.asrsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class VoiceQuickEntity implements Parcelable {
    private Long id;
    private String voiceName;
    private Integer lan;
    private String content;
    private String createTime;
    private String updateTime;
    /**
     * 多段
     */
    private List<String> contents;

    public VoiceQuickEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side shifts
     * every later value.
     */
    public VoiceQuickEntity(Parcel in) {
        this.id = in.readLong();
        this.voiceName = in.readString();
        this.lan = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and lan are unboxed here, so both must be set before parceling.
        dest.writeLong(this.id);
        dest.writeString(this.voiceName);
        dest.writeInt(this.lan);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
    }



    /**
     * Uses the same order as the Parcel constructor, for refilling an existing instance.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.voiceName = source.readString();
        this.lan = source.readInt();
        this.content = source.readString();
        this.createTime = source.readString();
        this.updateTime = source.readString();
    }

    /**
     * Android calls this to rebuild single instances and arrays when unparceling.
     */
    public static final Parcelable.Creator<VoiceQuickEntity> CREATOR = new Parcelable.Creator<VoiceQuickEntity>() {
        @Override
        public VoiceQuickEntity createFromParcel(Parcel source) {
            return new VoiceQuickEntity(source);
        }

        @Override
        public VoiceQuickEntity[] newArray(int size) {
            return new VoiceQuickEntity[size];
        }
    };

    /**
     * Plain factory, the same as calling the no-argument constructor.
     */
    public static VoiceQuickEntity obtin() {
        return new VoiceQuickEntity();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public Integer getLan() {
        return lan;
    }

    public void setLan(Integer lan) {
        this.lan = lan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCharCount() {
        if (TextUtils.isEmpty(content)) return 0;
        // Only space, newline and tab are removed; other whitespace still counts. Example: "a
        // b\nc" counts 3.
        return content.replace(" ", "").replace("\n", "").replace("\t", "").length();
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }

    /**
     * Writes the updateTime field, which getUpdateTime reads.
     */
    public void setLastUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
