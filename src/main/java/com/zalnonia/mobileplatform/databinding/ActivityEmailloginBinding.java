/*
 * Exposes the eleven views of the activity_emaillogin layout, including an AutoCompleteTextView,
 * an EditText, two RadioButtons, a CheckBox, a Button and a ProgressBar, as public final fields
 * beneath a LinearLayout root. inflate turns the layout resource into a view tree and calls bind;
 * bind can also wrap a tree produced elsewhere. bind checks the IDs one at a time in alphabetical
 * order and throws a NullPointerException naming the first absent one, so callers get either every
 * view or none.
 */
package com.zalnonia.mobileplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalnonia.mobileplatform.R;

public final class ActivityEmailloginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxEmail;

  @NonNull
  public final ImageView close;

  /**
   * findViewById is generic, so if the view with ID email is not an AutoCompleteTextView, bind
   * throws ClassCastException at that assignment rather than the missing-view exception.
   */
  @NonNull
  public final AutoCompleteTextView email;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final Button emailSignInButton;

  @NonNull
  public final RadioButton imapRb;

  @NonNull
  public final RelativeLayout loginForm;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText password;

  @NonNull
  public final RadioButton popRb;

  @NonNull
  public final TextView title;

  /**
   * Arguments are positional and follow the same order bind finds the views in, so adding a view
   * means updating the fields, this signature and the call in bind together.
   */
  private ActivityEmailloginBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxEmail, @NonNull ImageView close,
      @NonNull AutoCompleteTextView email, @NonNull LinearLayout emailLoginForm,
      @NonNull Button emailSignInButton, @NonNull RadioButton imapRb,
      @NonNull RelativeLayout loginForm, @NonNull ProgressBar loginProgress,
      @NonNull EditText password, @NonNull RadioButton popRb, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkboxEmail = checkboxEmail;
    this.close = close;
    this.email = email;
    this.emailLoginForm = emailLoginForm;
    this.emailSignInButton = emailSignInButton;
    this.imapRb = imapRb;
    this.loginForm = loginForm;
    this.loginProgress = loginProgress;
    this.password = password;
    this.popRb = popRb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root instead of parent, which is the view bind
    // must search and cast; attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_emaillogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailloginBinding bind(@NonNull View rootView) {
    int id;
    // If several IDs are missing, only the earliest in this sequence is reported, because the
    // first null breaks out; e.g. with both password and title absent the message names password.
    missingId: {
      id = R.id.checkbox_email;
      CheckBox checkboxEmail = rootView.findViewById(id);
      if (checkboxEmail == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.email;
      AutoCompleteTextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = rootView.findViewById(id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.email_sign_in_button;
      Button emailSignInButton = rootView.findViewById(id);
      if (emailSignInButton == null) {
        break missingId;
      }

      id = R.id.imap_rb;
      RadioButton imapRb = rootView.findViewById(id);
      if (imapRb == null) {
        break missingId;
      }

      id = R.id.login_form;
      RelativeLayout loginForm = rootView.findViewById(id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.pop_rb;
      RadioButton popRb = rootView.findViewById(id);
      if (popRb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reaching here means all eleven lookups succeeded; the root cast still requires the bound
      // view to be a LinearLayout.
      return new ActivityEmailloginBinding((LinearLayout) rootView, checkboxEmail, close, email,
          emailLoginForm, emailSignInButton, imapRb, loginForm, loginProgress, password, popRb,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate receive either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
