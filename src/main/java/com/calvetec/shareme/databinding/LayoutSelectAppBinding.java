/*
 * Binds the app-selection layout by finding its child views under a LinearLayout root, including
 * one included header that gets its own nested binding. The inflate overloads build the layout
 * from its resource and pass the root to bind. bind checks each id in order, and for the header it
 * builds LayoutAppsHeaderBinding from the found view before going on. Any missing id aborts with
 * an exception naming it, so a returned binding has every field set.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutSelectAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appFilter;

  /**
   * Holds the nested binding for the included header rather than a view, so callers reach the
   * header's children through it.
   */
  @NonNull
  public final LayoutAppsHeaderBinding appHeader;

  @NonNull
  public final RelativeLayout appLayout;

  @NonNull
  public final RecyclerView appsRecycler;

  @NonNull
  public final TextView installed;

  @NonNull
  public final LinearLayout noResult;

  @NonNull
  public final TextView notInstalled;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView text;

  private LayoutSelectAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appFilter,
      @NonNull LayoutAppsHeaderBinding appHeader, @NonNull RelativeLayout appLayout,
      @NonNull RecyclerView appsRecycler, @NonNull TextView installed,
      @NonNull LinearLayout noResult, @NonNull TextView notInstalled, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.appFilter = appFilter;
    this.appHeader = appHeader;
    this.appLayout = appLayout;
    this.appsRecycler = appsRecycler;
    this.installed = installed;
    this.noResult = noResult;
    this.notInstalled = notInstalled;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is not yet in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off so the returned view is this layout's root, which bind requires. A given
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_select_app, parent, false);
    // Attaching manually needs a non-null parent; with a null parent and attachToParent true,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectAppBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the missing id. For example, a missing
    // R.id.progress is what the error message reports.
    missingId: {
      id = R.id.appFilter;
      LinearLayout appFilter = rootView.findViewById(id);
      if (appFilter == null) {
        break missingId;
      }

      id = R.id.appHeader;
      // Found as a plain View because only its presence matters here; its inner views are resolved
      // by the header's own bind.
      View appHeader = rootView.findViewById(id);
      if (appHeader == null) {
        break missingId;
      }
      // Built as soon as the header is found, before the remaining lookups, so any failure inside
      // the header binding surfaces ahead of later missing ids.
      LayoutAppsHeaderBinding binding_appHeader = LayoutAppsHeaderBinding.bind(appHeader);

      id = R.id.appLayout;
      RelativeLayout appLayout = rootView.findViewById(id);
      if (appLayout == null) {
        break missingId;
      }

      id = R.id.appsRecycler;
      RecyclerView appsRecycler = rootView.findViewById(id);
      if (appsRecycler == null) {
        break missingId;
      }

      id = R.id.installed;
      TextView installed = rootView.findViewById(id);
      if (installed == null) {
        break missingId;
      }

      id = R.id.noResult;
      LinearLayout noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.not_installed;
      TextView notInstalled = rootView.findViewById(id);
      if (notInstalled == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check; a root of any other type throws
      // ClassCastException here.
      return new LayoutSelectAppBinding((LinearLayout) rootView, appFilter, binding_appHeader,
          appLayout, appsRecycler, installed, noResult, notInstalled, progress, text);
    }
    // Maps the numeric id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
