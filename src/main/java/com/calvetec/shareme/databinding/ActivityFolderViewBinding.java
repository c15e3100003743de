/*
 * Declares the typed views of activity_folder_view for the browser's folder rows: the size and
 * title texts, the select checkbox, the icon and the row itself. The static inflate and bind
 * methods hand the layout id to the data binding runtime and cast what it returns, so the object
 * they yield is the layout's Impl subclass.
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

/**
 * Abstract binding for the activity_folder_view layout (a folder row of the phone-clone browser); it has no variables. The objects returned by
 * inflate and bind are ActivityFolderViewBindingImpl, obtained through the mapper.
 */
public abstract class ActivityFolderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView appSize;

  @NonNull
  public final CheckBox folderSelect;

  @NonNull
  public final TextView folderTitle;

  /**
   * The layout's root; ActivityFolderViewBindingImpl fills it from slot 0.
   */
  @NonNull
  public final LinearLayout folderView;

  @NonNull
  public final ImageView mediaIcon;

  /**
   * _localFieldCount is passed on unchanged to ViewDataBinding.
   */
  protected ActivityFolderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView appSize,
      CheckBox folderSelect,
      TextView folderTitle,
      LinearLayout folderView,
      ImageView mediaIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appSize = appSize;
    this.folderSelect = folderSelect;
    this.folderTitle = folderTitle;
    this.folderView = folderView;
    this.mediaIcon = mediaIcon;
  }

  @NonNull
  public static ActivityFolderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; attachToRoot follows the caller.
    return ViewDataBinding.<ActivityFolderViewBinding>inflateInternal(inflater, R.layout.activity_folder_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFolderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFolderViewBinding bind(@NonNull View view) {
    // bind reuses the same default component as inflate.
    return (ActivityFolderViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_folder_view);
  }
}
