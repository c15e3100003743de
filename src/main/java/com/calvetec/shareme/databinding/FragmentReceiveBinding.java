/*
 * Holds typed references to the children of the fragment_receive layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which looks up 14 IDs in order. It either
 * returns a binding with every field non-null or throws a NullPointerException naming the first
 * absent ID. Fields are final and set once by the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.calvetec.shareme.view.RadarScanView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentReceiveBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a LinearLayout; bind casts the view it is given to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView newDevices;

  @NonNull
  public final RecyclerView pairedDevices;

  @NonNull
  public final CircleImageView profileIcon;

  /**
   * The RadarScanView and CircleImageView fields need a view of that exact class, or a subclass,
   * in the layout. Any other class with the same ID fails the cast made when bind assigns the
   * lookup result.
   */
  @NonNull
  public final RadarScanView radarScan;

  @NonNull
  public final ConstraintLayout radarScanLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ImageView retryButton;

  @NonNull
  public final TextView retryMessage;

  @NonNull
  public final CircleImageView scanQr;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Looked up as a plain View, so only its presence is checked, not its class.
   */
  @NonNull
  public final View view;

  /**
   * Parameter order must match the call at the end of bind. Several parameters share a type (two
   * RecyclerViews, two ImageViews, two CircleImageViews, four TextViews), so a swap would still
   * compile.
   */
  private FragmentReceiveBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull RecyclerView newDevices, @NonNull RecyclerView pairedDevices,
      @NonNull CircleImageView profileIcon, @NonNull RadarScanView radarScan,
      @NonNull ConstraintLayout radarScanLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull ImageView retryButton, @NonNull TextView retryMessage,
      @NonNull CircleImageView scanQr, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull View view) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.newDevices = newDevices;
    this.pairedDevices = pairedDevices;
    this.profileIcon = profileIcon;
    this.radarScan = radarScan;
    this.radarScanLayout = radarScanLayout;
    this.relativeLayout = relativeLayout;
    this.retryButton = retryButton;
    this.retryMessage = retryMessage;
    this.scanQr = scanQr;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and does not attach it, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater returns this layout's root instead of
    // parent and uses parent only for layout params. A true attachToParent with a null parent
    // throws at addView below.
    View root = inflater.inflate(R.layout.fragment_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing ID throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentReceiveBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the code after this block, while success returns from inside it,
    // so that code runs only on failure.
    missingId: {
      id = R.id.back_icon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.new_devices;
      // The two RecyclerView lookups are checked separately. If new_devices is absent,
      // paired_devices is never looked up and the message names new_devices.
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

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new FragmentReceiveBinding((LinearLayout) rootView, backIcon, newDevices, pairedDevices,
          profileIcon, radarScan, radarScanLayout, relativeLayout, retryButton, retryMessage,
          scanQr, textView, textView2, textView3, view);
    }
    // id still holds the ID of the failed lookup, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
