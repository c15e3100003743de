/*
 * Holds typed references to the layout_sharing_options layout, a LinearLayout root with three
 * child LinearLayouts found by ID. inflate creates the tree and passes it to bind. bind returns a
 * holder only if all three lookups succeed; otherwise it throws a NullPointerException naming the
 * first missing ID. The screen field is not looked up, because it is the root itself.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutSharingOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ios;

  @NonNull
  public final LinearLayout jio;

  @NonNull
  public final LinearLayout pc;

  @NonNull
  public final LinearLayout screen;

  private LayoutSharingOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ios,
      @NonNull LinearLayout jio, @NonNull LinearLayout pc, @NonNull LinearLayout screen) {
    this.rootView = rootView;
    this.ios = ios;
    this.jio = jio;
    this.pc = pc;
    this.screen = screen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives the layout's root, not the parent.
    // Attaching, when asked, is a separate addView.
    View root = inflater.inflate(R.layout.layout_sharing_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharingOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ios;
      LinearLayout ios = rootView.findViewById(id);
      if (ios == null) {
        break missingId;
      }

      id = R.id.jio;
      LinearLayout jio = rootView.findViewById(id);
      if (jio == null) {
        break missingId;
      }

      id = R.id.pc;
      LinearLayout pc = rootView.findViewById(id);
      if (pc == null) {
        break missingId;
      }

      // There is no lookup here: screen and the root are the same view, so a root that is not a
      // LinearLayout fails with ClassCastException.
      LinearLayout screen = (LinearLayout) rootView;

      return new LayoutSharingOptionsBinding((LinearLayout) rootView, ios, jio, pc, screen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
