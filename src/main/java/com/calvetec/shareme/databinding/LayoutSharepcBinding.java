/*
 * Holds typed references to the views of the layout_sharepc layout, whose root is a ScrollView.
 * Either inflate overload builds the view tree and hands it to bind. bind looks up twelve child
 * views by ID in a fixed order and builds the holder through the private constructor only when
 * every one is found. The first missing ID stops the search and is reported by its resource name
 * in a NullPointerException, so a holder never carries a null view. getRoot returns the ScrollView
 * so it can serve as a screen's content.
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

public final class LayoutSharepcBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView connectText;

  @NonNull
  public final ImageView copyBtn;

  @NonNull
  public final TextView infoip;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final TextView openWifiBtn;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final ImageView sharepcWifi;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout wifiConnected;

  @NonNull
  public final LinearLayout wifiLayout;

  @NonNull
  public final LinearLayout wifiNotConnected;

  private LayoutSharepcBinding(@NonNull ScrollView rootView, @NonNull ImageView backBtn,
      @NonNull TextView connectText, @NonNull ImageView copyBtn, @NonNull TextView infoip,
      @NonNull LinearLayout ipLayout, @NonNull TextView openWifiBtn, @NonNull TextView shareBtn,
      @NonNull ImageView sharepcWifi, @NonNull LinearLayout toolbar,
      @NonNull LinearLayout wifiConnected, @NonNull LinearLayout wifiLayout,
      @NonNull LinearLayout wifiNotConnected) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.connectText = connectText;
    this.copyBtn = copyBtn;
    this.infoip = infoip;
    this.ipLayout = ipLayout;
    this.openWifiBtn = openWifiBtn;
    this.shareBtn = shareBtn;
    this.sharepcWifi = sharepcWifi;
    this.toolbar = toolbar;
    this.wifiConnected = wifiConnected;
    this.wifiLayout = wifiLayout;
    this.wifiNotConnected = wifiNotConnected;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharepcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharepcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which bind needs. The parent is still used to build the root's layout parameters,
    // and attaching is done by hand just after.
    View root = inflater.inflate(R.layout.layout_sharepc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharepcBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as a jump: each failed lookup breaks out with id still naming the
    // view that was not found, and only a complete run reaches the return.
    missingId: {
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

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifi_connected;
      LinearLayout wifiConnected = rootView.findViewById(id);
      if (wifiConnected == null) {
        break missingId;
      }

      id = R.id.wifiLayout;
      LinearLayout wifiLayout = rootView.findViewById(id);
      if (wifiLayout == null) {
        break missingId;
      }

      id = R.id.wifi_notConnected;
      LinearLayout wifiNotConnected = rootView.findViewById(id);
      if (wifiNotConnected == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so binding a view of any other type throws
      // ClassCastException here rather than a missing-ID error.
      return new LayoutSharepcBinding((ScrollView) rootView, backBtn, connectText, copyBtn, infoip,
          ipLayout, openWifiBtn, shareBtn, sharepcWifi, toolbar, wifiConnected, wifiLayout,
          wifiNotConnected);
    }
    // For example, if back_btn and connectText are found but copy_btn is not, id holds
    // R.id.copy_btn. The message then ends with that ID's full resource name, of the form
    // package:id/copy_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
