/*
 * Inflates the receive history layout and exposes its ConstraintLayout root plus six child views
 * as final fields: an AppBarLayout, an ImageView, a TextView, a Toolbar, a TabLayout and a
 * ViewPager2. The inflate overloads delegate to bind, which finds each view by ID and builds the
 * binding only once all six are present. Otherwise it throws with the name of the first missing
 * ID.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityReceiveHistoryBinding implements ViewBinding {
  /**
   * Set from the view given to bind and returned by getRoot; that view must be a ConstraintLayout
   * or the cast in bind fails.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backHistory;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final Toolbar profileToolBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 vpHistory;

  private ActivityReceiveHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView backHistory, @NonNull TextView historyText,
      @NonNull Toolbar profileToolBar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 vpHistory) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backHistory = backHistory;
    this.historyText = historyText;
    this.profileToolBar = profileToolBar;
    this.tabLayout = tabLayout;
    this.vpHistory = vpHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReceiveHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReceiveHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because inflating with true would return
    // parent instead of the layout root. The root is attached with addView afterwards, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_receive_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReceiveHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups follow field order, so if both tabLayout and vpHistory are missing, the message
    // names R.id.tabLayout, the earlier one.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backHistory;
      ImageView backHistory = rootView.findViewById(id);
      if (backHistory == null) {
        break missingId;
      }

      id = R.id.historyText;
      TextView historyText = rootView.findViewById(id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.profileToolBar;
      Toolbar profileToolBar = rootView.findViewById(id);
      if (profileToolBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vpHistory;
      ViewPager2 vpHistory = rootView.findViewById(id);
      if (vpHistory == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null; the root is cast to ConstraintLayout
      // only at this point.
      return new ActivityReceiveHistoryBinding((ConstraintLayout) rootView, appBar, backHistory,
          historyText, profileToolBar, tabLayout, vpHistory);
    }
    // id holds the last ID tried, which is the one whose lookup returned null, so its resource
    // name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
