package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Binding for item_normal_grid: a file's picture or type icon, its name and its selection mark. */
public abstract class ItemNormalGridBinding extends ItemCardBinding {
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivSelected;

    protected ItemNormalGridBinding(Object bindingComponent, View root, ImageView ivThumb, TextView tvName,
                                    ImageView ivSelected) {
        super(bindingComponent, root);
        this.ivThumb = ivThumb;
        this.tvName = tvName;
        this.ivSelected = ivSelected;
    }
}
