/*
 * Maps a layout id and an inflated view to its generated binding class for this package's item
 * layouts. A binding is created only when the view's tag names the same layout; every other lookup
 * returns null or 0.
 */
package com.calvetec.utils.fileexplorerutil;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvetec.utils.fileexplorerutil.databinding.ItemAppBindingImpl;
import com.calvetec.utils.fileexplorerutil.databinding.ItemDateHeaderBindingImpl;
import com.calvetec.utils.fileexplorerutil.databinding.ItemFolderHeaderBindingImpl;
import com.calvetec.utils.fileexplorerutil.databinding.ItemFragmentLocalFilesBindingImpl;
import com.calvetec.utils.fileexplorerutil.databinding.ItemLocalFileBindingImpl;
import com.calvetec.utils.fileexplorerutil.databinding.ItemNormalGridBindingImpl;

/** The data-binding mapper of this package's layouts: each layout id to its binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag links the inflated root to its layout, so a view without one cannot be bound and
        // fails loudly instead of returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both the layout id and the tag text must match. A view inflated from item_date_header
        // but tagged for another layout falls through to the null return.
        if (layoutId == R.layout.item_date_header && "layout/item_date_header_0".equals(tag)) return new ItemDateHeaderBindingImpl(component, view);
        if (layoutId == R.layout.item_folder_header && "layout/item_folder_header_0".equals(tag)) return new ItemFolderHeaderBindingImpl(component, view);
        if (layoutId == R.layout.item_app && "layout/item_app_0".equals(tag)) return new ItemAppBindingImpl(component, view);
        if (layoutId == R.layout.item_local_file && "layout/item_local_file_0".equals(tag)) return new ItemLocalFileBindingImpl(component, view);
        if (layoutId == R.layout.item_fragment_local_files && "layout/item_fragment_local_files_0".equals(tag)) return new ItemFragmentLocalFilesBindingImpl(component, view);
        if (layoutId == R.layout.item_normal_grid && "layout/item_normal_grid_0".equals(tag)) return new ItemNormalGridBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts bound from several root views are not mapped here, so this always gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0; // no layout of this package is included in another by tag
    }

    @Override
    public String convertBrIdToString(int id) {
        // No binding-variable ids are named by this mapper.
        return null;
    }
}
