/*
 * Wraps the item_new_contacts_layout row, a RelativeLayout root with nine child views: two
 * RoundedImageViews, three TextViews and four RelativeLayouts. Both inflate overloads build the
 * row and delegate to bind, which looks each view up by id in a fixed order and throws on the
 * first one it cannot find. A binding is built only once all nine are present, so callers can use
 * every field without null checks.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnonia.mobileplatform.R;

public final class ItemNewContactsLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RoundedImageView contactsComImg;

    @NonNull
    public final TextView dTvName;

    @NonNull
    public final RelativeLayout departmentContent;

    @NonNull
    public final RelativeLayout pCall;

    @NonNull
    public final RoundedImageView pIcon;

    @NonNull
    public final RelativeLayout pSms;

    @NonNull
    public final TextView pTvName;

    @NonNull
    public final TextView pTvPhone;

    @NonNull
    public final RelativeLayout personContent;

    private ItemNewContactsLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RoundedImageView contactsComImg, @NonNull TextView dTvName,
            @NonNull RelativeLayout departmentContent, @NonNull RelativeLayout pCall,
            @NonNull RoundedImageView pIcon, @NonNull RelativeLayout pSms,
            @NonNull TextView pTvName, @NonNull TextView pTvPhone,
            @NonNull RelativeLayout personContent) {
        this.rootView = rootView;
        this.contactsComImg = contactsComImg;
        this.dTvName = dTvName;
        this.departmentContent = departmentContent;
        this.pCall = pCall;
        this.pIcon = pIcon;
        this.pSms = pSms;
        this.pTvName = pTvName;
        this.pTvPhone = pTvPhone;
        this.personContent = personContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewContactsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewContactsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed for layout parameters only; attaching happens through addView, so
        // attachToParent true requires a non-null parent and the returned view stays the row's
        // root.
        View root = inflater.inflate(R.layout.item_new_contacts_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewContactsLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            // id is set before each search, so even a miss on this first lookup leaves a valid id
            // for the message below.
            id = R.id.contacts_com_img;
            RoundedImageView contactsComImg = rootView.findViewById(id);
            if (contactsComImg == null) {
                break missingId;
            }

            id = R.id.d_tv_name;
            TextView dTvName = rootView.findViewById(id);
            if (dTvName == null) {
                break missingId;
            }

            id = R.id.department_content;
            RelativeLayout departmentContent = rootView.findViewById(id);
            if (departmentContent == null) {
                break missingId;
            }

            // p_call, p_icon, p_sms, p_tv_phone and person_content are also looked up by
            // ItemContactBinding; findViewById searches only this row's own view tree, so the two
            // layouts do not interfere.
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

            id = R.id.p_tv_name;
            TextView pTvName = rootView.findViewById(id);
            if (pTvName == null) {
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

            // All nine lookups passed; the root is cast to RelativeLayout only here, so a root of
            // another type fails with ClassCastException after every child was found.
            return new ItemNewContactsLayoutBinding((RelativeLayout) rootView, contactsComImg,
                    dTvName, departmentContent, pCall, pIcon, pSms, pTvName, pTvPhone,
                    personContent);
        }
        // If only person_content is absent, every earlier check passes and the message ends with
        // id/person_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
