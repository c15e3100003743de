/*
 * Holds typed references to the views of the fragment_all_content_share layout. Either inflate
 * method hands the inflated root to bind, which looks up each required view by id and fails with
 * the name of the first one missing. The constructor is reached only through bind, so every field
 * is non-null once an instance exists.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.calvetec.shareme.R;

/**
 * Typed references for fragment_all_content_share: the ad slot, the shimmer shown while scanning and
 * the folder list.
 */
public final class FragmentAllContentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final ShimmerFrameLayout progress;

  @NonNull
  public final RecyclerView rcFolderTable;

  private FragmentAllContentShareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adView, @NonNull ShimmerFrameLayout progress, @NonNull RecyclerView rcFolderTable) {
    this.rootView = rootView;
    this.adView = adView;
    this.progress = progress;
    this.rcFolderTable = rcFolderTable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllContentShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllContentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because an attaching inflate returns the parent
    // instead of the layout's root. The root is added by hand below, so bind still gets the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_all_content_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllContentShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the lookups in order, and a break leaves id holding the first id not
    // found. For example, it holds R.id.progress when adView exists but progress does not.
    missingId: {
      id = R.id.adView;
      LinearLayout adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.progress;
      ShimmerFrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rcFolderTable;
      RecyclerView rcFolderTable = rootView.findViewById(id);
      if (rcFolderTable == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's root LinearLayout; any other view type
      // throws ClassCastException.
      return new FragmentAllContentShareBinding((LinearLayout) rootView, adView, progress, rcFolderTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
