/*
 * Wraps the item_mail_list_layout row, whose root is a RelativeLayout, exposing six child views
 * found by id plus mailItem, which is the root itself. The inflate overloads inflate the row and
 * pass it to bind. bind searches for each id in turn and throws a NullPointerException naming the
 * first missing one, so a binding exists only when every field is set.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ItemMailListLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView mailAttachment;

    @NonNull
    public final TextView mailContent;

    /**
     * Refers to the same RelativeLayout as rootView; no id lookup backs it, so it can never be the
     * missing view.
     */
    @NonNull
    public final RelativeLayout mailItem;

    @NonNull
    public final ImageView mailReadTag;

    @NonNull
    public final TextView mailSentName;

    @NonNull
    public final TextView mailSentTime;

    @NonNull
    public final TextView mailSubject;

    private ItemMailListLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView mailAttachment, @NonNull TextView mailContent,
            @NonNull RelativeLayout mailItem, @NonNull ImageView mailReadTag,
            @NonNull TextView mailSentName, @NonNull TextView mailSentTime,
            @NonNull TextView mailSubject) {
        this.rootView = rootView;
        this.mailAttachment = mailAttachment;
        this.mailContent = mailContent;
        this.mailItem = mailItem;
        this.mailReadTag = mailReadTag;
        this.mailSentName = mailSentName;
        this.mailSentTime = mailSentTime;
        this.mailSubject = mailSubject;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMailListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMailListLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout parameters only; the row is attached afterward by addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_mail_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMailListLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that was not found.
        int id;
        missingId: {
            id = R.id.mail_attachment;
            ImageView mailAttachment = rootView.findViewById(id);
            if (mailAttachment == null) {
                break missingId;
            }

            id = R.id.mail_content;
            TextView mailContent = rootView.findViewById(id);
            if (mailContent == null) {
                break missingId;
            }

            // Assigned between lookups by casting the root, so it needs no id and cannot reach the
            // missing-view path; a root of another type fails here with ClassCastException after
            // the first two lookups have passed.
            RelativeLayout mailItem = (RelativeLayout) rootView;

            // Each lookup searches the root and its descendants; a null result jumps out with id
            // still holding this view's id.
            id = R.id.mail_readTag;
            ImageView mailReadTag = rootView.findViewById(id);
            if (mailReadTag == null) {
                break missingId;
            }

            id = R.id.mail_sentName;
            TextView mailSentName = rootView.findViewById(id);
            if (mailSentName == null) {
                break missingId;
            }

            id = R.id.mail_sentTime;
            TextView mailSentTime = rootView.findViewById(id);
            if (mailSentTime == null) {
                break missingId;
            }

            id = R.id.mail_subject;
            TextView mailSubject = rootView.findViewById(id);
            if (mailSubject == null) {
                break missingId;
            }

            return new ItemMailListLayoutBinding((RelativeLayout) rootView, mailAttachment,
                    mailContent, mailItem, mailReadTag, mailSentName, mailSentTime, mailSubject);
        }
        // id keeps the value set just before the failed lookup, so if mail_sentTime is absent the
        // message ends with id/mail_sentTime.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
