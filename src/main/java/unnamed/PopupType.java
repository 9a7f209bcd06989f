/*
 * Popup positions; each constant's label is the same text as its own name, so label matches name()
 * for every constant.
 */
package unnamed;

public enum PopupType {
    APP_POPUP_INDEX("APP_POPUP_INDEX"),

    APP_POPUP_ZHYYD_INDEX("APP_POPUP_ZHYYD_INDEX"),

    APP_POPUP_ZHYYD_COMPLETE("APP_POPUP_ZHYYD_COMPLETE"),

    APP_POPUP_ZYYZL_INDEX("APP_POPUP_ZYYZL_INDEX"),

    APP_POPUP_ZYYZL_COMPLETE("APP_POPUP_ZYYZL_COMPLETE"),

    APP_POPUP_ZYSM_INDEX("APP_POPUP_ZYSM_INDEX"),

    APP_POPUP_ZYSM_COMPLETE("APP_POPUP_ZYSM_COMPLETE"),

    APP_POPUP_ZYDY_INDEX("APP_POPUP_ZYDY_INDEX"),

    APP_POPUP_ZYDY_COMPLETE("APP_POPUP_ZYDY_COMPLETE");

    public final String label;

    PopupType(String s) {
        label = s;
    }

}
