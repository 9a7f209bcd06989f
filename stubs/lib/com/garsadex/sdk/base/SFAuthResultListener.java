/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry): the sign-in result listener.
 */
package com.garsadex.sdk.base;

public interface SFAuthResultListener {
    void onAuthSuccess(SFBaseMessage message);

    void onAuthFailed(SFAuthType authType, SFBaseMessage message);

    void onAuthProgress(SFAuthType authType, SFBaseMessage message);
}
