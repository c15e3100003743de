/*
 * Gives typed access to the views of the select-video layout, whose root is a LinearLayout.
 * inflate inflates the layout detached, optionally adds it to a parent, and passes the root to
 * bind. bind searches under that root for twelve child views, including image and video filters,
 * folder labels and a no-result panel with its icon and text. It creates an instance only if all
 * twelve are present and otherwise throws, naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutSelectVideoBinding implements ViewBinding {
  /**
   * Root view; bind casts it to LinearLayout only after the twelve lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView imageAll;

  @NonNull
  public final LinearLayout imageFilter;

  @NonNull
  public final TextView imageFolder;

  @NonNull
  public final LinearLayout noResult;

  @NonNull
  public final AppCompatImageView noResultIcon;

  @NonNull
  public final AppCompatTextView noResultText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView videoAll;

  @NonNull
  public final LinearLayout videoFilter;

  @NonNull
  public final TextView videoFolder;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final RecyclerView videoRecycler;

  /**
   * Private, so every instance comes from bind, with all thirteen references already checked for
   * null.
   */
  private LayoutSelectVideoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView imageAll, @NonNull LinearLayout imageFilter,
      @NonNull TextView imageFolder, @NonNull LinearLayout noResult,
      @NonNull AppCompatImageView noResultIcon, @NonNull AppCompatTextView noResultText,
      @NonNull ProgressBar progress, @NonNull TextView videoAll, @NonNull LinearLayout videoFilter,
      @NonNull TextView videoFolder, @NonNull RelativeLayout videoLayout,
      @NonNull RecyclerView videoRecycler) {
    this.rootView = rootView;
    this.imageAll = imageAll;
    this.imageFilter = imageFilter;
    this.imageFolder = imageFolder;
    this.noResult = noResult;
    this.noResultIcon = noResultIcon;
    this.noResultText = noResultText;
    this.progress = progress;
    this.videoAll = videoAll;
    this.videoFilter = videoFilter;
    this.videoFolder = videoFolder;
    this.videoLayout = videoLayout;
    this.videoRecycler = videoRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root keeps no layout parameters from a container until the caller
   * attaches getRoot.
   */
  @NonNull
  public static LayoutSelectVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root rather than parent; when
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.layout_select_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's own root, because it is cast directly; for example, passing the
   * layout's parent would either bind that parent as the root or fail the cast.
   */
  @NonNull
  public static LayoutSelectVideoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // Ids follow two spellings, camel case such as imageAll and underscored such as
      // image_folder; both map to camel-case fields, so renaming an id in the layout changes which
      // R.id name this line needs.
      id = R.id.imageAll;
      AppCompatTextView imageAll = rootView.findViewById(id);
      if (imageAll == null) {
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

      // noResult and progress share their ids with the select-music binding; because the lookup
      // stays inside rootView's subtree, each binding resolves its own view.
      id = R.id.noResult;
      LinearLayout noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.noResultIcon;
      AppCompatImageView noResultIcon = rootView.findViewById(id);
      if (noResultIcon == null) {
        break missingId;
      }

      id = R.id.noResultText;
      AppCompatTextView noResultText = rootView.findViewById(id);
      if (noResultText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // video_all is declared as a TextView here, while imageAll is an AppCompatTextView; the
      // declared type only has to match the view class the layout actually uses.
      id = R.id.video_all;
      TextView videoAll = rootView.findViewById(id);
      if (videoAll == null) {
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

      id = R.id.videoLayout;
      RelativeLayout videoLayout = rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.videoRecycler;
      RecyclerView videoRecycler = rootView.findViewById(id);
      if (videoRecycler == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null.
      return new LayoutSelectVideoBinding((LinearLayout) rootView, imageAll, imageFilter,
          imageFolder, noResult, noResultIcon, noResultText, progress, videoAll, videoFilter,
          videoFolder, videoLayout, videoRecycler);
    }
    // id still holds the failing lookup's id; for example, a missing videoRecycler would produce
    // "Missing required view with ID: <package>:id/videoRecycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
