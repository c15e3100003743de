/*
 * Fills a file row in this order: the name; then a Glide-loaded thumbnail for image and video
 * files, or a fixed type icon for all others; then the selection mark and the row clicks.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.calvetec.utils.fileexplorerutil.R;
import com.calvetec.utils.fileexplorerutil.adapter.StorageAdapter;
import com.calvetec.utils.fileexplorerutil.model.Shareable;

import java.io.File;

public class ItemNormalGridBindingImpl extends ItemNormalGridBinding {
    public ItemNormalGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, root.findViewById(R.id.ivThumb), root.findViewById(R.id.tvName),
                root.findViewById(R.id.ivSelected));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindCard() {
        Shareable shareable = mCard != null ? mCard.getShareable() : null;
        if (shareable == null) return;
        tvName.setText(shareable.fileName);
        File file = new File(shareable.path);
        // Chooses by MIME prefix. For example, "video/mp4" gets a Glide thumbnail, while
        // "application/pdf" falls to the icon branch.
        if (shareable.mimeType.startsWith("image/") || shareable.mimeType.startsWith("video/")) {
            // Glide.with(ivThumb) ties the load to the view, and the placeholder shows until the
            // picture arrives.
            Glide.with(ivThumb).load(file).placeholder(R.drawable.images).into(ivThumb);
        } else {
            // Passes 4 for audio/ types and 3 for every other type that reaches this branch.
            ivThumb.setImageResource(StorageAdapter.Companion.iconOf(file, shareable.mimeType.startsWith("audio/") ? 4 : 3));
        }
        ivSelected.setVisibility(mEditMode && shareable.isSelected ? View.VISIBLE : View.GONE);
        bindClicks();
    }
}
