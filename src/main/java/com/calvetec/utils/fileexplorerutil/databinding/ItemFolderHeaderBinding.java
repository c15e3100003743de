package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Binding for item_folder_header: a folder's name, and in edit mode a mark that selects its files. */
public abstract class ItemFolderHeaderBinding extends ItemCardBinding {
    @NonNull
    public final TextView tvFolderName;
    @NonNull
    public final ImageView ivSelect;

    protected ItemFolderHeaderBinding(Object bindingComponent, View root, TextView tvFolderName, ImageView ivSelect) {
        super(bindingComponent, root);
        this.tvFolderName = tvFolderName;
        this.ivSelect = ivSelect;
    }
}
