/*
 * Gives typed access to the views of the activity_how_to_download layout. Both inflate paths go
 * through bind, which finds the required view by id and then either builds the binding around the
 * root or throws, naming the first id it could not find. The root must be a LinearLayout, since
 * bind casts to it without checking.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.calvetec.alldownloader.R;

/**
 * Binds layout activity_how_to_download.
 */
public final class ActivityHowToDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityHowToDownloadBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowToDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout parameters of the root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowToDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the root itself comes back rather than the parent;
    // attaching is then done by hand. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_how_to_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowToDownloadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // A labelled block: a failed lookup breaks out with id still set, so the code after the block
    // runs only when a view is missing.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException instead of the
      // missing-view error.
      return new ActivityHowToDownloadBinding((LinearLayout) rootView, ivBack);
    }
    // The full resource name, package:id/ivBack, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
