/*
 * Single shared instance plus two string constants that hold the same value; the private
 * constructor stops any other instance being made.
 */
package com.evledex.asrsdk.bean.ast;

public final class AsrRoute {
    public static final AsrRoute INSTANCE = new AsrRoute();
    public static final String isMoa = "cmmo";
    public static final String routePrefix = "cmmo";

    private  AsrRoute() {
    }
}
