/*
 * Fills ActivityMainViewFolderBinding from a single walk of the activity_main_view_folder tree
 * into five slots, where slot 0 is the root row and slots 1 to 4 are the info text, title, icon
 * and checkbox. Since the layout carries no variables or includes, setVariable rejects every id
 * and a rebind only clears the dirty flag.
 */
package com.calvetec.shareme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.shareme.R;

/**
 * Maps the views of the activity_main_view_folder layout into its binding. The layout has no variables, so there is
 * nothing to bind.
 */
public class ActivityMainViewFolderBindingImpl extends ActivityMainViewFolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Keys are view ids, values the slot mapBindings writes each view into.
        sViewsWithIds.put(R.id.mainViewFolderInfo, 1);
        sViewsWithIds.put(R.id.mainViewTitle, 2);
        sViewsWithIds.put(R.id.mediaIcon, 3);
        sViewsWithIds.put(R.id.selectFolder, 4);
    }
    // views

    public ActivityMainViewFolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainViewFolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            );
        // Drops the root's tag; setRootTag then attaches this binding to the root.
        this.mainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero until executeBindings runs after the constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views take values, so only the flag is reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag: bit 0 (0x1L) full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
