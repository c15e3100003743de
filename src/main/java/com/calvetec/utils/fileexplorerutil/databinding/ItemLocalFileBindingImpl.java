/*
 * Writes a tile card's folderName into the tile's label and sets no icon or click on it.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calvetec.utils.fileexplorerutil.R;

public class ItemLocalFileBindingImpl extends ItemLocalFileBinding {
    public ItemLocalFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, root.findViewById(R.id.ivFile), root.findViewById(R.id.tvName));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindCard() {
        // A null card clears the label. The card's count is not shown by this row.
        tvName.setText(mCard != null ? mCard.getFolderName() : null);
    }
}
