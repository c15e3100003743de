/*
 * Shows a date header card's date in tvDate. This row sets no clicks or selection.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calvetec.utils.fileexplorerutil.R;

public class ItemDateHeaderBindingImpl extends ItemDateHeaderBinding {
    public ItemDateHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, root.findViewById(R.id.tvDate));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindCard() {
        // A null card clears the text, since TextView shows null as empty.
        tvDate.setText(mCard != null ? mCard.getDate() : null);
    }
}
