/*
 * Declares the views of the file_music_view layout for data binding. Unlike a plain view binding
 * it is abstract, so instances come only from ViewDataBinding.inflateInternal or the inherited
 * bind, which resolve the implementation from the layout id passed to them. The overloads without
 * a component fill in DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one, so each path ends in one of those two calls.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.R;

public abstract class FileMusicViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CheckBox musicCheckbox;

  @NonNull
  public final LinearLayout musicLayout;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected so only subclasses construct it; the first three arguments go unchanged to
   * ViewDataBinding, and the views are stored as final fields.
   */
  protected FileMusicViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, CheckBox musicCheckbox, LinearLayout musicLayout, TextView tvSize,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.musicCheckbox = musicCheckbox;
    this.musicLayout = musicLayout;
    this.tvSize = tvSize;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FileMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view bindings above, attachToRoot is passed through unchanged, so when it is
    // true, inflateInternal adds the inflated layout to root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FileMusicViewBinding>inflateInternal(inflater, R.layout.file_music_view, root, attachToRoot, component);
  }

  @NonNull
  public static FileMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FileMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the result is never attached and the root's layout_
    // attributes are not resolved against a container.
    return ViewDataBinding.<FileMusicViewBinding>inflateInternal(inflater, R.layout.file_music_view, null, false, component);
  }

  public static FileMusicViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FileMusicViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the layout id argument, which makes bind produce a binding for
    // file_music_view.
    return (FileMusicViewBinding)bind(component, view, R.layout.file_music_view);
  }
}
