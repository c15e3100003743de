/*
 * Inflates the notification settings layout and keeps typed references to its LinearLayout root
 * and ten child views. Both inflate overloads hand the new tree to bind, which finds each view by
 * ID in a fixed order and passes them all to the private constructor. A binding therefore exists
 * only when every view was found. The fields are final, so each binding stays tied to the one view
 * tree it was built from.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class ActivityNotificationSettingsBinding implements ViewBinding {
  /**
   * Holds the view passed to bind and is returned by getRoot; bind casts it to LinearLayout, so a
   * root of any other class throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.back_btn; the field name is the camel-case form of that ID.
   */
  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final TextView callEnableButton;

  @NonNull
  public final TextView callEnableText;

  @NonNull
  public final ImageView callHomeIcon;

  @NonNull
  public final LinearLayout callLayout;

  @NonNull
  public final TextView callText;

  @NonNull
  public final ScrollView scrollViewNotifications;

  @NonNull
  public final SwitchCompat switchFiles;

  @NonNull
  public final SwitchCompat switchWhatsApp;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivityNotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull TextView callEnableButton,
      @NonNull TextView callEnableText, @NonNull ImageView callHomeIcon,
      @NonNull LinearLayout callLayout, @NonNull TextView callText,
      @NonNull ScrollView scrollViewNotifications, @NonNull SwitchCompat switchFiles,
      @NonNull SwitchCompat switchWhatsApp, @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.callEnableButton = callEnableButton;
    this.callEnableText = callEnableText;
    this.callHomeIcon = callHomeIcon;
    this.callLayout = callLayout;
    this.callText = callText;
    this.scrollViewNotifications = scrollViewNotifications;
    this.switchFiles = switchFiles;
    this.switchWhatsApp = switchWhatsApp;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, because attaching would make it return parent
   * rather than the layout root that bind needs. The root is added with addView afterwards, so
   * attachToParent true with a null parent throws.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. findViewById searches rootView and its descendants,
   * and each result is implicitly cast, so a matching ID on a view of the wrong class throws a
   * ClassCastException.
   */
  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run top to bottom, so when several views are missing only the first in this order
      // is reported.
      id = R.id.back_btn;
      AppCompatImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.callEnableButton;
      TextView callEnableButton = rootView.findViewById(id);
      if (callEnableButton == null) {
        break missingId;
      }

      id = R.id.callEnableText;
      TextView callEnableText = rootView.findViewById(id);
      if (callEnableText == null) {
        break missingId;
      }

      id = R.id.call_home_icon;
      ImageView callHomeIcon = rootView.findViewById(id);
      if (callHomeIcon == null) {
        break missingId;
      }

      id = R.id.callLayout;
      LinearLayout callLayout = rootView.findViewById(id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.callText;
      TextView callText = rootView.findViewById(id);
      if (callText == null) {
        break missingId;
      }

      id = R.id.scrollViewNotifications;
      ScrollView scrollViewNotifications = rootView.findViewById(id);
      if (scrollViewNotifications == null) {
        break missingId;
      }

      id = R.id.switchFiles;
      SwitchCompat switchFiles = rootView.findViewById(id);
      if (switchFiles == null) {
        break missingId;
      }

      id = R.id.switchWhatsApp;
      SwitchCompat switchWhatsApp = rootView.findViewById(id);
      if (switchWhatsApp == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new ActivityNotificationSettingsBinding((LinearLayout) rootView, backBtn,
          callEnableButton, callEnableText, callHomeIcon, callLayout, callText,
          scrollViewNotifications, switchFiles, switchWhatsApp, toolbarTitle);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a
    // "package:id/entry" name, so a missing callText is reported by a name ending in
    // "id/callText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
