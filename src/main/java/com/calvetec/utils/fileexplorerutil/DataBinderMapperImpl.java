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
        if (layoutId == R.layout.item_date_header) return new ItemDateHeaderBindingImpl(component, view);
        if (layoutId == R.layout.item_folder_header) return new ItemFolderHeaderBindingImpl(component, view);
        if (layoutId == R.layout.item_app) return new ItemAppBindingImpl(component, view);
        if (layoutId == R.layout.item_local_file) return new ItemLocalFileBindingImpl(component, view);
        if (layoutId == R.layout.item_fragment_local_files) return new ItemFragmentLocalFilesBindingImpl(component, view);
        if (layoutId == R.layout.item_normal_grid) return new ItemNormalGridBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
