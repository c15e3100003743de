/*
 * Declares the icon, name, size and selection views of an apk row on top of the shared card
 * binding, which owns the row's variables and rebind cycle. ItemAppBindingImpl finds these views
 * by id and fills them in bindCard.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Binding for item_app: an apk file's app icon, name, size and selection mark. */
public abstract class ItemAppBinding extends ItemCardBinding {
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSize;
    @NonNull
    public final ImageView ivSelected;

    /**
     * The views arrive already found, so this class never searches the root itself.
     */
    protected ItemAppBinding(Object bindingComponent, View root, ImageView ivIcon, TextView tvName, TextView tvSize,
                             ImageView ivSelected) {
        super(bindingComponent, root);
        this.ivIcon = ivIcon;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.ivSelected = ivSelected;
    }
}
