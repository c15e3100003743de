/*
 * Shows a folder header's name and, in edit mode, a checked or unchecked mark whose tap reports
 * the header card and its position to the listener.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calvetec.utils.fileexplorerutil.R;

public class ItemFolderHeaderBindingImpl extends ItemFolderHeaderBinding {
    public ItemFolderHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, root.findViewById(R.id.tvFolderName), root.findViewById(R.id.ivSelect));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindCard() {
        tvFolderName.setText(mCard != null ? mCard.getFolderName() : null);
        ivSelect.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // The image follows the card's Shareable, so a header card without one shows unchecked.
        ivSelect.setImageResource(isSelected() ? R.drawable.ic_recent_checked : R.drawable.ic_recent_unchecked);
        // bindClicks is not called here, so this binding sets a click only on the mark and none on
        // the header's root.
        ivSelect.setOnClickListener(v -> {
            if (mListener != null && mCard != null) mListener.onClick(mCard, mPosition);
        });
    }
}
