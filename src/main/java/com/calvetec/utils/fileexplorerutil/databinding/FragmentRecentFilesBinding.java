/*
 * Caches the views of the fragment_recent_files layout. The one-argument inflate delegates to the
 * three-argument one, which inflates detached, optionally adds the root to parent, and calls bind.
 * bind casts the root to LinearLayout, and the constructor resolves every field by id in one pass.
 * Callers then read the public fields and use getRoot as the fragment's view.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.utils.fileexplorerutil.R;

/** References to the views of fragment_recent_files, with a LinearLayout root. */
public final class FragmentRecentFilesBinding implements ViewBinding {
  /**
   * The root the layout inflates to, exposed only through getRoot.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout llPermissions;
  @NonNull public final LinearLayout noPermissionAd;
  @NonNull public final TextView tvAllow;
  @NonNull public final ImageView selectorBack;
  @NonNull public final TextView tvSelector;
  @NonNull public final TextView llDelete;
  @NonNull public final TextView llSend;
  @NonNull public final TextView llShare;
  @NonNull public final LinearLayout llBottom;
  @NonNull public final LinearLayout llSelector;
  @NonNull public final RecyclerView rvFiles;
  @NonNull public final ProgressBar progress;

  /**
   * Private, so a binding is built only by bind, which does the cast first.
   */
  private FragmentRecentFilesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    llPermissions = rootView.findViewById(R.id.llPermissions);
    noPermissionAd = rootView.findViewById(R.id.noPermissionAd);
    tvAllow = rootView.findViewById(R.id.tvAllow);
    selectorBack = rootView.findViewById(R.id.selectorBack);
    tvSelector = rootView.findViewById(R.id.tvSelector);
    llDelete = rootView.findViewById(R.id.llDelete);
    llSend = rootView.findViewById(R.id.llSend);
    llShare = rootView.findViewById(R.id.llShare);
    llBottom = rootView.findViewById(R.id.llBottom);
    llSelector = rootView.findViewById(R.id.llSelector);
    rvFiles = rootView.findViewById(R.id.rvFiles);
    progress = rootView.findViewById(R.id.progress);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot build layout params for the root, so its layout_
   * attributes go unused until it is added somewhere.
   */
  @NonNull
  public static FragmentRecentFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The root is added by hand
    // below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_recent_files, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecentFilesBinding bind(@NonNull View rootView) {
    return new FragmentRecentFilesBinding((LinearLayout) rootView);
  }
}
