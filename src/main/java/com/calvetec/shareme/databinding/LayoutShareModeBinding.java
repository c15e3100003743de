/*
 * Gives typed access to the views of the share-mode layout, whose root is a ScrollView. Both
 * inflate methods end in bind, which looks up six child views: adView, backBtn, toolbar and three
 * LinearLayout sections. bind builds an instance only when all six are present, and otherwise
 * throws, naming the first id that was absent.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutShareModeBinding implements ViewBinding {
  /**
   * ScrollView root; bind casts to it only after the six lookups pass.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout hotspotLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout wifiLayout;

  private LayoutShareModeBinding(@NonNull ScrollView rootView, @NonNull LinearLayout adView,
      @NonNull ImageView backBtn, @NonNull LinearLayout hotspotLayout,
      @NonNull LinearLayout toolbar, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout wifiLayout) {
    this.rootView = rootView;
    this.adView = adView;
    this.backBtn = backBtn;
    this.hotspotLayout = hotspotLayout;
    this.toolbar = toolbar;
    this.topLayout = topLayout;
    this.wifiLayout = wifiLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving the root detached and without container layout parameters.
   */
  @NonNull
  public static LayoutShareModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout's root rather than parent; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_share_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's own ScrollView root, since the cast below applies to it
   * directly.
   */
  @NonNull
  public static LayoutShareModeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // adView is required here like any other view, so bind throws if the layout lacks a
      // LinearLayout with this id.
      id = R.id.adView;
      LinearLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.hotspotLayout;
      LinearLayout hotspotLayout = rootView.findViewById(id);
      if (hotspotLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.wifiLayout;
      LinearLayout wifiLayout = rootView.findViewById(id);
      if (wifiLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null.
      return new LayoutShareModeBinding((ScrollView) rootView, adView, backBtn, hotspotLayout,
          toolbar, topLayout, wifiLayout);
    }
    // id holds the lookup that failed; a missing hotspotLayout, for example, yields "Missing
    // required view with ID: <package>:id/hotspotLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
