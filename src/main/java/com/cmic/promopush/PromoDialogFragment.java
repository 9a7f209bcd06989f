/*
 * Shows a promotion as a dialog built in code: a FrameLayout holding the cached image, stretched
 * to width by height pixels, with a white "×" text overlaid at its top end corner. All fields are
 * assigned in getNewInstance and read later, when the dialog is built and when either view is
 * tapped. The fragment is retained across activity recreation, and onDestroyView clears the
 * dismiss message so that recreation does not remove it. A tap on the image reports a
 * "$pop_up_click" event and a "popupClick" log, dismisses the dialog, then hands the promotion to
 * the callback as parsed JSON.
 */
package com.cmic.promopush;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promotion popup: the cached image, width x height pixels, with a close mark. A tap on the
 * image reports the click and hands the promotion to the host.
 */
public class PromoDialogFragment extends DialogFragment {
    private String appid;
    private String pushId;
    private int width;
    private int height;
    /**
     * The promotion shown: its ad URL locates the cached image, and its contact id, act id and go
     * URL fill the click event.
     */
    private PromoContentBean content;
    /**
     * Template for the click log: onImageClick clones it and gives the clone the "popupClick"
     * request type.
     */
    private ConcurrentBundle requestBundle;
    private OnPromoDialogCallBack callBack;

    /**
     * Fields are set here and nowhere else; onCreateDialog dereferences content and both click
     * handlers dereference callBack, so neither may be null.
     */
    public static PromoDialogFragment getNewInstance(String appid, String pushId, int width, int height, PromoContentBean content,
                                                     ConcurrentBundle requestBundle, OnPromoDialogCallBack callBack) {
        PromoDialogFragment fragment = new PromoDialogFragment();
        fragment.appid = appid;
        fragment.pushId = pushId;
        fragment.width = width;
        fragment.height = height;
        fragment.content = content;
        fragment.requestBundle = requestBundle;
        fragment.callBack = callBack;
        // Kept across the activity's recreation (rotation): the fields above are not parceled.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the fragment not cancelable, back and outside touches do not close the popup; only
        // the image or the close mark end it.
        setCancelable(false);
        FrameLayout root = new FrameLayout(getActivity());
        ImageView image = new ImageView(getActivity());
        // FIT_XY stretches the bitmap to exactly width by height, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // the image view then stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(PromoContentManager.getInstance().getLocalImagePath(getActivity(), content.getAdUrl())));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });
        // Added first, the image is the root's child 0, and the close mark added next is drawn
        // over it.
        root.addView(image, new FrameLayout.LayoutParams(width, height));
        TextView close = new TextView(getActivity());
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.onClose();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        // A transparent window background leaves only the image and the mark visible, without the
        // dialog's default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The dialog closes with the old activity; without its dismiss message that close does not
        // remove the retained fragment, which the new activity shows again.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void onImageClick() {
        ConcurrentBundle clickBundle = ClickLogParams.create();
        ClickLogParams.setEventName(clickBundle, "$pop_up_click");
        ClickLogParams.setContactId(clickBundle, content.getContactId());
        ClickLogParams.setActId(clickBundle, content.getActId());
        ClickLogParams.setGoUrl(clickBundle, content.getGoUrl());
        ClickLogParams.finish(clickBundle);
        EventReporter.reportBundleEvent(getActivity(), appid, pushId, clickBundle);
        ConcurrentBundle clickLog = requestBundle.clone();
        LogBundleHelper.setRequestType(clickLog, "popupClick");
        RzLogSender.sendLog(getActivity(), appid, clickLog);
        dismiss();
        try {
            // The host gets a new JSONObject parsed from the content's JSON string; if that string
            // fails to parse, the host is told onClose instead.
            callBack.onClick(new JSONObject(content.getJsonString()));
        } catch (JSONException e) {
            callBack.onClose();
        }
    }
}
