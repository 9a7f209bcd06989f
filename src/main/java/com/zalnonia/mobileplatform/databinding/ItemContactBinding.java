/*
 * Wraps the item_contact row, whose root is a LinearLayout, giving typed fields for seven child
 * views found by id plus newPersonContentLl. The inflate overloads inflate the row and delegate to
 * bind, which resolves the children by id in a fixed order and throws on the first one missing.
 * newPersonContentLl is never looked up; it is the root view itself, so it and getRoot return the
 * same object.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnonia.mobileplatform.R;

public final class ItemContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind casts the root into this field instead of searching for an id.
     */
    @NonNull
    public final LinearLayout newPersonContentLl;

    @NonNull
    public final RelativeLayout pCall;

    @NonNull
    public final RoundedImageView pIcon;

    @NonNull
    public final RelativeLayout pSms;

    @NonNull
    public final TextView pTvPhone;

    @NonNull
    public final RelativeLayout personContent;

    @NonNull
    public final TextView tvCatagory;

    @NonNull
    public final TextView tvCityName;

    private ItemContactBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout newPersonContentLl, @NonNull RelativeLayout pCall,
            @NonNull RoundedImageView pIcon, @NonNull RelativeLayout pSms,
            @NonNull TextView pTvPhone, @NonNull RelativeLayout personContent,
            @NonNull TextView tvCatagory, @NonNull TextView tvCityName) {
        this.rootView = rootView;
        this.newPersonContentLl = newPersonContentLl;
        this.pCall = pCall;
        this.pIcon = pIcon;
        this.pSms = pSms;
        this.pTvPhone = pTvPhone;
        this.personContent = personContent;
        this.tvCatagory = tvCatagory;
        this.tvCityName = tvCityName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters; with attachToParent true it must be non-null, since
        // the row is then added to it by hand so that the returned view stays the row's root.
        View root = inflater.inflate(R.layout.item_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            // Taken from the root with no id check, so a root that is not a LinearLayout fails
            // here with ClassCastException before any lookup runs.
            LinearLayout newPersonContentLl = (LinearLayout) rootView;

            // Checks run in this order and stop at the first miss: if p_icon and p_sms were both
            // absent, the message would name only p_icon.
            id = R.id.p_call;
            RelativeLayout pCall = rootView.findViewById(id);
            if (pCall == null) {
                break missingId;
            }

            id = R.id.p_icon;
            RoundedImageView pIcon = rootView.findViewById(id);
            if (pIcon == null) {
                break missingId;
            }

            id = R.id.p_sms;
            RelativeLayout pSms = rootView.findViewById(id);
            if (pSms == null) {
                break missingId;
            }

            id = R.id.p_tv_phone;
            TextView pTvPhone = rootView.findViewById(id);
            if (pTvPhone == null) {
                break missingId;
            }

            id = R.id.person_content;
            RelativeLayout personContent = rootView.findViewById(id);
            if (personContent == null) {
                break missingId;
            }

            id = R.id.tv_catagory;
            TextView tvCatagory = rootView.findViewById(id);
            if (tvCatagory == null) {
                break missingId;
            }

            id = R.id.tv_city_name;
            TextView tvCityName = rootView.findViewById(id);
            if (tvCityName == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded, so every view handed to the
            // constructor is non-null.
            return new ItemContactBinding((LinearLayout) rootView, newPersonContentLl, pCall, pIcon,
                    pSms, pTvPhone, personContent, tvCatagory, tvCityName);
        }
        // Converts the int id of the missing view into its resource name so the exception says
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
