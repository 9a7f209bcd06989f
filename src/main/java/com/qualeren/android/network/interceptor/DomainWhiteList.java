/*
 * Process-wide static list of URL prefixes. A URL counts as listed when it starts with an entry
 * and that entry ends exactly at the URL's end or just before a '/', '?' or '#'.
 */
package com.qualeren.android.network.interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的域名白名单
 */
public class DomainWhiteList {
    static public List<String> whiteList = new ArrayList<>();

    static public void addDomain(String domain) {
        whiteList.add(domain);
    }

    static public boolean isInWhite(String domain) {
        for (String str : whiteList) {
            if (domain.startsWith(str) && (domain.length() == str.length()
                    || "/?#".indexOf(domain.charAt(str.length())) >= 0)) {
                return true;
            }
        }
        return false;
    }

    static public void removeDomain(String domain) {
        whiteList.remove(domain);
    }
}
