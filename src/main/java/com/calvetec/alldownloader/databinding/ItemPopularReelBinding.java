/*
 * Abstract binding for a reel card that exposes a description TextView and a video ImageView as
 * final fields set by the implementation's constructor. inflate creates the views from the layout,
 * and bind wraps an already inflated root. Both use the app's default binding component, which may
 * be null.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.calvetec.alldownloader.R;

/**
 * Binding of the item_popular_reel layout: a reel card of the home strip.
 */
public abstract class ItemPopularReelBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView video;

  /**
   * The parameter order matches the implementation's slots 1 and 2.
   */
  protected ItemPopularReelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView description, ImageView video) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.video = video;
  }

  @NonNull
  public static ItemPopularReelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemPopularReelBinding>inflateInternal(inflater, R.layout.item_popular_reel, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemPopularReelBinding bind(@NonNull View view) {
    return (ItemPopularReelBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_popular_reel);
  }
}
