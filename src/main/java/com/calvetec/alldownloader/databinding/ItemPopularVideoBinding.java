/*
 * Abstract binding for a full-screen video item. It exposes twelve views as final fields: an
 * ExoPlayer StyledPlayerView, a SeekBar, a ProgressBar, a LinearLayout, a FrameLayout and seven
 * ImageViews. Instances come from inflate or bind, both routed through the library with the
 * default binding component.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvetec.alldownloader.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Binding of the item_popular_video layout: one full screen reel.
 */
public abstract class ItemPopularVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backwardVideo;

  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ProgressBar downloadBtnProgressBar;

  @NonNull
  public final ImageView exoFullscreenIcon;

  @NonNull
  public final ImageView forwardVideo;

  /**
   * This type comes from ExoPlayer's UI module, so this binding needs that dependency at compile
   * time.
   */
  @NonNull
  public final StyledPlayerView newsItemVideo;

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

  @NonNull
  public final FrameLayout videoFrame;

  /**
   * Parameters follow the implementation's slot order, 1 to 12. Reordering one side without the
   * other would put views in the wrong fields or fail a cast.
   */
  protected ItemPopularVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backwardVideo, ImageView downloadBtn, ProgressBar downloadBtnProgressBar, ImageView exoFullscreenIcon, ImageView forwardVideo, StyledPlayerView newsItemVideo, LinearLayout playController, ImageView playVideo, SeekBar seekbar, ImageView shareBtn, ImageView sharekaroBtn, FrameLayout videoFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backwardVideo = backwardVideo;
    this.downloadBtn = downloadBtn;
    this.downloadBtnProgressBar = downloadBtnProgressBar;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.forwardVideo = forwardVideo;
    this.newsItemVideo = newsItemVideo;
    this.playController = playController;
    this.playVideo = playVideo;
    this.seekbar = seekbar;
    this.shareBtn = shareBtn;
    this.sharekaroBtn = sharekaroBtn;
    this.videoFrame = videoFrame;
  }

  @NonNull
  public static ItemPopularVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflation builds all twelve views, including the player view.
    return ViewDataBinding.<ItemPopularVideoBinding>inflateInternal(inflater, R.layout.item_popular_video, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPopularVideoBinding bind(@NonNull View view) {
    // Returns the subclass created for this layout's id; view should be the root of that layout.
    return (ItemPopularVideoBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_popular_video);
  }
}
