/*
 * Declares the typed views of activity_main_view_folder, the row for one media category: the root
 * row, its info and title texts, the icon and the select checkbox. Instances come from inflate or
 * bind, which pass this layout's id to the data binding runtime and return its
 * ActivityMainViewFolderBindingImpl.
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
 * Abstract binding for the activity_main_view_folder layout (a media category row of the phone-clone browser); it has no variables. The objects returned by
 * inflate and bind are ActivityMainViewFolderBindingImpl, obtained through the mapper.
 */
public abstract class ActivityMainViewFolderBinding extends ViewDataBinding {
  /**
   * The root of the layout, filled from slot 0 by ActivityMainViewFolderBindingImpl.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView mainViewFolderInfo;

  @NonNull
  public final TextView mainViewTitle;

  @NonNull
  public final ImageView mediaIcon;

  @NonNull
  public final CheckBox selectFolder;

  /**
   * Fields are set in the order the Impl passes its slots, 0 through 4.
   */
  protected ActivityMainViewFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout mainView,
      TextView mainViewFolderInfo,
      TextView mainViewTitle,
      ImageView mediaIcon,
      CheckBox selectFolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainView = mainView;
    this.mainViewFolderInfo = mainViewFolderInfo;
    this.mainViewTitle = mainViewTitle;
    this.mediaIcon = mediaIcon;
    this.selectFolder = selectFolder;
  }

  @NonNull
  public static ActivityMainViewFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation and mapping happen in the runtime; attachToRoot follows the caller.
    return ViewDataBinding.<ActivityMainViewFolderBinding>inflateInternal(inflater, R.layout.activity_main_view_folder, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainViewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is returned detached.
    return inflate(inflater, null, false);
  }

  public static ActivityMainViewFolderBinding bind(@NonNull View view) {
    return (ActivityMainViewFolderBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_main_view_folder);
  }
}
