package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

/** Binding for item_fragment_local_files, the tiles row; its LocalFilesView fills itself. */
public abstract class ItemFragmentLocalFilesBinding extends ItemCardBinding {
    protected ItemFragmentLocalFilesBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
