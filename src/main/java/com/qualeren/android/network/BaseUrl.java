/*
 * Holds the server host and API path prefix; HOST and API_V select the active pair.
 */
package com.qualeren.android.network;

public interface BaseUrl {

    String HOST_HAINAN = "http://portal.example";

    String API_V_HAINAN = "/moa/platform/v3";

    String HOST = HOST_HAINAN;
    String API_V = API_V_HAINAN;

}
