/*
 * Maps a data-binding layout to its binding class in both directions. getDataBinder takes a layout
 * id and a root view and builds the matching binding only when the root's tag names that same
 * layout. getLayoutId goes the other way, from a tag to a layout id. convertBrIdToString reads
 * BR_NAMES, a static table that is filled once when the class loads.
 */
package com.calvetec.shareme;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.databinding.ActivityFileViewBindingImpl;
import com.calvetec.shareme.databinding.ActivityFolderViewBindingImpl;
import com.calvetec.shareme.databinding.ActivityMainViewFolderBindingImpl;
import com.calvetec.shareme.databinding.FileMusicViewBindingImpl;
import com.calvetec.shareme.databinding.LayoutDialogPermissionsBindingImpl;
import com.calvetec.shareme.databinding.LayoutEmptyBindingImpl;
import com.calvetec.shareme.databinding.LayoutNearbyConnectionBindingImpl;

/**
 * The data-binding mapper of this package, as the data-binding compiler would generate it: it
 * turns the root of one of its data-binding layouts (tagged "layout/NAME_0") into that layout's
 * binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The tag is the only proof of which layout the root came from, so a root without one is an
    // error rather than a silent miss.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Each branch needs the id and the tag to agree. For example, activity_file_view's id with the
    // tag "layout/layout_empty_0" matches no branch and ends in null.
    if (layoutId == R.layout.activity_file_view && "layout/activity_file_view_0".equals(tag)) {
      return new ActivityFileViewBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_folder_view && "layout/activity_folder_view_0".equals(tag)) {
      return new ActivityFolderViewBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_main_view_folder && "layout/activity_main_view_folder_0".equals(tag)) {
      return new ActivityMainViewFolderBindingImpl(component, view);
    }
    if (layoutId == R.layout.file_music_view && "layout/file_music_view_0".equals(tag)) {
      return new FileMusicViewBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_dialog_permissions && "layout/layout_dialog_permissions_0".equals(tag)) {
      return new LayoutDialogPermissionsBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_empty && "layout/layout_empty_0".equals(tag)) {
      return new LayoutEmptyBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_nearby_connection && "layout/layout_nearby_connection_0".equals(tag)) {
      return new LayoutNearbyConnectionBindingImpl(component, view);
    }
    // Null means none of this mapper's layouts matched the pair.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a <merge> root, so none binds several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag. Android never assigns 0 as a resource
    // id, so callers can read 0 as "no layout".
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_file_view_0": return R.layout.activity_file_view;
      case "layout/activity_folder_view_0": return R.layout.activity_folder_view;
      case "layout/activity_main_view_folder_0": return R.layout.activity_main_view_folder;
      case "layout/file_music_view_0": return R.layout.file_music_view;
      case "layout/layout_dialog_permissions_0": return R.layout.layout_dialog_permissions;
      case "layout/layout_empty_0": return R.layout.layout_empty;
      case "layout/layout_nearby_connection_0": return R.layout.layout_nearby_connection;
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id not put in the static block below.
    return BR_NAMES.get(localId);
  }

  /**
   * Written only by the static block, once, when the class loads. Every convertBrIdToString call
   * afterwards just reads it.
   */
  private static final SparseArray<String> BR_NAMES = new SparseArray<>();
  static {
    BR_NAMES.put(BR._all, "_all");
    BR_NAMES.put(BR.card, "card");
    BR_NAMES.put(BR.editMode, "editMode");
    BR_NAMES.put(BR.isSender, "isSender");
    BR_NAMES.put(BR.listener, "listener");
    BR_NAMES.put(BR.permission, "permission");
    BR_NAMES.put(BR.position, "position");
  }
}
