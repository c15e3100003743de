/*
 * Declares the view fields and the one bindable variable, isSender, of the nearby connection
 * layout. The setter is abstract so the implementing binding can mark the variable dirty and
 * rebind. getIsSender returns the last value stored, and null before any set. Inflation and
 * binding go through the data binding library with its default component.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calvetec.shareme.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Abstract binding for the layout_nearby_connection layout, with the isSender variable. The objects
 * returned by inflate and bind are LayoutNearbyConnectionBindingImpl, obtained through the mapper.
 */
public abstract class LayoutNearbyConnectionBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final LinearLayout llNearby;

  @NonNull
  public final RecyclerView rvPeople;

  @NonNull
  public final AppCompatTextView tvName;

  @Bindable
  protected Boolean mIsSender;

  /**
   * The subclass passes in the views it has already found. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected LayoutNearbyConnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationView, AppCompatImageView backBtn,
      CircleImageView ivAvatar, LinearLayout llNearby, RecyclerView rvPeople,
      AppCompatTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.backBtn = backBtn;
    this.ivAvatar = ivAvatar;
    this.llNearby = llNearby;
    this.rvPeople = rvPeople;
    this.tvName = tvName;
  }

  public abstract void setIsSender(@Nullable Boolean isSender);

  @Nullable
  public Boolean getIsSender() {
    return mIsSender;
  }

  @NonNull
  public static LayoutNearbyConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is attached to root only when attachToRoot is true; the layout's own binding is
    // returned either way.
    return ViewDataBinding.<LayoutNearbyConnectionBinding>inflateInternal(inflater, R.layout.layout_nearby_connection, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutNearbyConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated for the root until someone adds
    // it.
    return inflate(inflater, null, false);
  }

  public static LayoutNearbyConnectionBinding bind(@NonNull View view) {
    // bind returns a general ViewDataBinding, so this cast assumes view is the root of
    // layout_nearby_connection.
    return (LayoutNearbyConnectionBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_nearby_connection);
  }
}
