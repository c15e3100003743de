/*
 * Abstract binding for a card layout that exposes two image views, the download button and the
 * video image, as public final fields set once at construction. Instances come from inflate, which
 * creates the views, or from bind, which wraps a view already inflated from this layout. The
 * implementation subclass fills both fields.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvetec.alldownloader.R;

/**
 * Binding of the downloader_popular_videos layout: a video card of the popular grid.
 */
public abstract class DownloaderPopularVideosBinding extends ViewDataBinding {
  @NonNull
  public final ImageView downloadBtn;

  @NonNull
  public final ImageView video;

  /**
   * _localFieldCount is the number of observed fields, and the implementation passes 0; the two
   * views arrive in its slot order 1 and 2.
   */
  protected DownloaderPopularVideosBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView downloadBtn, ImageView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadBtn = downloadBtn;
    this.video = video;
  }

  @NonNull
  public static DownloaderPopularVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DownloaderPopularVideosBinding>inflateInternal(inflater, R.layout.downloader_popular_videos, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DownloaderPopularVideosBinding bind(@NonNull View view) {
    return (DownloaderPopularVideosBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.downloader_popular_videos);
  }
}
