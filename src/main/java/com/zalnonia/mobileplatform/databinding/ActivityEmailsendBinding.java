/*
 * Gives typed, non-null references to the fourteen child views of the activity_emailsend layout
 * and to its LinearLayout root. Both inflate methods lead into bind, which looks up each ID in a
 * fixed order. bind either builds the binding through the private constructor or throws, naming
 * the first ID it could not find, so a returned instance has no null fields.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityEmailsendBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout; bind casts the given root to that class only after
   * every child lookup has passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView attachImage;

  /**
   * chsText, msText and sendTo share this type, so the view under each of their IDs must be an
   * AutoCompleteTextView or a subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView chsText;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final EditText contentText;

  @NonNull
  public final TextView csms;

  @NonNull
  public final EditText defaultText;

  @NonNull
  public final EditText editSubject;

  @NonNull
  public final AutoCompleteTextView msText;

  @NonNull
  public final GridView preView;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final AutoCompleteTextView sendTo;

  /**
   * Kept as a plain View, so bind accepts any view class under this ID without a cast.
   */
  @NonNull
  public final View visibleLine;

  @NonNull
  public final LinearLayout visibleMs;

  @NonNull
  public final WebView webview;

  private ActivityEmailsendBinding(@NonNull LinearLayout rootView, @NonNull ImageView attachImage,
      @NonNull AutoCompleteTextView chsText, @NonNull ImageView closeBtn,
      @NonNull EditText contentText, @NonNull TextView csms, @NonNull EditText defaultText,
      @NonNull EditText editSubject, @NonNull AutoCompleteTextView msText,
      @NonNull GridView preView, @NonNull Button sendBtn, @NonNull AutoCompleteTextView sendTo,
      @NonNull View visibleLine, @NonNull LinearLayout visibleMs, @NonNull WebView webview) {
    this.rootView = rootView;
    this.attachImage = attachImage;
    this.chsText = chsText;
    this.closeBtn = closeBtn;
    this.contentText = contentText;
    this.csms = csms;
    this.defaultText = defaultText;
    this.editSubject = editSubject;
    this.msText = msText;
    this.preView = preView;
    this.sendBtn = sendBtn;
    this.sendTo = sendTo;
    this.visibleLine = visibleLine;
    this.visibleMs = visibleMs;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailsendBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailsendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; a non-null parent only supplies layout params,
    // and attaching happens below, so bind gets the layout's own root. Passing attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_emailsend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailsendBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it names the view that was missing.
    int id;
    // Lookups stop at the first null, so a layout missing both send_btn and webview reports only
    // send_btn.
    missingId: {
      id = R.id.attach_image;
      ImageView attachImage = (ImageView) rootView.findViewById(id);
      if (attachImage == null) {
        break missingId;
      }

      id = R.id.chs_text;
      AutoCompleteTextView chsText = (AutoCompleteTextView) rootView.findViewById(id);
      if (chsText == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeBtn = (ImageView) rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.content_text;
      EditText contentText = (EditText) rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.csms;
      TextView csms = (TextView) rootView.findViewById(id);
      if (csms == null) {
        break missingId;
      }

      id = R.id.default_text;
      EditText defaultText = (EditText) rootView.findViewById(id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.edit_subject;
      EditText editSubject = (EditText) rootView.findViewById(id);
      if (editSubject == null) {
        break missingId;
      }

      id = R.id.ms_text;
      AutoCompleteTextView msText = (AutoCompleteTextView) rootView.findViewById(id);
      if (msText == null) {
        break missingId;
      }

      id = R.id.pre_view;
      GridView preView = (GridView) rootView.findViewById(id);
      if (preView == null) {
        break missingId;
      }

      id = R.id.send_btn;
      Button sendBtn = (Button) rootView.findViewById(id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.send_to;
      AutoCompleteTextView sendTo = (AutoCompleteTextView) rootView.findViewById(id);
      if (sendTo == null) {
        break missingId;
      }

      id = R.id.visible_line;
      View visibleLine = rootView.findViewById(id);
      if (visibleLine == null) {
        break missingId;
      }

      id = R.id.visible_ms;
      LinearLayout visibleMs = (LinearLayout) rootView.findViewById(id);
      if (visibleMs == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityEmailsendBinding((LinearLayout) rootView, attachImage, chsText, closeBtn,
          contentText, csms, defaultText, editSubject, msText, preView, sendBtn, sendTo, visibleLine,
          visibleMs, webview);
    }
    // Converts the numeric ID into its resource name for the message of the NullPointerException
    // thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
