/*
 * Turns the three dialog variables into view state. Each setter stores its value, ORs its own bit
 * into mDirtyFlags and asks for a rebind. executeBindings later takes and clears the flags under
 * the lock and updates only the views whose inputs changed: row visibility from isSender, the four
 * Allow labels from the permission model, and the click handlers from the listener. The
 * constructor maps the seven views, tags the root and calls invalidateAll, so the first pass sets
 * everything.
 */
package com.calvetec.shareme.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.ItemTransferPermissionModel;
import com.calvetec.shareme.fragment.PermissionsAllowClickListener;
import com.calvetec.shareme.fragment.TransferPermissionModel;

/**
 * Binds the permission dialog: the Wi-Fi row shows for a sender only, each row's Allow control
 * reads "Allowed" and is disabled once its need is met, and a tap calls the listener.
 */
public class LayoutDialogPermissionsBindingImpl extends LayoutDialogPermissionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets its slot in the bindings array that mapBindings fills, with slot 0 being
        // the root. The casts in the private constructor read these same slots, so the table and
        // the casts must change together.
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.wifiRow, 2);
        sViewsWithIds.put(R.id.wifiAllow, 3);
        sViewsWithIds.put(R.id.bluetoothAllow, 4);
        sViewsWithIds.put(R.id.locationAllow, 5);
        sViewsWithIds.put(R.id.storageAllow, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutDialogPermissionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutDialogPermissionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields. Nothing here is observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag, which is how the library later finds the binding
        // of a view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set, and every mask in executeBindings includes it,
                // so each block runs on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.calvetec.shareme.BR.isSender == variableId) {
            setIsSender((java.lang.Boolean) variable);
        }
        else if (com.calvetec.shareme.BR.permission == variableId) {
            setPermission((TransferPermissionModel) variable);
        }
        else if (com.calvetec.shareme.BR.listener == variableId) {
            setListener((PermissionsAllowClickListener) variable);
        }
        else {
            variableSet = false;
        }
            // False tells the caller that the variable id does not belong to this layout.
            return variableSet;
    }

    @Override
    public void setIsSender(@Nullable Boolean IsSender) {
        this.mIsSender = IsSender;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.calvetec.shareme.BR.isSender);
        super.requestRebind();
    }

    /** Set again after every change of the same model, so each call marks it dirty. */
    @Override
    public void setPermission(@Nullable TransferPermissionModel Permission) {
        this.mPermission = Permission;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.calvetec.shareme.BR.permission);
        super.requestRebind();
    }

    @Override
    public void setListener(@Nullable PermissionsAllowClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.calvetec.shareme.BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter called while bindings
            // run sets a fresh bit for the following pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSender = mIsSender;
        TransferPermissionModel permission = mPermission;
        final PermissionsAllowClickListener listener = mListener;

        // 0x9 is the isSender bit plus the full-rebind bit. safeUnbox turns a null isSender into
        // false, so the Wi-Fi row stays hidden until true is set.
        if ((dirtyFlags & 0x9L) != 0) {
            this.wifiRow.setVisibility(androidx.databinding.ViewDataBinding.safeUnbox(isSender) ? View.VISIBLE : View.GONE);
        }
        // 0xa is the permission bit plus full rebind. With a null model, the labels keep whatever
        // they showed before.
        if ((dirtyFlags & 0xaL) != 0 && permission != null) {
            setGiven(this.wifiAllow, isGiven(permission.isWifiEnabled()));
            setGiven(this.bluetoothAllow, isGiven(permission.isBluetoothEnabled()));
            // Location counts as given only when both the location service item and the coarse
            // location item are present. For example, true and false leaves it on Allow and
            // enabled.
            setGiven(this.locationAllow, isGiven(permission.isLocationAvailable()) && isGiven(permission.isCoarseLocationEnabled()));
            setGiven(this.storageAllow, isGiven(permission.isStorageEnabled()));
        }
        // 0xc is the listener bit plus full rebind. A null listener removes all four click
        // handlers.
        if ((dirtyFlags & 0xcL) != 0) {
            this.wifiAllow.setOnClickListener(listener == null ? null : v -> listener.onWifiClick());
            this.bluetoothAllow.setOnClickListener(listener == null ? null : v -> listener.onBluetoothClick());
            this.locationAllow.setOnClickListener(listener == null ? null : v -> listener.onLocationClick());
            this.storageAllow.setOnClickListener(listener == null ? null : v -> listener.onStorageClick());
        }
    }

    private static boolean isGiven(@Nullable ItemTransferPermissionModel item) {
        // A missing item counts as not given.
        return item != null && item.getPresentStatus();
    }

    private static void setGiven(TextView allow, boolean given) {
        // Given true shows R.string.allowed and disables the control so it cannot be tapped again.
        // Given false shows R.string.allow and enables it.
        allow.setText(given ? R.string.allowed : R.string.allow);
        allow.setEnabled(!given);
    }
    // dirty flag: bit 0 (0x1L) isSender, bit 1 (0x2L) permission, bit 2 (0x4L) listener,
    // bit 3 (0x8L) full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
