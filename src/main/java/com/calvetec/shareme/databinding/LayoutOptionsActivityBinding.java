/*
 * Binds the options-activity layout by finding fifteen child views under a CoordinatorLayout root
 * and exposing them as final fields. Both inflate overloads inflate the layout resource and end in
 * bind, and callers that already hold a view can call bind directly. bind looks up each id in a
 * fixed order. It either returns an instance with every field filled or throws on the first id it
 * cannot find, so no built binding holds a null view.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LayoutOptionsActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView animateImage;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FragmentContainerView fragmentOptions;

  @NonNull
  public final LinearLayout imageFilter;

  @NonNull
  public final TextView imageFolder;

  @NonNull
  public final TextView imageNothing;

  @NonNull
  public final TextView musicAlbum;

  @NonNull
  public final TextView musicArtist;

  @NonNull
  public final LinearLayout musicFilter;

  @NonNull
  public final TextView musicFolder;

  @NonNull
  public final TextView musicNothing;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout videoFilter;

  @NonNull
  public final TextView videoFolder;

  @NonNull
  public final TextView videoNothing;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private LayoutOptionsActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView animateImage, @NonNull AppBarLayout appBar,
      @NonNull FragmentContainerView fragmentOptions, @NonNull LinearLayout imageFilter,
      @NonNull TextView imageFolder, @NonNull TextView imageNothing, @NonNull TextView musicAlbum,
      @NonNull TextView musicArtist, @NonNull LinearLayout musicFilter, @NonNull TextView musicFolder,
      @NonNull TextView musicNothing, @NonNull Toolbar toolbar, @NonNull LinearLayout videoFilter,
      @NonNull TextView videoFolder, @NonNull TextView videoNothing) {
    this.rootView = rootView;
    this.animateImage = animateImage;
    this.appBar = appBar;
    this.fragmentOptions = fragmentOptions;
    this.imageFilter = imageFilter;
    this.imageFolder = imageFolder;
    this.imageNothing = imageNothing;
    this.musicAlbum = musicAlbum;
    this.musicArtist = musicArtist;
    this.musicFilter = musicFilter;
    this.musicFolder = musicFolder;
    this.musicNothing = musicNothing;
    this.toolbar = toolbar;
    this.videoFilter = videoFilter;
    this.videoFolder = videoFolder;
    this.videoNothing = videoNothing;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view that was passed to bind, cast to CoordinatorLayout. It is not one of the
    // named children.
    return rootView;
  }

  @NonNull
  public static LayoutOptionsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOptionsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so the result is the layout's own root, which bind
    // needs. The parent, when given, still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_options_activity, parent, false);
    // Attaching is done by hand here. Passing attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOptionsActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds the id that was not found. For example, if image_folder is absent, id equals
    // R.id.image_folder at the break.
    missingId: {
      // Lookups stop at the first miss, so only the earliest absent view in this order is reported
      // even when several are missing.
      id = R.id.animateImage;
      ImageView animateImage = rootView.findViewById(id);
      if (animateImage == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment_options;
      FragmentContainerView fragmentOptions = rootView.findViewById(id);
      if (fragmentOptions == null) {
        break missingId;
      }

      id = R.id.imageFilter;
      LinearLayout imageFilter = rootView.findViewById(id);
      if (imageFilter == null) {
        break missingId;
      }

      id = R.id.image_folder;
      TextView imageFolder = rootView.findViewById(id);
      if (imageFolder == null) {
        break missingId;
      }

      id = R.id.image_nothing;
      TextView imageNothing = rootView.findViewById(id);
      if (imageNothing == null) {
        break missingId;
      }

      id = R.id.music_album;
      TextView musicAlbum = rootView.findViewById(id);
      if (musicAlbum == null) {
        break missingId;
      }

      id = R.id.music_artist;
      TextView musicArtist = rootView.findViewById(id);
      if (musicArtist == null) {
        break missingId;
      }

      id = R.id.musicFilter;
      LinearLayout musicFilter = rootView.findViewById(id);
      if (musicFilter == null) {
        break missingId;
      }

      id = R.id.music_folder;
      TextView musicFolder = rootView.findViewById(id);
      if (musicFolder == null) {
        break missingId;
      }

      id = R.id.music_nothing;
      TextView musicNothing = rootView.findViewById(id);
      if (musicNothing == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoFilter;
      LinearLayout videoFilter = rootView.findViewById(id);
      if (videoFilter == null) {
        break missingId;
      }

      id = R.id.video_folder;
      TextView videoFolder = rootView.findViewById(id);
      if (videoFolder == null) {
        break missingId;
      }

      id = R.id.video_nothing;
      TextView videoNothing = rootView.findViewById(id);
      if (videoNothing == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here, after all lookups have succeeded.
      return new LayoutOptionsActivityBinding((CoordinatorLayout) rootView, animateImage, appBar,
          fragmentOptions, imageFilter, imageFolder, imageNothing, musicAlbum, musicArtist,
          musicFilter, musicFolder, musicNothing, toolbar, videoFilter, videoFolder, videoNothing);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
