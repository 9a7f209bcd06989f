/*
 * Appends a query string to a URL while keeping any fragment at the end.
 */
package com.cmic.tyrz_android_common.utils;

public class UrlUtils {

    /**
     * Adds the query to the url, after "?" or "&" as the url already needs, and before any fragment.
     */
    public static String appendUri(String uri, String appendQuery) {
        String fragment = "";
        int hash = uri.indexOf('#');
        if (hash >= 0) {
            fragment = uri.substring(hash);
            uri = uri.substring(0, hash);
        }
        // Example: "a?b=1#top" with "c=2" splits off "#top", finds "?" not at the end, picks "&",
        // and returns "a?b=1&c=2#top".
        String separator = uri.indexOf('?') < 0 ? "?" : (uri.endsWith("?") || uri.endsWith("&") ? "" : "&");
        return uri + separator + appendQuery + fragment;
    }
}
