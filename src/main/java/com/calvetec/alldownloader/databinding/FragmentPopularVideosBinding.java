/*
 * View binding for a layout rooted in a LinearLayout, holding a RecyclerView, a
 * HorizontalScrollView with an inner LinearLayout, and a TextView. Either inflate overload ends in
 * bind, which looks up the four views by id in a fixed order and builds the binding only when all
 * of them exist. Otherwise it throws, naming the first id it could not find.
 */
package com.calvetec.alldownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.calvetec.alldownloader.R;

/**
 * Binds layout fragment_popular_videos: the popular videos section of the home screen.
 */
public final class FragmentPopularVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPosts;

  @NonNull
  public final HorizontalScrollView shimmerScrollView;

  @NonNull
  public final LinearLayout shimmerView1;

  @NonNull
  public final TextView viewAll;

  private FragmentPopularVideosBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPosts, @NonNull HorizontalScrollView shimmerScrollView, @NonNull LinearLayout shimmerView1, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.rvPosts = rvPosts;
    this.shimmerScrollView = shimmerScrollView;
    this.shimmerView1 = shimmerView1;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the parent only supplies layout params; attaching happens
    // through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_popular_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularVideosBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view
    int id;
    missingId: {
      id = R.id.rvPosts;
      RecyclerView rvPosts = rootView.findViewById(id);
      if (rvPosts == null) {
        break missingId;
      }

      id = R.id.shimmer_scroll_view;
      HorizontalScrollView shimmerScrollView = rootView.findViewById(id);
      if (shimmerScrollView == null) {
        break missingId;
      }

      id = R.id.shimmerView1;
      LinearLayout shimmerView1 = rootView.findViewById(id);
      if (shimmerView1 == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAll = rootView.findViewById(id);
      if (viewAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPopularVideosBinding((LinearLayout) rootView, rvPosts, shimmerScrollView, shimmerView1, viewAll);
    }
    // getResourceName gives the full name, for example package:id/viewAll when only viewAll is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
