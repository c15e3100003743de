package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.R;

/**
 * Abstract binding for the layout_empty layout (the empty row shown when a list has nothing); it has no variables. The objects returned by
 * inflate and bind are LayoutEmptyBindingImpl, obtained through the mapper.
 */
public abstract class LayoutEmptyBinding extends ViewDataBinding {
  protected LayoutEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutEmptyBinding>inflateInternal(inflater, R.layout.layout_empty, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutEmptyBinding bind(@NonNull View view) {
    return (LayoutEmptyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_empty);
  }
}
