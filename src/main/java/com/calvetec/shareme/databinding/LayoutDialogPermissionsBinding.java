/*
 * Declares the view fields and the three bindable variables of the permission dialog layout. The
 * setters are left abstract so the implementing binding can mark each variable dirty and schedule
 * a rebind. The getters only hand back what the last setter stored, so they return null until a
 * setter has run. The inflate and bind methods go through the data binding library with its
 * default component.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.R;
import com.calvetec.shareme.fragment.PermissionsAllowClickListener;
import com.calvetec.shareme.fragment.TransferPermissionModel;

/**
 * Abstract binding for the layout_dialog_permissions layout, with the isSender, permission and
 * listener variables. The objects returned by inflate and bind are
 * LayoutDialogPermissionsBindingImpl, obtained through the mapper.
 */
public abstract class LayoutDialogPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final TextView bluetoothAllow;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView locationAllow;

  @NonNull
  public final TextView storageAllow;

  @NonNull
  public final TextView wifiAllow;

  @NonNull
  public final LinearLayout wifiRow;

  @Bindable
  protected Boolean mIsSender;

  @Bindable
  protected TransferPermissionModel mPermission;

  @Bindable
  protected PermissionsAllowClickListener mListener;

  /**
   * The subclass passes in the views it has already found, in this parameter order.
   * _localFieldCount goes straight to ViewDataBinding, and the subclass passes 0.
   */
  protected LayoutDialogPermissionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bluetoothAllow, ImageView ivClose, TextView locationAllow,
      TextView storageAllow, TextView wifiAllow, LinearLayout wifiRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothAllow = bluetoothAllow;
    this.ivClose = ivClose;
    this.locationAllow = locationAllow;
    this.storageAllow = storageAllow;
    this.wifiAllow = wifiAllow;
    this.wifiRow = wifiRow;
  }

  public abstract void setIsSender(@Nullable Boolean isSender);

  @Nullable
  public Boolean getIsSender() {
    return mIsSender;
  }

  public abstract void setPermission(@Nullable TransferPermissionModel permission);

  @Nullable
  public TransferPermissionModel getPermission() {
    return mPermission;
  }

  public abstract void setListener(@Nullable PermissionsAllowClickListener listener);

  @Nullable
  public PermissionsAllowClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static LayoutDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns its binding. The view is attached to root
    // only when attachToRoot is true.
    return ViewDataBinding.<LayoutDialogPermissionsBinding>inflateInternal(inflater, R.layout.layout_dialog_permissions, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutDialogPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds the returned root where it is
    // needed.
    return inflate(inflater, null, false);
  }

  public static LayoutDialogPermissionsBinding bind(@NonNull View view) {
    // bind returns a general ViewDataBinding, so this cast assumes view is the root of
    // layout_dialog_permissions.
    return (LayoutDialogPermissionsBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_dialog_permissions);
  }
}
