package com.qualeren.android.common.safe;

import com.qualeren.android.common.MPException;

/**
 * 加密解密
 */
public interface ISafe {
    /**
     * 加密
     * @param data data
     * @return String
     * @throws MPException 加密异常类
     */
    String encrypt(String data) throws MPException;

    /**
     * 解密
     * @param data data
     * @return String
     * @throws MPException 解密异常类
     */
    String decrypt(String data) throws MPException;
}
