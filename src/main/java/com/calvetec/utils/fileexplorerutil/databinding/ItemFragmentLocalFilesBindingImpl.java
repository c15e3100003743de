/*
 * Gives the tiles row a binding whose bindCard is empty, so variable changes never alter its
 * views.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ItemFragmentLocalFilesBindingImpl extends ItemFragmentLocalFilesBinding {
    public ItemFragmentLocalFilesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Unlike the other rows, this one does not call invalidateAll here, though the base dirty
        // flag still starts true.
        setRootTag(root);
    }

    @Override
    protected void bindCard() {
    }
}
