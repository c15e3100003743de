/*
 * Inflates the splash layout and binds its ConstraintLayout root, a Lottie animation view, a logo
 * image, a linear progress indicator and two text views. bind finds five children by ID. The root
 * field, unlike the others, is taken straight from the view passed in. The binding thus holds the
 * same root object twice: as the root field and as the result of getRoot.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.calvetec.shareme.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView ivAppLogo;

  @NonNull
  public final LinearProgressIndicator progressBar;

  /**
   * Same object as rootView. It is never looked up by ID, so it can never be the view named in a
   * missing-view exception.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvAppName;

  @NonNull
  public final AppCompatTextView tvLoading;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageView ivAppLogo,
      @NonNull LinearProgressIndicator progressBar, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvAppName, @NonNull AppCompatTextView tvLoading) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.ivAppLogo = ivAppLogo;
    this.progressBar = progressBar;
    this.root = root;
    this.tvAppName = tvAppName;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root for bind; addView attaches
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Checks run in this order, and the first null leaves the block with id set to that view's ID.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.iv_app_logo;
      AppCompatImageView ivAppLogo = rootView.findViewById(id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root field needs no lookup because it is rootView itself. The cast happens here,
      // before tv_app_name is checked, so a non-ConstraintLayout root throws a ClassCastException
      // even if a later view is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_app_name;
      AppCompatTextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      AppCompatTextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, animationView, ivAppLogo,
          progressBar, root, tvAppName, tvLoading);
    }
    // Turns the failed ID into its "package:id/entry" name, so a missing tv_loading is reported by
    // a name ending in "id/tv_loading".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
