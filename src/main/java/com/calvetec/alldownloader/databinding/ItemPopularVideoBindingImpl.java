/*
 * Concrete binding for the full-screen video item. The public constructor has the library walk the
 * view tree into a 13-slot array, and the private one casts slots 1 to 12 into the parent's typed
 * fields and stores itself on the root. The layout binds no data, so every hook is empty or
 * returns false.
 */
package com.calvetec.alldownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.alldownloader.R;

/**
 * Holds the views of the item_popular_video layout. Slot 0 is the root, found by its tag
 * "layout/NAME_0"; the views with ids follow. The layout has no variables, so there is nothing to bind.
 */
public class ItemPopularVideoBindingImpl extends ItemPopularVideoBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number must equal the index cast for that field in the private constructor;
        // for example, news_item_video at slot 6 becomes newsItemVideo.
        sViewsWithIds.put(R.id.backwardVideo, 1);
        sViewsWithIds.put(R.id.download_btn, 2);
        sViewsWithIds.put(R.id.download_btn_progress_bar, 3);
        sViewsWithIds.put(R.id.exo_fullscreen_icon, 4);
        sViewsWithIds.put(R.id.forwardVideo, 5);
        sViewsWithIds.put(R.id.news_item_video, 6);
        sViewsWithIds.put(R.id.playController, 7);
        sViewsWithIds.put(R.id.playVideo, 8);
        sViewsWithIds.put(R.id.seekbar, 9);
        sViewsWithIds.put(R.id.share_btn, 10);
        sViewsWithIds.put(R.id.sharekaro_btn, 11);
        sViewsWithIds.put(R.id.videoFrame, 12);
    }

    public ItemPopularVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root plus the twelve views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private ItemPopularVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view whose type differs from its cast, such as something other than a SeekBar at slot
        // 9, throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.SeekBar) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            );
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables, nothing can become pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
