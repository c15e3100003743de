/*
 * Fills ActivityFileViewBinding from one pass over the activity_file_view tree, where slot 0 is
 * the root FrameLayout, slot 1 the included file_music_view binding and slots 2 to 4 the checkbox,
 * thumbnail and media frame. With no variables of its own, its pending state and rebinding reduce
 * to one dirty bit plus whatever musicView needs.
 */
package com.calvetec.shareme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.shareme.R;

/**
 * Maps the views of the activity_file_view layout into its binding. The layout has no variables, so there is
 * nothing to bind beyond the included layout.
 */
public class ActivityFileViewBindingImpl extends ActivityFileViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include sits under root index 0 and takes slot 1, so mapBindings places a
        // FileMusicViewBinding there rather than a view.
        sIncludes.setIncludes(0, new String[] {"file_music_view"}, new int[] {1}, new int[] {R.layout.file_music_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fileSelect, 2);
        sViewsWithIds.put(R.id.mediaFileIcon, 3);
        sViewsWithIds.put(R.id.mediaLayout, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityFileViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityFileViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.calvetec.shareme.databinding.FileMusicViewBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers musicView as a child so its bindings run under this one.
        setContainedBinding(this.musicView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; this replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        // Invalidation passes down, so the included row is redrawn too.
        musicView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if the child is, even when this binding is clean.
        if (musicView.hasPendingBindings()) {
            return true;
        }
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The child's bindings are the only work done here.
        executeBindingsOn(musicView);
    }
    // dirty flag: bit 0 (0x1L) full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
