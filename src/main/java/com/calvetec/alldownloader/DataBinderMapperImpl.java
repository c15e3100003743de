/*
 * Maps a layout id to the binding for that layout. getDataBinder compares the id against five
 * layouts in turn and builds the matching Impl class around the given component and root view. The
 * merged mapper in androidx.databinding reaches this class through the package name it registers.
 */
package com.calvetec.alldownloader;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvetec.alldownloader.databinding.DownloaderActivityAdBindingImpl;
import com.calvetec.alldownloader.databinding.DownloaderActivityRvInitialViewsBindingImpl;
import com.calvetec.alldownloader.databinding.DownloaderPopularVideosBindingImpl;
import com.calvetec.alldownloader.databinding.ItemPopularReelBindingImpl;
import com.calvetec.alldownloader.databinding.ItemPopularVideoBindingImpl;

/**
 * The data-binding mapper of this package: it makes the binding of each of its data-binding
 * layouts and answers null for every other layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each match hands the same component and root to the binding, which finds its own child
        // views; the order of these tests has no effect because the ids are distinct.
        if (layoutId == R.layout.downloader_popular_videos) return new DownloaderPopularVideosBindingImpl(component, view);
        if (layoutId == R.layout.item_popular_reel) return new ItemPopularReelBindingImpl(component, view);
        if (layoutId == R.layout.downloader_activity_ad) return new DownloaderActivityAdBindingImpl(component, view);
        if (layoutId == R.layout.downloader_activity_rv_initial_views) return new DownloaderActivityRvInitialViewsBindingImpl(component, view);
        if (layoutId == R.layout.item_popular_video) return new ItemPopularVideoBindingImpl(component, view);
        // Any layout not listed here, including view-binding-only layouts, gets null, so the
        // merged mapper can ask the next package's mapper.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-root form answers null for every layout, so only single-root inflation of
        // these layouts yields a binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tag lookup answers 0 for every tag, so no layout is resolved from a root tag through
        // this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR ids are named here; every id gives null.
        return null;
    }
}
