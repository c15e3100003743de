/*
 * Gives typed access to the views of the admost_native_ad_large layout, whose root is the
 * RelativeLayout returned by getRoot. inflate builds the tree and forwards it to bind, which looks
 * up each child by id in a fixed order and hands them to the private constructor. bind throws if a
 * child is absent, naming the first such id. The fields are final, so each inflated copy of the
 * layout needs its own binding.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class AdmostNativeAdLargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final ImageView adPrivacy;

  /**
   * This is the same object as rootView, because bind takes it from the root itself rather than by
   * an id lookup.
   */
  @NonNull
  public final RelativeLayout admost250;

  @NonNull
  public final RatingBar nativeAdStars;

  @NonNull
  public final LinearLayout textLayout;

  /**
   * Called only from bind after every lookup has succeeded. Several parameters share a type, so
   * the argument order in bind must match this list exactly.
   */
  private AdmostNativeAdLargeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adAttribution, @NonNull TextView adBody,
      @NonNull TextView adCallToAction, @NonNull TextView adHeadline, @NonNull ImageView adImage,
      @NonNull LinearLayout adLayout, @NonNull ImageView adPrivacy,
      @NonNull RelativeLayout admost250, @NonNull RatingBar nativeAdStars,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adImage = adImage;
    this.adLayout = adLayout;
    this.adPrivacy = adPrivacy;
    this.admost250 = admost250;
    this.nativeAdStars = nativeAdStars;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmostNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdmostNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so that bind receives the layout's root and not the
    // parent. The parent still supplies layout parameters before the view is attached with
    // addView.
    View root = inflater.inflate(R.layout.admost_native_ad_large, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout containing each listed id. A child found with the right id
   * but the wrong class throws ClassCastException, not the missing-view exception.
   */
  @NonNull
  public static AdmostNativeAdLargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out with id still set to the view that was not found, so the
    // shared error path can name it.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = rootView.findViewById(id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = rootView.findViewById(id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = rootView.findViewById(id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = rootView.findViewById(id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = rootView.findViewById(id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_image;
      ImageView adImage = rootView.findViewById(id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.ad_layout;
      LinearLayout adLayout = rootView.findViewById(id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.ad_privacy;
      ImageView adPrivacy = rootView.findViewById(id);
      if (adPrivacy == null) {
        break missingId;
      }

      // No lookup or null check is needed because the root is never null. The cast throws
      // ClassCastException if a root of another type was passed.
      RelativeLayout admost250 = (RelativeLayout) rootView;

      id = R.id.native_ad_stars;
      RatingBar nativeAdStars = rootView.findViewById(id);
      if (nativeAdStars == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      return new AdmostNativeAdLargeBinding((RelativeLayout) rootView, adAppIcon, adAttribution,
          adBody, adCallToAction, adHeadline, adImage, adLayout, adPrivacy, admost250,
          nativeAdStars, textLayout);
    }
    // Converts the numeric id to its resource name for the message; if only ad_body were absent,
    // the message would end with a name of the form package:id/ad_body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
