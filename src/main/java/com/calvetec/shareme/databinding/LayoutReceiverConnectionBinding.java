/*
 * Binds the receiver-connection layout by finding twenty child views under a RelativeLayout root
 * and exposing them as final fields. The inflate overloads create the layout from its resource and
 * pass the new root to bind, and callers that already hold a view can call bind directly. bind
 * checks each id in a fixed order and builds the binding only after all twenty are found.
 * Otherwise it throws on the first missing id, so the fields are never null in a constructed
 * instance.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutReceiverConnectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backIcon;

  @NonNull
  public final CardView cvRec;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrText;

  /**
   * Typed as a plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View qrView;

  @NonNull
  public final ConstraintLayout radarScanLayout;

  @NonNull
  public final LinearLayout refreshLayout;

  /**
   * A child found by id, distinct from rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final TextView retryMessage;

  @NonNull
  public final RelativeLayout rlRocket;

  @NonNull
  public final AppCompatImageView rocketBack;

  @NonNull
  public final AppCompatImageView rocketImg;

  @NonNull
  public final CircleImageView scanQr;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAnchor;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final TextView tvWaiting;

  /**
   * Private, so the only way in is through bind, which has already rejected any null argument.
   */
  private LayoutReceiverConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull CardView cvRec,
      @NonNull CircleImageView ivAvatar, @NonNull CircleImageView profileIcon,
      @NonNull ImageView qrCode, @NonNull TextView qrText, @NonNull View qrView,
      @NonNull ConstraintLayout radarScanLayout, @NonNull LinearLayout refreshLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView retryButton,
      @NonNull TextView retryMessage, @NonNull RelativeLayout rlRocket,
      @NonNull AppCompatImageView rocketBack, @NonNull AppCompatImageView rocketImg,
      @NonNull CircleImageView scanQr, @NonNull TextView textView, @NonNull TextView tvAnchor,
      @NonNull AppCompatTextView tvName, @NonNull TextView tvWaiting) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.cvRec = cvRec;
    this.ivAvatar = ivAvatar;
    this.profileIcon = profileIcon;
    this.qrCode = qrCode;
    this.qrText = qrText;
    this.qrView = qrView;
    this.radarScanLayout = radarScanLayout;
    this.refreshLayout = refreshLayout;
    this.relativeLayout = relativeLayout;
    this.retryButton = retryButton;
    this.retryMessage = retryMessage;
    this.rlRocket = rlRocket;
    this.rocketBack = rocketBack;
    this.rocketImg = rocketImg;
    this.scanQr = scanQr;
    this.textView = textView;
    this.tvAnchor = tvAnchor;
    this.tvName = tvName;
    this.tvWaiting = tvWaiting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind, cast to RelativeLayout, not any of the named children.
    return rootView;
  }

  @NonNull
  public static LayoutReceiverConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiverConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the returned view is this layout's root rather than the
    // parent, which bind requires. A non-null parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_receiver_connection, parent, false);
    // The manual add requires a non-null parent; a null one with attachToParent true throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiverConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to the id that failed. For
    // example, a missing scan_qr leaves id at R.id.scan_qr for the error message.
    missingId: {
      id = R.id.back_icon;
      // findViewById searches rootView itself and its descendants. The result is cast to the
      // declared type on assignment, so a view of another class with this id throws
      // ClassCastException.
      AppCompatImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cvRec;
      CardView cvRec = rootView.findViewById(id);
      if (cvRec == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The same ivAvatar id also appears in the nearby-connection binding. Each binding looks it
      // up only under its own root.
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.profile_icon;
      CircleImageView profileIcon = rootView.findViewById(id);
      if (profileIcon == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrText;
      TextView qrText = rootView.findViewById(id);
      if (qrText == null) {
        break missingId;
      }

      id = R.id.qrView;
      View qrView = rootView.findViewById(id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.radar_scan_layout;
      ConstraintLayout radarScanLayout = rootView.findViewById(id);
      if (radarScanLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      LinearLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout;
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.retry_button;
      ImageView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retry_message;
      TextView retryMessage = rootView.findViewById(id);
      if (retryMessage == null) {
        break missingId;
      }

      id = R.id.rlRocket;
      RelativeLayout rlRocket = rootView.findViewById(id);
      // Lookups continue in this fixed order, so if several views are missing, only the first one
      // reached is named in the exception.
      if (rlRocket == null) {
        break missingId;
      }

      id = R.id.rocket_back;
      AppCompatImageView rocketBack = rootView.findViewById(id);
      if (rocketBack == null) {
        break missingId;
      }

      id = R.id.rocket_img;
      AppCompatImageView rocketImg = rootView.findViewById(id);
      if (rocketImg == null) {
        break missingId;
      }

      id = R.id.scan_qr;
      CircleImageView scanQr = rootView.findViewById(id);
      if (scanQr == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAnchor;
      TextView tvAnchor = rootView.findViewById(id);
      if (tvAnchor == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvWaiting;
      TextView tvWaiting = rootView.findViewById(id);
      if (tvWaiting == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a RelativeLayout throws ClassCastException
      // even after every child was found.
      return new LayoutReceiverConnectionBinding((RelativeLayout) rootView, backIcon, cvRec,
          ivAvatar, profileIcon, qrCode, qrText, qrView, radarScanLayout, refreshLayout,
          relativeLayout, retryButton, retryMessage, rlRocket, rocketBack, rocketImg, scanQr,
          textView, tvAnchor, tvName, tvWaiting);
    }
    // Resolves the failing id to its resource name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
