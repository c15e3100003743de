/*
 * Binds the layout_apps_header layout, whose root is a RelativeLayout, to typed fields. bind looks
 * up three child IDs in order and throws a NullPointerException naming the first one that is
 * absent. It uses the root itself as itemHeader, without a lookup.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutAppsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView allAppsNotInstalledSelector;

  @NonNull
  public final ImageView allAppsSelector;

  @NonNull
  public final TextView appsCount;

  /**
   * The same object as the root returned by getRoot, not a separate child, so changes made through
   * either reference affect the same view.
   */
  @NonNull
  public final RelativeLayout itemHeader;

  private LayoutAppsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView allAppsNotInstalledSelector, @NonNull ImageView allAppsSelector,
      @NonNull TextView appsCount, @NonNull RelativeLayout itemHeader) {
    this.rootView = rootView;
    this.allAppsNotInstalledSelector = allAppsNotInstalledSelector;
    this.allAppsSelector = allAppsSelector;
    this.appsCount = appsCount;
    this.itemHeader = itemHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root is returned, then adds it to
    // parent only when asked. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_apps_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allAppsNotInstalledSelector;
      ImageView allAppsNotInstalledSelector = rootView.findViewById(id);
      if (allAppsNotInstalledSelector == null) {
        break missingId;
      }

      id = R.id.allAppsSelector;
      ImageView allAppsSelector = rootView.findViewById(id);
      if (allAppsSelector == null) {
        break missingId;
      }

      id = R.id.appsCount;
      TextView appsCount = rootView.findViewById(id);
      if (appsCount == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so this field can never be missing. A root that
      // is not a RelativeLayout throws ClassCastException.
      RelativeLayout itemHeader = (RelativeLayout) rootView;

      return new LayoutAppsHeaderBinding((RelativeLayout) rootView, allAppsNotInstalledSelector,
          allAppsSelector, appsCount, itemHeader);
    }
    // id holds the last ID tried, which is the missing one, so the message names it by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
