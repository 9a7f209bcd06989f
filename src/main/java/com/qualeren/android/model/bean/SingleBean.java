/*
 * Holds a notice's id and its list of fields, both readable only through getters.
 */
package com.qualeren.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group notice (GetGJGGByRun "todoList" item): its id and its fields, whose values are Base64 text.
 */
public class SingleBean implements Serializable {
    private String uuid;
    private List<SingleArea> singleArea;

    public String getUuid() {
        return uuid;
    }

    public List<SingleArea> getSingleArea() {
        return singleArea;
    }

    /**
     * This must also be Serializable, because serializing a SingleBean serializes the elements of
     * its list.
     */
    public static class SingleArea implements Serializable {
        private String fieldValue;

        public String getFieldValue() {
            return fieldValue;
        }
    }
}
