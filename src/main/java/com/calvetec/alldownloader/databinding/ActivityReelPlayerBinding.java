/*
 * Gives typed access to the thirteen views with ids in the activity_reel_player layout, around a
 * RelativeLayout root. Both inflate overloads end in bind, which looks up the views one at a time
 * in a fixed order and throws a NullPointerException naming the first one absent, so the layout
 * must contain every one of them. Once a binding is built, its fields are final and set to the
 * found views.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.calvetec.alldownloader.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Binds layout activity_reel_player. videoFrame sits in the FrameLayout mainFrame, from which the full screen dialog borrows it.
 */
public final class ActivityReelPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backwardVideo;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ProgressBar downloadBtnProgressBar;

  /**
   * Held as a FrameLayout, not an ImageView; the icon is the separate exoFullscreenIcon.
   */
  @NonNull
  public final FrameLayout exoFullscreenButton;

  @NonNull
  public final ImageView exoFullscreenIcon;

  /**
   * Typed as ExoPlayer's StyledPlayerView, so the layout must declare that class or a subclass
   * under this id.
   */
  @NonNull
  public final StyledPlayerView exoPlayerView;

  @NonNull
  public final ImageView forwardVideo;

  /**
   * Held as a LinearLayout, so the view under this id must be one.
   */
  @NonNull
  public final LinearLayout playController;

  @NonNull
  public final ImageView playVideo;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ImageView sharekaroBtn;

  /**
   * Held as a FrameLayout, the type the layout must use under this id.
   */
  @NonNull
  public final FrameLayout videoFrame;

  /**
   * Private, so a binding exists only after bind has found all thirteen views.
   */
  private ActivityReelPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backwardVideo, @NonNull ImageView downloadBtn, @NonNull ProgressBar downloadBtnProgressBar, @NonNull FrameLayout exoFullscreenButton, @NonNull ImageView exoFullscreenIcon, @NonNull StyledPlayerView exoPlayerView, @NonNull ImageView forwardVideo, @NonNull LinearLayout playController, @NonNull ImageView playVideo, @NonNull SeekBar seekbar, @NonNull ImageView shareBtn, @NonNull ImageView sharekaroBtn, @NonNull FrameLayout videoFrame) {
    this.rootView = rootView;
    this.backwardVideo = backwardVideo;
    this.downloadBtn = downloadBtn;
    this.downloadBtnProgressBar = downloadBtnProgressBar;
    this.exoFullscreenButton = exoFullscreenButton;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.exoPlayerView = exoPlayerView;
    this.forwardVideo = forwardVideo;
    this.playController = playController;
    this.playVideo = playVideo;
    this.seekbar = seekbar;
    this.shareBtn = shareBtn;
    this.sharekaroBtn = sharekaroBtn;
    this.videoFrame = videoFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReelPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout parameters of the root are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReelPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the root itself comes back; attaching is done by
    // hand, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_reel_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReelPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id. The block returns
    // on success, so the code after it runs only on failure.
    missingId: {
      id = R.id.backwardVideo;
      ImageView backwardVideo = rootView.findViewById(id);
      if (backwardVideo == null) {
        break missingId;
      }

      // The resource id is snake_case while the field is camelCase; renaming the id in the layout
      // breaks this lookup.
      id = R.id.download_btn;
      ImageView downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.download_btn_progress_bar;
      ProgressBar downloadBtnProgressBar = rootView.findViewById(id);
      if (downloadBtnProgressBar == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_button;
      FrameLayout exoFullscreenButton = rootView.findViewById(id);
      if (exoFullscreenButton == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_icon;
      ImageView exoFullscreenIcon = rootView.findViewById(id);
      if (exoFullscreenIcon == null) {
        break missingId;
      }

      // The generic findViewById casts to StyledPlayerView, so a view of another type under this
      // id fails with ClassCastException instead of the missing-view error.
      id = R.id.exo_player_view;
      StyledPlayerView exoPlayerView = rootView.findViewById(id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.forwardVideo;
      ImageView forwardVideo = rootView.findViewById(id);
      if (forwardVideo == null) {
        break missingId;
      }

      id = R.id.playController;
      LinearLayout playController = rootView.findViewById(id);
      if (playController == null) {
        break missingId;
      }

      id = R.id.playVideo;
      ImageView playVideo = rootView.findViewById(id);
      if (playVideo == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.sharekaro_btn;
      ImageView sharekaroBtn = rootView.findViewById(id);
      if (sharekaroBtn == null) {
        break missingId;
      }

      // Checked last, so when several views are missing the message names whichever comes earliest
      // in this order.
      id = R.id.videoFrame;
      FrameLayout videoFrame = rootView.findViewById(id);
      if (videoFrame == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a RelativeLayout fails here.
      return new ActivityReelPlayerBinding((RelativeLayout) rootView, backwardVideo, downloadBtn, downloadBtnProgressBar, exoFullscreenButton, exoFullscreenIcon, exoPlayerView, forwardVideo, playController, playVideo, seekbar, shareBtn, sharekaroBtn, videoFrame);
    }
    // The message uses the full resource name, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
