/*
 * Holds a request as a url plus header and argument maps; OKHttpDownload reads url and headers and
 * can join the arguments into a query string. isPost is a flag that changes only through setPost.
 */
package com.zalnonia.mobileplatform.network.download;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RequestPacket
        implements Serializable {
    /**
     * These are constants only; this class's own state uses the isPost flag, not these codes.
     */
    public static final int GET = 1001;
    public static final int POST = 1000;
    public Map<String, Object> arguments = new HashMap();
    public Map<String, String> headers = new HashMap();
    private boolean isPost = false;
    public String url;

    public void addArgument(String key, Object value) {
        this.arguments.put(key, value);
    }

    public void addHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public Object getArgument(String key) {
        return this.arguments.get(key);
    }

    public String getHeader(String name) {
        return (String) this.headers.get(name);
    }

    public boolean isPost() {
        return this.isPost;
    }

    public void setPost(boolean isPost) {
        this.isPost = isPost;
    }
}
