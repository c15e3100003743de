/*
 * Gives typed access to every required view of the layout_home_screen layout, whose root is a
 * ScrollView. Both inflate overloads end in bind, which walks the expected IDs one after another
 * inside a labeled block and records each ID before looking it up. The first missing view breaks
 * out to a NullPointerException that names it, while full success passes all views to the private
 * constructor. The resulting fields are final and non-null, so users never check them one by one,
 * and the binding stays tied to the single tree it was built from.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.calvetec.shareme.util.ExpandableGridView;
import com.google.android.material.card.MaterialCardView;

public final class LayoutHomeScreenBinding implements ViewBinding {
  /**
   * The layout's top-level view must be a ScrollView, because getRoot returns that type and bind
   * casts to it; any other root element makes bind fail with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final LinearLayout afterFilesAd;

  @NonNull
  public final LinearLayout afterFilesBannerAd;

  @NonNull
  public final TextView appText;

  /**
   * The four arrow images come from IDs written with underscores, such as arrow_bottom_left, and
   * are exposed under camelCase names; bind looks up the ID, not the field name.
   */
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
  public final MaterialCardView btnCloneDevice;

  @NonNull
  public final MaterialCardView cloneDeviceLayout;

  /**
   * Typed as FragmentContainerView, the view that hosts a fragment; this class holds only the
   * container, and no fragment is added or managed here.
   */
  @NonNull
  public final FragmentContainerView containerPopularVideo;

  /**
   * The filled and not-filled states of the dislike and like controls are separate TextViews held
   * at the same time; nothing in this class changes their visibility.
   */
  @NonNull
  public final TextView dislikeFilled;

  @NonNull
  public final TextView dislikeNotFilled;

  /**
   * Despite the Layout suffix this field is an AppCompatImageView, the same type bind requires for
   * the history_layout ID.
   */
  @NonNull
  public final AppCompatImageView historyLayout;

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
  public final AppCompatButton rateUs;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final LinearLayout receiveLayoutButton;

  /**
   * Declared as plain View, so bind accepts any view class under receive_pulse; callers that need
   * a specific subtype must cast it themselves.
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

  /**
   * The five star images are separate fields, not a collection, so code that updates them together
   * has to name each one.
   */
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
  public final LinearLayout statusDownloader;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Its class comes from the app's util package; bind requires that the view under tools_options
   * be of that class.
   */
  @NonNull
  public final ExpandableGridView toolsOptions;

  @NonNull
  public final TextView tvWhatsappNotif;

  /**
   * Private, so instances come only from bind, which passes only non-null views found in the same
   * tree; the constructor stores the references and does no checks of its own.
   */
  private LayoutHomeScreenBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionsLayout, @NonNull LinearLayout afterFilesAd,
      @NonNull LinearLayout afterFilesBannerAd, @NonNull TextView appText,
      @NonNull ImageView arrowBottomLeft, @NonNull ImageView arrowBottomRight,
      @NonNull ImageView arrowTopLeft, @NonNull ImageView arrowTopRight,
      @NonNull LinearLayout bannerAd, @NonNull MaterialCardView btnCloneDevice,
      @NonNull MaterialCardView cloneDeviceLayout,
      @NonNull FragmentContainerView containerPopularVideo, @NonNull TextView dislikeFilled,
      @NonNull TextView dislikeNotFilled, @NonNull AppCompatImageView historyLayout,
      @NonNull MaterialCardView inviteLayoutButton, @NonNull AppCompatImageView ivInvite,
      @NonNull AppCompatImageView ivWhatsappInvite, @NonNull AppCompatImageView lang,
      @NonNull TextView likeFilled, @NonNull TextView likeNotFilled, @NonNull LinearLayout nativeAd,
      @NonNull AppCompatButton rateUs, @NonNull LinearLayout ratingLayout,
      @NonNull LinearLayout receiveLayoutButton, @NonNull View receivePulse,
      @NonNull TextView remindLater, @NonNull LinearLayout sendLayoutButton,
      @NonNull View sendPulse, @NonNull LinearLayout shareToIOSLayoutButton,
      @NonNull LinearLayout shareToJioLayoutButton, @NonNull LinearLayout shareToPcLayoutButton,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull LinearLayout statusDownloader,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull ExpandableGridView toolsOptions,
      @NonNull TextView tvWhatsappNotif) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.afterFilesAd = afterFilesAd;
    this.afterFilesBannerAd = afterFilesBannerAd;
    this.appText = appText;
    this.arrowBottomLeft = arrowBottomLeft;
    this.arrowBottomRight = arrowBottomRight;
    this.arrowTopLeft = arrowTopLeft;
    this.arrowTopRight = arrowTopRight;
    this.bannerAd = bannerAd;
    this.btnCloneDevice = btnCloneDevice;
    this.cloneDeviceLayout = cloneDeviceLayout;
    this.containerPopularVideo = containerPopularVideo;
    this.dislikeFilled = dislikeFilled;
    this.dislikeNotFilled = dislikeNotFilled;
    this.historyLayout = historyLayout;
    this.inviteLayoutButton = inviteLayoutButton;
    this.ivInvite = ivInvite;
    this.ivWhatsappInvite = ivWhatsappInvite;
    this.lang = lang;
    this.likeFilled = likeFilled;
    this.likeNotFilled = likeNotFilled;
    this.nativeAd = nativeAd;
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
    this.statusDownloader = statusDownloader;
    this.title = title;
    this.toolbar = toolbar;
    this.toolsOptions = toolsOptions;
    this.tvWhatsappNotif = tvWhatsappNotif;
  }

  /**
   * Returns the same ScrollView that bind received, narrowed from View by the covariant return
   * type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while refusing attachment lets the inflater build layout params for the root
    // from the container and still return the inflated root instead of the parent, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.layout_home_screen, parent, false);
    // Attachment is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the expected IDs, such as a root inflated elsewhere;
   * findViewById checks rootView itself before its descendants.
   */
  @NonNull
  public static LayoutHomeScreenBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; it must be assigned before each findViewById so the
    // error path reports the right view.
    int id;
    // The labeled block is the single exit for every missing view: any break skips the constructor
    // and falls through to the throw, so all lookup failures share one error path.
    missingId: {
      id = R.id.actionsLayout;
      // findViewById is generic, so its result is cast to the declared variable type at this
      // assignment; a view with this ID but an incompatible class throws ClassCastException
      // instead of taking the missing-view path.
      LinearLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.afterFilesAd;
      LinearLayout afterFilesAd = rootView.findViewById(id);
      if (afterFilesAd == null) {
        break missingId;
      }

      id = R.id.afterFilesBannerAd;
      LinearLayout afterFilesBannerAd = rootView.findViewById(id);
      if (afterFilesBannerAd == null) {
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

      id = R.id.btnCloneDevice;
      MaterialCardView btnCloneDevice = rootView.findViewById(id);
      if (btnCloneDevice == null) {
        break missingId;
      }

      id = R.id.cloneDeviceLayout;
      MaterialCardView cloneDeviceLayout = rootView.findViewById(id);
      if (cloneDeviceLayout == null) {
        break missingId;
      }

      // Lookups run in the order the fields are declared, so only the first missing ID is
      // reported; if container_popular_video and dislikeFilled are both absent, the message names
      // container_popular_video and dislikeFilled is never checked.
      id = R.id.container_popular_video;
      FragmentContainerView containerPopularVideo = rootView.findViewById(id);
      if (containerPopularVideo == null) {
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

      id = R.id.history_layout;
      AppCompatImageView historyLayout = rootView.findViewById(id);
      if (historyLayout == null) {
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
      // Assigned to View, so no subtype cast applies and only a missing ID can fail this step;
      // send_pulse further down works the same way.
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

      // Each star is looked up separately by its own ID, so a layout with fewer than five stars
      // fails here and names the first star that is absent.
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

      id = R.id.statusDownloader;
      LinearLayout statusDownloader = rootView.findViewById(id);
      if (statusDownloader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tools_options;
      // The cast to the util class takes effect here, so a view of another class under
      // tools_options fails with ClassCastException rather than the missing-view error.
      ExpandableGridView toolsOptions = rootView.findViewById(id);
      if (toolsOptions == null) {
        break missingId;
      }

      id = R.id.tv_whatsapp_notif;
      TextView tvWhatsappNotif = rootView.findViewById(id);
      if (tvWhatsappNotif == null) {
        break missingId;
      }

      // Reached only when every lookup has found a view; the ScrollView cast is the last check and
      // throws ClassCastException if the layout's root is another type.
      return new LayoutHomeScreenBinding((ScrollView) rootView, actionsLayout, afterFilesAd,
          afterFilesBannerAd, appText, arrowBottomLeft, arrowBottomRight, arrowTopLeft,
          arrowTopRight, bannerAd, btnCloneDevice, cloneDeviceLayout, containerPopularVideo,
          dislikeFilled, dislikeNotFilled, historyLayout, inviteLayoutButton, ivInvite,
          ivWhatsappInvite, lang, likeFilled, likeNotFilled, nativeAd, rateUs, ratingLayout,
          receiveLayoutButton, receivePulse, remindLater, sendLayoutButton, sendPulse,
          shareToIOSLayoutButton, shareToJioLayoutButton, shareToPcLayoutButton, star1, star2, star3,
          star4, star5, statusDownloader, title, toolbar, toolsOptions, tvWhatsappNotif);
    }
    // Converts the numeric ID left by the failed step into its package:type/entry resource name,
    // so a missing star3 is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: either every field is filled or this exception carries
    // the name of the first view that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
