package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Binding for item_date_header: the day a group of files belongs to. */
public abstract class ItemDateHeaderBinding extends ItemCardBinding {
    @NonNull
    public final TextView tvDate;

    protected ItemDateHeaderBinding(Object bindingComponent, View root, TextView tvDate) {
        super(bindingComponent, root);
        this.tvDate = tvDate;
    }
}
