/*
 * Looks up the two required views of activity_all_content_share, the transfer card and the back
 * image, once, and holds them with the root for the activity. Either inflate path ends in bind,
 * which fails fast with the name of the first view it cannot find.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

/**
 * Typed references for activity_all_content_share. The fragment container (fragment_container) is
 * not bound; the activity adds its fragment there by id.
 */
public final class ActivityAllContentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvTransferData;

  @NonNull
  public final ImageView imgBack;

  private ActivityAllContentShareBinding(@NonNull LinearLayout rootView, @NonNull CardView cvTransferData, @NonNull ImageView imgBack) {
    this.rootView = rootView;
    this.cvTransferData = cvTransferData;
    this.imgBack = imgBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllContentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllContentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always receives the layout's own root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_all_content_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllContentShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on break, it names the view that was missing.
    missingId: {
      id = R.id.cvTransferData;
      CardView cvTransferData = rootView.findViewById(id);
      if (cvTransferData == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityAllContentShareBinding((LinearLayout) rootView, cvTransferData, imgBack);
    }
    // Turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
