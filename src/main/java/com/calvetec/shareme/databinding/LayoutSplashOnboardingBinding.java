/*
 * Holds typed references to the six required views of the splash onboarding layout and to its
 * RelativeLayout root. Inflation always ends in bind, which finds each view by id in a fixed
 * order. It throws NullPointerException naming the first id it cannot find, so a built instance
 * never has a null field.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

/**
 * Typed references for layout_splash_onboarding: the welcome text, terms, privacy and continue, and
 * the loader shown in place of the main block.
 */
public final class LayoutSplashOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLoader;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  private LayoutSplashOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llLoader, @NonNull RelativeLayout rlMain, @NonNull TextView tvContinue, @NonNull TextView tvPrivacy, @NonNull TextView tvTerms, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLoader = llLoader;
    this.rlMain = rlMain;
    this.tvContinue = tvContinue;
    this.tvPrivacy = tvPrivacy;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSplashOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSplashOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, because an attaching inflate would return the
    // parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.layout_splash_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSplashOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If tvTerms were absent, the break would leave id at R.id.tvTerms
    // and the message would name it; tvTitle is then never checked.
    missingId: {
      id = R.id.llLoader;
      LinearLayout llLoader = rootView.findViewById(id);
      if (llLoader == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout rlMain = rootView.findViewById(id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = rootView.findViewById(id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = rootView.findViewById(id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's RelativeLayout root; any other view type
      // throws ClassCastException.
      return new LayoutSplashOnboardingBinding((RelativeLayout) rootView, llLoader, rlMain, tvContinue, tvPrivacy, tvTerms, tvTitle);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
