/*
 * Abstract binding for a layout that holds no views by id and no variables. Callers get an
 * instance by inflating the layout or by binding a view already inflated from it, and the library
 * supplies the implementation class behind both paths.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvetec.alldownloader.R;

/**
 * Binding of the downloader_activity_rv_initial_views layout: the head of the popular grid.
 */
public abstract class DownloaderActivityRvInitialViewsBinding extends ViewDataBinding {
  protected DownloaderActivityRvInitialViewsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DownloaderActivityRvInitialViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout and wraps it, using the app's default binding component.
    return ViewDataBinding.<DownloaderActivityRvInitialViewsBinding>inflateInternal(inflater, R.layout.downloader_activity_rv_initial_views, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DownloaderActivityRvInitialViewsBinding bind(@NonNull View view) {
    // The view should be the root of this layout, since the result is cast to this type.
    return (DownloaderActivityRvInitialViewsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.downloader_activity_rv_initial_views);
  }
}
