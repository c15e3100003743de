/*
 * Abstract typed binding for the downloader_activity_ad layout, exposing its one view with an id,
 * llAdLayout. Both factories go through the data-binding runtime with the default component, and
 * the package mapper turns this layout id into DownloaderActivityAdBindingImpl.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvetec.alldownloader.R;

/**
 * Binding of the downloader_activity_ad layout: the container of a feed ad.
 */
public abstract class DownloaderActivityAdBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAdLayout;

  /**
   * _localFieldCount is passed on to ViewDataBinding; the Impl passes 0 because the layout
   * observes nothing.
   */
  protected DownloaderActivityAdBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llAdLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAdLayout = llAdLayout;
  }

  @NonNull
  public static DownloaderActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The runtime inflates the layout and asks the mapper for its binding, so a layout id the
    // mapper does not know gives no binding.
    return ViewDataBinding.<DownloaderActivityAdBinding>inflateInternal(inflater, R.layout.downloader_activity_ad, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DownloaderActivityAdBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from downloader_activity_ad, for which the mapper
    // builds the Impl.
    return (DownloaderActivityAdBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.downloader_activity_ad);
  }
}
