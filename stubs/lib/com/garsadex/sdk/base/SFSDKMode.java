/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry): the modes the SDK runs in.
 */
package com.garsadex.sdk.base;

public enum SFSDKMode {
    MODE_VPN,
    MODE_SUPPORT_MUTABLE,
    MODE_VPN_SANDBOX
}
