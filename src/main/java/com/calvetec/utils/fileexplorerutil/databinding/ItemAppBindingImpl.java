/*
 * Fills an apk row from the card's Shareable: the name, the readable size, the archive's own icon
 * when the package can be parsed, and the selection mark. It then wires the row's clicks through
 * the base class.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calvetec.utils.fileexplorerutil.R;
import com.calvetec.utils.fileexplorerutil.model.Shareable;
import com.calvetec.utils.fileexplorerutil.utils.FileUtils;

public class ItemAppBindingImpl extends ItemAppBinding {
    public ItemAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, root.findViewById(R.id.ivIcon), root.findViewById(R.id.tvName),
                root.findViewById(R.id.tvSize), root.findViewById(R.id.ivSelected));
        // Runs after the base constructor cleared the root's tag, so the tag ends up holding this
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bindCard() {
        Shareable shareable = mCard != null ? mCard.getShareable() : null;
        // Header or tile cards carry no Shareable, and the row then keeps whatever it showed
        // before.
        if (shareable == null) return;
        tvName.setText(shareable.friendlyName);
        tvSize.setText(FileUtils.getReadableFileSize(shareable.size));
        PackageManager pm = getRoot().getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(shareable.path, 0);
        ApplicationInfo app = info != null ? info.applicationInfo : null;
        if (app != null) {
            // Points the info at the archive file so loadIcon reads the icon from it.
            // getPackageArchiveInfo returns null for a file it cannot parse, which falls to the
            // generic icon below.
            app.sourceDir = shareable.path;
            app.publicSourceDir = shareable.path;
            ivIcon.setImageDrawable(app.loadIcon(pm));
        } else {
            ivIcon.setImageResource(R.drawable.ic_local_apps);
        }
        // Shows the mark only in edit mode. A selected file outside edit mode gets GONE.
        ivSelected.setVisibility(mEditMode && shareable.isSelected ? View.VISIBLE : View.GONE);
        bindClicks();
    }
}
