package com.cmic.promopush;

import org.json.JSONObject;

/**
 * What the host learns from the promotion popup.
 */
public interface OnPromoDialogCallBack {
    /**
     * The image was tapped; the dialog closes.
     *
     * @param content the promotion as the server sent it
     */
    void onClick(JSONObject content);

    /** The dialog was closed without a tap on the image. */
    void onClose();
}
