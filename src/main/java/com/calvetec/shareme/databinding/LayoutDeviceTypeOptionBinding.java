/*
 * Binds the layout_device_type_option layout, whose root is a LinearLayout, to three typed child
 * fields. bind checks imgBack, llNewPhone and llOldPhone in that order and builds the binding only
 * if all three exist. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutDeviceTypeOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llNewPhone;

  @NonNull
  public final LinearLayout llOldPhone;

  /**
   * llNewPhone and llOldPhone share a type, so swapping them in the call from bind would still
   * compile but bind each field to the other view.
   */
  private LayoutDeviceTypeOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBack,
      @NonNull LinearLayout llNewPhone, @NonNull LinearLayout llOldPhone) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.llNewPhone = llNewPhone;
    this.llOldPhone = llOldPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceTypeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceTypeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as this layout's root, with parent used only for layout
    // params. Attaching is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_device_type_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceTypeOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.llNewPhone;
      LinearLayout llNewPhone = rootView.findViewById(id);
      if (llNewPhone == null) {
        break missingId;
      }

      id = R.id.llOldPhone;
      LinearLayout llOldPhone = rootView.findViewById(id);
      if (llOldPhone == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast makes bind throw ClassCastException
      // if the given root is not a LinearLayout.
      return new LayoutDeviceTypeOptionBinding((LinearLayout) rootView, imgBack, llNewPhone,
          llOldPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
