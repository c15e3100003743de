/*
 * Holds typed references to the remote_view_feature layout, whose root is a RelativeLayout. bind
 * looks up ivIcon, tvCTA and tvMessage by ID in that order and builds the holder only when all
 * three are found. The first missing one is reported by resource name in a NullPointerException.
 * The llMain field needs no lookup because it is the root view itself, so llMain and getRoot
 * return the same object.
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

public final class RemoteViewFeatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RelativeLayout llMain;

  @NonNull
  public final TextView tvCTA;

  @NonNull
  public final TextView tvMessage;

  private RemoteViewFeatureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout llMain, @NonNull TextView tvCTA, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llMain = llMain;
    this.tvCTA = tvCTA;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteViewFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteViewFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is this layout's root, which bind
    // expects. When attachToParent is true, the root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.remote_view_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteViewFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // llMain is the root cast to RelativeLayout. Any other root type throws ClassCastException
      // here, before tvCTA is looked up.
      RelativeLayout llMain = (RelativeLayout) rootView;

      id = R.id.tvCTA;
      TextView tvCTA = rootView.findViewById(id);
      if (tvCTA == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new RemoteViewFeatureBinding((RelativeLayout) rootView, ivIcon, llMain, tvCTA,
          tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
