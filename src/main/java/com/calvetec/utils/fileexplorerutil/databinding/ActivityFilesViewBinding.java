/*
 * Gives an activity typed references to the views of the activity_files_view layout, each looked
 * up once by id. Both inflate overloads end in bind, which casts the root to LinearLayout and
 * hands it to the private constructor. The constructor fills every public field, and getRoot
 * returns the root for setContentView or for a parent.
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

/** References to the views of activity_files_view, with a LinearLayout root. */
public final class ActivityFilesViewBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot, typed as LinearLayout rather
   * than View.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final ImageView ivBack;
  @NonNull public final TextView tvHeading;
  @NonNull public final ImageView ivSelectAll;
  @NonNull public final ImageView ivSelectAll2;
  @NonNull public final ImageView selectorBack;
  @NonNull public final TextView tvSelector;
  @NonNull public final TextView llDelete;
  @NonNull public final TextView llSend;
  @NonNull public final TextView llShare;
  @NonNull public final LinearLayout llBottom;
  @NonNull public final LinearLayout llToolbar;
  @NonNull public final LinearLayout llSelector;
  @NonNull public final RecyclerView rvFiles;
  @NonNull public final ProgressBar progress;

  /**
   * Runs once per binding, so later code reads the fields instead of searching the view tree
   * again.
   */
  private ActivityFilesViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.ivBack);
    tvHeading = rootView.findViewById(R.id.tvHeading);
    ivSelectAll = rootView.findViewById(R.id.ivSelectAll);
    ivSelectAll2 = rootView.findViewById(R.id.ivSelectAll2);
    selectorBack = rootView.findViewById(R.id.selectorBack);
    tvSelector = rootView.findViewById(R.id.tvSelector);
    llDelete = rootView.findViewById(R.id.llDelete);
    llSend = rootView.findViewById(R.id.llSend);
    llShare = rootView.findViewById(R.id.llShare);
    llBottom = rootView.findViewById(R.id.llBottom);
    llToolbar = rootView.findViewById(R.id.llToolbar);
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
   * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
   * parent.
   */
  @NonNull
  public static ActivityFilesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so LayoutInflater can build layout params for the root. Attaching is
    // always left to the next step.
    View root = inflater.inflate(R.layout.activity_files_view, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilesViewBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a LinearLayout, as with a view inflated from a
    // different layout.
    return new ActivityFilesViewBinding((LinearLayout) rootView);
  }
}
