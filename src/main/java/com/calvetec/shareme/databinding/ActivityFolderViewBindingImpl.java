/*
 * Builds ActivityFolderViewBinding from the activity_folder_view tree, using five slots: 0 for the
 * root row and 1 to 4 for the views listed by id below. The layout has no includes and no
 * variables, so after construction its only state is one dirty flag, set by invalidateAll and
 * cleared by executeBindings.
 */
package com.calvetec.shareme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.shareme.R;

/**
 * Maps the views of the activity_folder_view layout into its binding. The layout has no variables, so there is
 * nothing to bind.
 */
public class ActivityFolderViewBindingImpl extends ActivityFolderViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here decide the bindings index each view lands in.
        sViewsWithIds.put(R.id.appSize, 1);
        sViewsWithIds.put(R.id.folderSelect, 2);
        sViewsWithIds.put(R.id.folderTitle, 3);
        sViewsWithIds.put(R.id.mediaIcon, 4);
    }
    // views

    public ActivityFolderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityFolderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order, which is why slot 0
        // comes fourth, as folderView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the root's tag before setRootTag stores this binding on it.
        this.folderView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 alone marks a pending rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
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
            // Clearing the flag is the whole rebind, as no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag: bit 0 (0x1L) full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
