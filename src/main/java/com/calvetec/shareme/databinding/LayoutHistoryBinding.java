/*
 * Gives typed access to the views of the layout_history layout. Either inflate overload loads that
 * layout and hands its root to bind, which finds each required child by ID, stops at the first one
 * absent and throws a NullPointerException naming it. Otherwise bind builds the instance through
 * the private constructor, whose final fields keep the binding tied to that one view tree.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LayoutHistoryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backHistory;

  @NonNull
  public final RecyclerView historyRecycler;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final LinearLayout noHistory;

  @NonNull
  public final ImageView noHistoryImage;

  @NonNull
  public final Toolbar profileToolBar;

  @NonNull
  public final ProgressBar progress;

  private LayoutHistoryBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ImageView backHistory, @NonNull RecyclerView historyRecycler,
      @NonNull TextView historyText, @NonNull LinearLayout noHistory,
      @NonNull ImageView noHistoryImage, @NonNull Toolbar profileToolBar,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backHistory = backHistory;
    this.historyRecycler = historyRecycler;
    this.historyText = historyText;
    this.noHistory = noHistory;
    this.noHistoryImage = noHistoryImage;
    this.profileToolBar = profileToolBar;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; with attach
    // false the call returns the inflated root, not the parent, and bind needs the root.
    View root = inflater.inflate(R.layout.layout_history, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view; if
    // historyText is absent, the three earlier views are found and the message names historyText.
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

      id = R.id.historyRecycler;
      RecyclerView historyRecycler = rootView.findViewById(id);
      if (historyRecycler == null) {
        break missingId;
      }

      id = R.id.historyText;
      TextView historyText = rootView.findViewById(id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.noHistory;
      LinearLayout noHistory = rootView.findViewById(id);
      if (noHistory == null) {
        break missingId;
      }

      id = R.id.noHistoryImage;
      ImageView noHistoryImage = rootView.findViewById(id);
      if (noHistoryImage == null) {
        break missingId;
      }

      id = R.id.profileToolBar;
      Toolbar profileToolBar = rootView.findViewById(id);
      if (profileToolBar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException.
      return new LayoutHistoryBinding((LinearLayout) rootView, appBar, backHistory, historyRecycler,
          historyText, noHistory, noHistoryImage, profileToolBar, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
