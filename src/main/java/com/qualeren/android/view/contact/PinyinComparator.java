/*
 * Compares contacts first by the letter from SortAdapter.letterOf and then by their pinyin, with
 * the pinyin passed through String.valueOf before comparing.
 */
package com.qualeren.android.view.contact;

import com.qualeren.android.model.bean.ContactsNewBean;

import java.util.Comparator;

/**
 * Orders contacts by their index letter, A to Z, with "#" (no letter) last; within a letter by
 * pinyin.
 */
public class PinyinComparator implements Comparator<ContactsNewBean> {

    @Override
    public int compare(ContactsNewBean o1, ContactsNewBean o2) {
        String l1 = SortAdapter.letterOf(o1);
        String l2 = SortAdapter.letterOf(o2);
        if (!l1.equals(l2)) {
            // "#" sorts after every letter, and two real letters compare by character code, so "B"
            // comes before "C".
            return "#".equals(l1) ? 1 : "#".equals(l2) ? -1 : l1.compareTo(l2);
        }
        return String.valueOf(o1.getPinyin()).compareTo(String.valueOf(o2.getPinyin()));
    }
}
