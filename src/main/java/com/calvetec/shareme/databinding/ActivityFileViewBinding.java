package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.R;

/**
 * Abstract binding for the activity_file_view layout (a file cell of the phone-clone browser: a media thumbnail, or the included music row); it has no variables. The objects returned by
 * inflate and bind are ActivityFileViewBindingImpl, obtained through the mapper.
 */
public abstract class ActivityFileViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox fileSelect;

  @NonNull
  public final ImageView mediaFileIcon;

  @NonNull
  public final FrameLayout mediaLayout;

  @NonNull
  public final FileMusicViewBinding musicView;

  protected ActivityFileViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox fileSelect,
      ImageView mediaFileIcon,
      FrameLayout mediaLayout,
      FileMusicViewBinding musicView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fileSelect = fileSelect;
    this.mediaFileIcon = mediaFileIcon;
    this.mediaLayout = mediaLayout;
    this.musicView = musicView;
  }

  @NonNull
  public static ActivityFileViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityFileViewBinding>inflateInternal(inflater, R.layout.activity_file_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFileViewBinding bind(@NonNull View view) {
    return (ActivityFileViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_file_view);
  }
}
