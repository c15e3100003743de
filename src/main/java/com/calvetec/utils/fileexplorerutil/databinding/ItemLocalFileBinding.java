package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/** Binding for item_local_file: a tile of the tiles row (its icon is set by the adapter). */
public abstract class ItemLocalFileBinding extends ItemCardBinding {
    @NonNull
    public final AppCompatImageView ivFile;
    @NonNull
    public final TextView tvName;

    protected ItemLocalFileBinding(Object bindingComponent, View root, AppCompatImageView ivFile, TextView tvName) {
        super(bindingComponent, root);
        this.ivFile = ivFile;
        this.tvName = tvName;
    }
}
