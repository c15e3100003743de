/*
 * Holds typed references to the views of the activity_wifi_connection layout, so callers reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass it to bind,
 * and a caller can also call bind on a view it has already inflated. bind finds each required
 * child by id and passes them all to the private constructor. Every field is final and set once,
 * so a binding belongs to one inflated tree and must be rebuilt if the layout is inflated again.
 * If any expected child is absent, bind throws instead of returning a partial binding.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvetec.shareme.R;
import com.calvetec.shareme.view.RadarScanView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The root is typed as RelativeLayout because bind casts the view it receives to that type, so a
 * root of any other type fails with ClassCastException.
 */
public final class ActivityWifiConnectionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final CardView cvRec;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llAsk;

  @NonNull
  public final RecyclerView newDevices;

  @NonNull
  public final RecyclerView pairedDevices;

  @NonNull
  public final CircleImageView profileIcon;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final FragmentContainerView qrLayout;

  @NonNull
  public final TextView qrText;

  /**
   * Held as a plain View, so callers must cast it before using any subtype's methods.
   */
  @NonNull
  public final View qrView;

  @NonNull
  public final RadarScanView radarScan;

  @NonNull
  public final ConstraintLayout radarScanLayout;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final TextView retryMessage;

  @NonNull
  public final RelativeLayout rlRocket;

  @NonNull
  public final ImageView rocketBack;

  @NonNull
  public final AppCompatImageView rocketImg;

  @NonNull
  public final CircleImageView scanQr;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final AppCompatTextView tvCardHeader;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null. Several
   * parameters share a type (TextView, ImageView, LinearLayout, RelativeLayout), so swapping two
   * of them in the call inside bind would still compile and silently bind the wrong views.
   */
  private ActivityWifiConnectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull LinearLayout avatarLayout,
      @NonNull ImageView backIcon, @NonNull CardView cvRec, @NonNull CircleImageView ivAvatar,
      @NonNull LinearLayout llAsk, @NonNull RecyclerView newDevices,
      @NonNull RecyclerView pairedDevices, @NonNull CircleImageView profileIcon,
      @NonNull ImageView qrCode, @NonNull FragmentContainerView qrLayout, @NonNull TextView qrText,
      @NonNull View qrView, @NonNull RadarScanView radarScan,
      @NonNull ConstraintLayout radarScanLayout, @NonNull LinearLayout refreshLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull ImageView retryButton,
      @NonNull TextView retryMessage, @NonNull RelativeLayout rlRocket,
      @NonNull ImageView rocketBack, @NonNull AppCompatImageView rocketImg,
      @NonNull CircleImageView scanQr, @NonNull TextView textView, @NonNull TextView textView3,
      @NonNull AppCompatTextView tvCardHeader, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.avatarLayout = avatarLayout;
    this.backIcon = backIcon;
    this.cvRec = cvRec;
    this.ivAvatar = ivAvatar;
    this.llAsk = llAsk;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.profileIcon = profileIcon;
    this.qrCode = qrCode;
    this.qrLayout = qrLayout;
    this.qrText = qrText;
    this.qrView = qrView;
    this.radarScan = radarScan;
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
    this.textView3 = textView3;
    this.tvCardHeader = tvCardHeader;
    this.tvName = tvName;
  }

  /**
   * Returns the same object that was passed to bind, which is the view a host adds to its window
   * or parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container and the view is left unattached; the caller must attach getRoot itself.
   */
  @NonNull
  public static ActivityWifiConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but always with attachToRoot false, so parent still supplies layout
   * parameters for the root. Attaching is then done with addView, so that bind receives the
   * layout's own root and not the parent, which LayoutInflater returns when it attaches.
   */
  @NonNull
  public static ActivityWifiConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi_connection, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view must be a RelativeLayout whose tree contains every listed id; findViewById searches
   * the view itself and all its descendants. Lookups run in a fixed order and stop at the first
   * null, so the exception names only the first missing id even when several are absent.
   */
  @NonNull
  public static ActivityWifiConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets every null check jump to one shared error path, and reaching the
    // return inside it means all views were found.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that was
      // searched for and not found.
      id = R.id.animation_view;
      // findViewById takes its return type from the variable. A view with this id but the wrong
      // class therefore fails here with ClassCastException, not with the missing-view exception
      // below.
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      LinearLayout avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.back_icon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.cvRec;
      CardView cvRec = rootView.findViewById(id);
      if (cvRec == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.llAsk;
      LinearLayout llAsk = rootView.findViewById(id);
      if (llAsk == null) {
        break missingId;
      }

      id = R.id.new_devices;
      RecyclerView newDevices = rootView.findViewById(id);
      if (newDevices == null) {
        break missingId;
      }

      id = R.id.paired_devices;
      RecyclerView pairedDevices = rootView.findViewById(id);
      if (pairedDevices == null) {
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

      id = R.id.qrLayout;
      FragmentContainerView qrLayout = rootView.findViewById(id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.qrText;
      TextView qrText = rootView.findViewById(id);
      if (qrText == null) {
        break missingId;
      }

      id = R.id.qrView;
      // Looked up as a plain View, so a widget of any type with this id passes the check.
      View qrView = rootView.findViewById(id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.radar_scan;
      RadarScanView radarScan = rootView.findViewById(id);
      if (radarScan == null) {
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
      if (rlRocket == null) {
        break missingId;
      }

      id = R.id.rocket_back;
      ImageView rocketBack = rootView.findViewById(id);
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

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvCardHeader;
      AppCompatTextView tvCardHeader = rootView.findViewById(id);
      if (tvCardHeader == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root of the wrong type shows
      // up as ClassCastException only when all the children exist.
      return new ActivityWifiConnectionBinding((RelativeLayout) rootView, animationView,
          avatarLayout, backIcon, cvRec, ivAvatar, llAsk, newDevices, pairedDevices, profileIcon,
          qrCode, qrLayout, qrText, qrView, radarScan, radarScanLayout, refreshLayout,
          relativeLayout, retryButton, retryMessage, rlRocket, rocketBack, rocketImg, scanQr,
          textView, textView3, tvCardHeader, tvName);
    }
    // getResourceName turns the numeric id into a readable name. If only tvName were absent, id
    // would still hold R.id.tvName, and the message would end with a name of the form
    // package:id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
