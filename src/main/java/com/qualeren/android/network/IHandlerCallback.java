/*
 * Result callback that carries its data as a string-keyed map, with one method for success and one
 * for error.
 */
package com.qualeren.android.network;

import java.util.Map;

public interface IHandlerCallback {


    void onSuccess(Map<String, Object> hashMap);

    void onError(Map<String, Object> hashMap);

}
