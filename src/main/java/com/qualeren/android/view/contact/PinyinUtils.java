/*
 * A static wrapper around Pinyin.toPinyin that joins syllables with no separator and lower-cases
 * with Locale.ROOT, so the result does not depend on device language.
 */
package com.qualeren.android.view.contact;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Locale;

/**
 * Pinyin of a contact's name, for the letter index.
 */
public class PinyinUtils {

    /**
     * The name with each Chinese character spelled in pinyin, all lower case; other characters stay
     * as they are. Example: "张三" gives "zhangsan".
     */
    public static String getPingYin(String inputString) {
        return Pinyin.toPinyin(inputString, "").toLowerCase(Locale.ROOT);
    }
}
