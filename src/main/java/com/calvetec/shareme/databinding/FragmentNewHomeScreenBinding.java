/*
 * Holds typed references to the views of the fragment_new_home_screen layout, whose root is a
 * ScrollView, so callers can reach each child without doing their own lookups. Both inflate
 * overloads lead into bind. bind looks up 34 child IDs in a fixed order, stops at the first one
 * that is absent and throws a NullPointerException naming it. An instance is built only after
 * every lookup has succeeded, so each public field is non-null for the object's whole life. The
 * fields are final and set once in the private constructor, and the binding keeps no other state.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentNewHomeScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView appText;

  @NonNull
  public final ImageView arrowBottomLeft;

  @NonNull
  public final ImageView arrowBottomRight;

  @NonNull
  public final ImageView arrowTopLeft;

  @NonNull
  public final ImageView arrowTopRight;

  @NonNull
  public final LinearLayout bannerAd;

  @NonNull
  public final TextView dislikeFilled;

  @NonNull
  public final TextView dislikeNotFilled;

  /**
   * Typed as MaterialCardView, unlike the LinearLayout fields with similar names, so code that
   * casts or replaces it must match that type.
   */
  @NonNull
  public final MaterialCardView inviteLayoutButton;

  @NonNull
  public final AppCompatImageView ivInvite;

  @NonNull
  public final AppCompatImageView ivWhatsappInvite;

  @NonNull
  public final AppCompatImageView lang;

  @NonNull
  public final TextView likeFilled;

  @NonNull
  public final TextView likeNotFilled;

  @NonNull
  public final LinearLayout nativeAd;

  @NonNull
  public final AppCompatImageView profileLayout;

  @NonNull
  public final AppCompatButton rateUs;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final LinearLayout receiveLayoutButton;

  /**
   * Held as a plain View, so only View methods are reachable without a cast; the same holds for
   * sendPulse.
   */
  @NonNull
  public final View receivePulse;

  @NonNull
  public final TextView remindLater;

  @NonNull
  public final LinearLayout sendLayoutButton;

  @NonNull
  public final View sendPulse;

  @NonNull
  public final LinearLayout shareToIOSLayoutButton;

  @NonNull
  public final LinearLayout shareToJioLayoutButton;

  @NonNull
  public final LinearLayout shareToPcLayoutButton;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final TextView title;

  /**
   * This is the androidx AppCompat Toolbar class, not the platform android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order must match the call at the end of bind, because many parameters share a
   * type and a swap would still compile.
   */
  private FragmentNewHomeScreenBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionsLayout, @NonNull TextView appText,
      @NonNull ImageView arrowBottomLeft, @NonNull ImageView arrowBottomRight,
      @NonNull ImageView arrowTopLeft, @NonNull ImageView arrowTopRight,
      @NonNull LinearLayout bannerAd, @NonNull TextView dislikeFilled,
      @NonNull TextView dislikeNotFilled, @NonNull MaterialCardView inviteLayoutButton,
      @NonNull AppCompatImageView ivInvite, @NonNull AppCompatImageView ivWhatsappInvite,
      @NonNull AppCompatImageView lang, @NonNull TextView likeFilled,
      @NonNull TextView likeNotFilled, @NonNull LinearLayout nativeAd,
      @NonNull AppCompatImageView profileLayout, @NonNull AppCompatButton rateUs,
      @NonNull LinearLayout ratingLayout, @NonNull LinearLayout receiveLayoutButton,
      @NonNull View receivePulse, @NonNull TextView remindLater,
      @NonNull LinearLayout sendLayoutButton, @NonNull View sendPulse,
      @NonNull LinearLayout shareToIOSLayoutButton,
      @NonNull LinearLayout shareToJioLayoutButton, @NonNull LinearLayout shareToPcLayoutButton,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull TextView title,
      @NonNull Toolbar toolbar) {
    // Plain assignments with no checks; the non-null rule is enforced by bind before this runs.
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.appText = appText;
    this.arrowBottomLeft = arrowBottomLeft;
    this.arrowBottomRight = arrowBottomRight;
    this.arrowTopLeft = arrowTopLeft;
    this.arrowTopRight = arrowTopRight;
    this.bannerAd = bannerAd;
    this.dislikeFilled = dislikeFilled;
    this.dislikeNotFilled = dislikeNotFilled;
    this.inviteLayoutButton = inviteLayoutButton;
    this.ivInvite = ivInvite;
    this.ivWhatsappInvite = ivWhatsappInvite;
    this.lang = lang;
    this.likeFilled = likeFilled;
    this.likeNotFilled = likeNotFilled;
    this.nativeAd = nativeAd;
    this.profileLayout = profileLayout;
    this.rateUs = rateUs;
    this.ratingLayout = ratingLayout;
    this.receiveLayoutButton = receiveLayoutButton;
    this.receivePulse = receivePulse;
    this.remindLater = remindLater;
    this.sendLayoutButton = sendLayoutButton;
    this.sendPulse = sendPulse;
    this.shareToIOSLayoutButton = shareToIOSLayoutButton;
    this.shareToJioLayoutButton = shareToJioLayoutButton;
    this.shareToPcLayoutButton = shareToPcLayoutButton;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView; the value is the same view that was passed
   * to bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the tree is built with no parent, so the root
   * gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static FragmentNewHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent must be non-null,
   * because addView is called on it directly below.
   */
  @NonNull
  public static FragmentNewHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching. With false, the inflater uses parent only to build
    // layout params and returns the new layout's root rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_new_home_screen, parent, false);
    // Attaching happens before bind, so if bind throws, the root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the given tree for each required child and builds the binding only if all are present.
   * rootView itself must be a ScrollView, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FragmentNewHomeScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it identifies exactly the child
    // that was not found.
    int id;
    // A labeled block replaces nested ifs. Any failed lookup breaks out to the error code after
    // the block, while full success returns from inside it, so the code after the block runs only
    // on failure.
    missingId: {
      id = R.id.actionsLayout;
      // findViewById searches rootView and all its descendants, including the root itself. If
      // several views share an ID, the first one found is used.
      LinearLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.appText;
      TextView appText = rootView.findViewById(id);
      if (appText == null) {
        break missingId;
      }

      id = R.id.arrow_bottom_left;
      ImageView arrowBottomLeft = rootView.findViewById(id);
      if (arrowBottomLeft == null) {
        break missingId;
      }

      id = R.id.arrow_bottom_right;
      ImageView arrowBottomRight = rootView.findViewById(id);
      if (arrowBottomRight == null) {
        break missingId;
      }

      id = R.id.arrow_top_left;
      ImageView arrowTopLeft = rootView.findViewById(id);
      if (arrowTopLeft == null) {
        break missingId;
      }

      id = R.id.arrow_top_right;
      ImageView arrowTopRight = rootView.findViewById(id);
      if (arrowTopRight == null) {
        break missingId;
      }

      id = R.id.bannerAd;
      LinearLayout bannerAd = rootView.findViewById(id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.dislikeFilled;
      TextView dislikeFilled = rootView.findViewById(id);
      if (dislikeFilled == null) {
        break missingId;
      }

      id = R.id.dislikeNotFilled;
      TextView dislikeNotFilled = rootView.findViewById(id);
      if (dislikeNotFilled == null) {
        break missingId;
      }

      id = R.id.inviteLayoutButton;
      MaterialCardView inviteLayoutButton = rootView.findViewById(id);
      if (inviteLayoutButton == null) {
        break missingId;
      }

      id = R.id.ivInvite;
      AppCompatImageView ivInvite = rootView.findViewById(id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.ivWhatsappInvite;
      AppCompatImageView ivWhatsappInvite = rootView.findViewById(id);
      if (ivWhatsappInvite == null) {
        break missingId;
      }

      id = R.id.lang;
      AppCompatImageView lang = rootView.findViewById(id);
      if (lang == null) {
        break missingId;
      }

      id = R.id.likeFilled;
      TextView likeFilled = rootView.findViewById(id);
      if (likeFilled == null) {
        break missingId;
      }

      id = R.id.likeNotFilled;
      TextView likeNotFilled = rootView.findViewById(id);
      if (likeNotFilled == null) {
        break missingId;
      }

      id = R.id.native_ad;
      LinearLayout nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.profile_layout;
      AppCompatImageView profileLayout = rootView.findViewById(id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.rateUs;
      AppCompatButton rateUs = rootView.findViewById(id);
      if (rateUs == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.receiveLayoutButton;
      LinearLayout receiveLayoutButton = rootView.findViewById(id);
      if (receiveLayoutButton == null) {
        break missingId;
      }

      id = R.id.receive_pulse;
      // Looked up as a plain View, so any widget class with this ID satisfies it; only its
      // presence is checked.
      View receivePulse = rootView.findViewById(id);
      if (receivePulse == null) {
        break missingId;
      }

      id = R.id.remindLater;
      TextView remindLater = rootView.findViewById(id);
      if (remindLater == null) {
        break missingId;
      }

      id = R.id.sendLayoutButton;
      LinearLayout sendLayoutButton = rootView.findViewById(id);
      if (sendLayoutButton == null) {
        break missingId;
      }

      id = R.id.send_pulse;
      View sendPulse = rootView.findViewById(id);
      if (sendPulse == null) {
        break missingId;
      }

      id = R.id.shareToIOSLayoutButton;
      LinearLayout shareToIOSLayoutButton = rootView.findViewById(id);
      if (shareToIOSLayoutButton == null) {
        break missingId;
      }

      id = R.id.shareToJioLayoutButton;
      LinearLayout shareToJioLayoutButton = rootView.findViewById(id);
      if (shareToJioLayoutButton == null) {
        break missingId;
      }

      id = R.id.shareToPcLayoutButton;
      LinearLayout shareToPcLayoutButton = rootView.findViewById(id);
      if (shareToPcLayoutButton == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = rootView.findViewById(id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = rootView.findViewById(id);
      if (star2 == null) {
        break missingId;
      }

      // If this lookup fails after star1 and star2 succeeded, id still holds R.id.star3 at the
      // break. The thrown message then names star3, and star4, star5, title and toolbar are never
      // looked up.
      id = R.id.star3;
      ImageView star3 = rootView.findViewById(id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = rootView.findViewById(id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = rootView.findViewById(id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The assignment casts the found view to the AppCompat Toolbar, so a platform toolbar with
      // this ID throws ClassCastException here rather than reaching the null check.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned non-null. The cast to ScrollView is the only
      // check made on the root itself.
      return new FragmentNewHomeScreenBinding((ScrollView) rootView, actionsLayout, appText,
          arrowBottomLeft, arrowBottomRight, arrowTopLeft, arrowTopRight, bannerAd, dislikeFilled,
          dislikeNotFilled, inviteLayoutButton, ivInvite, ivWhatsappInvite, lang, likeFilled,
          likeNotFilled, nativeAd, profileLayout, rateUs, ratingLayout, receiveLayoutButton,
          receivePulse, remindLater, sendLayoutButton, sendPulse, shareToIOSLayoutButton,
          shareToJioLayoutButton, shareToPcLayoutButton, star1, star2, star3, star4, star5, title,
          toolbar);
    }
    // getResourceName gives the full package:type/entry form of the ID, for example one ending in
    // id/star3. It resolves the name from the view's Resources, not from the view tree.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partial binding. The message is
    // the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
