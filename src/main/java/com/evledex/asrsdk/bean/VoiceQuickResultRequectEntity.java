package com.evledex.asrsdk.bean;

/**
 * 速记详情查询
 */
public class VoiceQuickResultRequectEntity {
    private Long id;

    public Long getId() {
        return id;
    }

    /**
     * Widens the int to long and boxes it; getId returns null until this is called.
     */
    public void setId(int id) {
        this.id = (long) id;
    }
}
