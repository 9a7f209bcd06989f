/*
 * Maps login kinds to int codes. valueOf(int) looks a code up and returns PWD for any unknown
 * code, such as 5.
 */
package com.qualeren.android.model.bean;

/**
 * LoginType Entity class
 */
public enum LoginType {
    /* 密码登录 */ PWD(0),
    /* wap登录  */ WAP(1),
    ;

    public int type = 0;

    LoginType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static LoginType valueOf(int type) {
        for (LoginType loginType : values()) {
            if (type == loginType.getType()) return loginType;
        }
        return PWD;
    }

}
