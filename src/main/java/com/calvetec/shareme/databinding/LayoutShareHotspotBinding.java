/*
 * Gives typed access to the views of the share-hotspot layout, whose root is a ScrollView. Both
 * inflate methods end in bind, which searches under the root for fifteen child views. These
 * include back, copy, share and open-wifi controls, the ssid, password and infoip text fields, and
 * several LinearLayout sections such as wifiLayout and wifiNotConnected. bind either returns an
 * instance with every field non-null or throws, naming the first id it could not find.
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
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutShareHotspotBinding implements ViewBinding {
  /**
   * Root of the layout, typed as ScrollView; bind casts to that type only after all fifteen
   * lookups succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final LinearLayout hotspotPassword;

  @NonNull
  public final LinearLayout hotspotWifi;

  @NonNull
  public final TextView infoip;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final TextView openWifiBtn;

  @NonNull
  public final TextView password;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final ImageView sharepcWifi;

  @NonNull
  public final TextView ssid;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout wifiLayout;

  @NonNull
  public final LinearLayout wifiNotConnected;

  /**
   * Private, so instances exist only after bind has confirmed that every view is present.
   */
  private LayoutShareHotspotBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull TextView connectText, @NonNull ImageView copyBtn,
      @NonNull LinearLayout hotspotPassword, @NonNull LinearLayout hotspotWifi,
      @NonNull TextView infoip, @NonNull LinearLayout ipLayout, @NonNull TextView openWifiBtn,
      @NonNull TextView password, @NonNull TextView shareBtn, @NonNull ImageView sharepcWifi,
      @NonNull TextView ssid, @NonNull LinearLayout toolbar, @NonNull LinearLayout wifiLayout,
      @NonNull LinearLayout wifiNotConnected) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.connectText = connectText;
    this.copyBtn = copyBtn;
    this.hotspotPassword = hotspotPassword;
    this.hotspotWifi = hotspotWifi;
    this.infoip = infoip;
    this.ipLayout = ipLayout;
    this.openWifiBtn = openWifiBtn;
    this.password = password;
    this.shareBtn = shareBtn;
    this.sharepcWifi = sharepcWifi;
    this.ssid = ssid;
    this.toolbar = toolbar;
    this.wifiLayout = wifiLayout;
    this.wifiNotConnected = wifiNotConnected;
  }

  /**
   * Returns the ScrollView given to bind; the fifteen public fields are views found within it.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated detached and is added to parent only when attachToParent is true;
   * parent must then be non-null, and it still supplies layout parameters when it is not attached.
   */
  @NonNull
  public static LayoutShareHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the ScrollView root itself instead of parent,
    // which is the view bind casts.
    View root = inflater.inflate(R.layout.layout_share_hotspot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ScrollView root; a root of another type passes every lookup
   * that finds its ids but then fails the cast with a ClassCastException.
   */
  @NonNull
  public static LayoutShareHotspotBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // back_btn, toolbar and wifiLayout are also ids in the share-mode layout; each binding
      // searches only its own rootView subtree, so the shared names do not collide.
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.connectText;
      TextView connectText = rootView.findViewById(id);
      if (connectText == null) {
        break missingId;
      }

      id = R.id.copy_btn;
      ImageView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.hotspot_password;
      LinearLayout hotspotPassword = rootView.findViewById(id);
      if (hotspotPassword == null) {
        break missingId;
      }

      id = R.id.hotspot_wifi;
      LinearLayout hotspotWifi = rootView.findViewById(id);
      if (hotspotWifi == null) {
        break missingId;
      }

      // infoip is bound as a TextView like ssid and password, so callers update these labels
      // through the TextView API.
      id = R.id.infoip;
      TextView infoip = rootView.findViewById(id);
      if (infoip == null) {
        break missingId;
      }

      id = R.id.ipLayout;
      LinearLayout ipLayout = rootView.findViewById(id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.open_wifi_btn;
      TextView openWifiBtn = rootView.findViewById(id);
      if (openWifiBtn == null) {
        break missingId;
      }

      id = R.id.password;
      TextView password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.share_btn;
      TextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.sharepc_wifi;
      ImageView sharepcWifi = rootView.findViewById(id);
      if (sharepcWifi == null) {
        break missingId;
      }

      id = R.id.ssid;
      TextView ssid = rootView.findViewById(id);
      if (ssid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifiLayout;
      LinearLayout wifiLayout = rootView.findViewById(id);
      if (wifiLayout == null) {
        break missingId;
      }

      // Underscored ids map to camel-case fields, so wifi_notConnected becomes wifiNotConnected.
      id = R.id.wifi_notConnected;
      LinearLayout wifiNotConnected = rootView.findViewById(id);
      if (wifiNotConnected == null) {
        break missingId;
      }

      // Only reached when all fifteen views were found.
      return new LayoutShareHotspotBinding((ScrollView) rootView, backBtn, connectText, copyBtn,
          hotspotPassword, hotspotWifi, infoip, ipLayout, openWifiBtn, password, shareBtn,
          sharepcWifi, ssid, toolbar, wifiLayout, wifiNotConnected);
    }
    // id still holds the failing lookup's id; a missing ssid view, for example, would be reported
    // as "Missing required view with ID: <package>:id/ssid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
