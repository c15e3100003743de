/*
 * Inflates the file selection layout and binds its ConstraintLayout root plus nineteen child
 * views. Among them are a TabLayout with a ViewPager2, search views built around an EditText and a
 * RecyclerView, a ProgressBar and several LinearLayout containers. inflate only builds the view
 * tree; bind resolves every view by ID and passes all of them to the private constructor. The
 * constructor needs all nineteen references, so if the tree lacks any of these IDs, bind throws
 * instead of leaving a field null.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.shareme.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySelectFilesBinding implements ViewBinding {
  /**
   * Holds the view given to bind and is returned by getRoot; bind casts it to ConstraintLayout
   * after every child lookup succeeds.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final ImageView animateImage;

  @NonNull
  public final TextView heading;

  /**
   * Declared as AppCompatImageView, while search is a plain ImageView. The view class in the
   * layout must match each declared type, because bind's implicit cast throws on a mismatch.
   */
  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Found under R.id.layout_home_navigator_container; the field name is that ID in camel case.
   */
  @NonNull
  public final AppBarLayout layoutHomeNavigatorContainer;

  @NonNull
  public final TextView nextLayoutButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout rlToolbar;

  @NonNull
  public final ImageView search;

  @NonNull
  public final AppCompatImageView searchBack;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final LinearLayout searchToolbar;

  @NonNull
  public final LinearLayout selectAd;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView selectedLayoutButton;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Found under R.id.view_pager, the snake-case form of this field's name.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters are positional, and many share a type, such as eight LinearLayouts and three
   * TextViews. The argument order in bind must match this list exactly, because swapping two
   * same-typed views would still compile.
   */
  private ActivitySelectFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull ImageView animateImage,
      @NonNull TextView heading, @NonNull AppCompatImageView ivBack,
      @NonNull AppBarLayout layoutHomeNavigatorContainer, @NonNull TextView nextLayoutButton,
      @NonNull ProgressBar progress, @NonNull LinearLayout rlToolbar, @NonNull ImageView search,
      @NonNull AppCompatImageView searchBack, @NonNull LinearLayout searchLayout,
      @NonNull RecyclerView searchRecycler, @NonNull EditText searchText,
      @NonNull LinearLayout searchToolbar, @NonNull LinearLayout selectAd,
      @NonNull LinearLayout selectLayout, @NonNull TextView selectedLayoutButton,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.animateImage = animateImage;
    this.heading = heading;
    this.ivBack = ivBack;
    this.layoutHomeNavigatorContainer = layoutHomeNavigatorContainer;
    this.nextLayoutButton = nextLayoutButton;
    this.progress = progress;
    this.rlToolbar = rlToolbar;
    this.search = search;
    this.searchBack = searchBack;
    this.searchLayout = searchLayout;
    this.searchRecycler = searchRecycler;
    this.searchText = searchText;
    this.searchToolbar = searchToolbar;
    this.selectAd = selectAd;
    this.selectLayout = selectLayout;
    this.selectedLayoutButton = selectedLayoutButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than parent. Attaching is
    // then done by addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectFilesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The nineteen lookups run in field order. If, say, searchText and viewPager are both missing,
    // the exception names R.id.searchText, because the block is left at the first null.
    missingId: {
      id = R.id.actionsContainer;
      LinearLayout actionsContainer = rootView.findViewById(id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.animateImage;
      ImageView animateImage = rootView.findViewById(id);
      if (animateImage == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = rootView.findViewById(id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // This is the one ID in the file spelled with underscores other than view_pager, so its
      // lookup name differs from the field name.
      id = R.id.layout_home_navigator_container;
      AppBarLayout layoutHomeNavigatorContainer = rootView.findViewById(id);
      if (layoutHomeNavigatorContainer == null) {
        break missingId;
      }

      id = R.id.nextLayoutButton;
      TextView nextLayoutButton = rootView.findViewById(id);
      if (nextLayoutButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rlToolbar;
      LinearLayout rlToolbar = rootView.findViewById(id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchBack;
      AppCompatImageView searchBack = rootView.findViewById(id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchRecycler;
      RecyclerView searchRecycler = rootView.findViewById(id);
      if (searchRecycler == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.searchToolbar;
      LinearLayout searchToolbar = rootView.findViewById(id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.selectAd;
      LinearLayout selectAd = rootView.findViewById(id);
      if (selectAd == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      LinearLayout selectLayout = rootView.findViewById(id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.selectedLayoutButton;
      TextView selectedLayoutButton = rootView.findViewById(id);
      if (selectedLayoutButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The arguments follow the constructor's
      // parameter order one to one.
      return new ActivitySelectFilesBinding((ConstraintLayout) rootView, actionsContainer,
          animateImage, heading, ivBack, layoutHomeNavigatorContainer, nextLayoutButton, progress,
          rlToolbar, search, searchBack, searchLayout, searchRecycler, searchText, searchToolbar,
          selectAd, selectLayout, selectedLayoutButton, tabLayout, viewPager);
    }
    // id still holds the ID whose lookup failed; getResourceName gives its "package:id/entry" name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
