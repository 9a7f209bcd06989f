/*
 * Stand-in for the VPN SDK (com.garsadex.sdk, not served by any registry): the sign-in steps.
 */
package com.garsadex.sdk.base;

public enum SFAuthType {
    AUTH_TYPE_NONE,
    AUTH_TYPE_TICKET,
    AUTH_TYPE_PASSWORD
}
