/*
 * Inflates the web screen layout and binds its RelativeLayout root to six children: an
 * AppBarLayout, a TextView, an ImageView, a ProgressBar, a Toolbar and an AdvancedWebView from the
 * im.delight library. inflate delegates to bind. bind resolves the six IDs in order and builds the
 * binding only when all of them are present.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.google.android.material.appbar.AppBarLayout;

import im.delight.android.webview.AdvancedWebView;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.app_bar; the field name is that ID in camel case.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final ImageView homeButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The layout's view under R.id.webview must be an AdvancedWebView or a subclass, because bind's
   * implicit cast throws on any other WebView class.
   */
  @NonNull
  public final AdvancedWebView webview;

  private ActivityWebBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView appTitle, @NonNull ImageView homeButton, @NonNull ProgressBar progress,
      @NonNull Toolbar toolbar, @NonNull AdvancedWebView webview) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appTitle = appTitle;
    this.homeButton = homeButton;
    this.progress = progress;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root instead of parent. A
    // requested attach happens through addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // The first null lookup in this order leaves the block, and only that ID is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appTitle;
      TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.homeButton;
      ImageView homeButton = rootView.findViewById(id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      AdvancedWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all six lookups succeed, so a missing child is
      // reported before a wrong root class would be.
      return new ActivityWebBinding((RelativeLayout) rootView, appBar, appTitle, homeButton,
          progress, toolbar, webview);
    }
    // id holds the failed lookup's ID, and getResourceName gives the readable "package:id/entry"
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
