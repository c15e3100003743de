/*
 * Gives typed access to the views of the select-file layout, whose root is a LinearLayout. Both
 * inflate methods end in bind, which can also be called directly on a view tree that is already
 * inflated. bind looks up each of the sixteen child views by id under the given root. Only when
 * every lookup succeeds does it build an instance, whose public final fields hold the results;
 * otherwise it throws before any instance exists.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

public final class LayoutSelectFileBinding implements ViewBinding {
  /**
   * Top-level view of the layout. bind casts the view it receives to LinearLayout only after every
   * lookup succeeds, so a root of another type fails with a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout documentContainer;

  @NonNull
  public final TextView documentCount;

  @NonNull
  public final LinearLayout ebookContainer;

  @NonNull
  public final TextView ebookCount;

  @NonNull
  public final LinearLayout filesContainer;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final AppCompatImageView homeImage;

  @NonNull
  public final ImageView homeMenu;

  @NonNull
  public final LinearLayout homeStorage;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final RecyclerView pathRecycler;

  @NonNull
  public final TextView spaceDen;

  @NonNull
  public final TextView spaceNum;

  @NonNull
  public final LinearLayout zipContainer;

  @NonNull
  public final TextView zipCount;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutSelectFileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout documentContainer, @NonNull TextView documentCount,
      @NonNull LinearLayout ebookContainer, @NonNull TextView ebookCount,
      @NonNull LinearLayout filesContainer, @NonNull RecyclerView filesRecycler,
      @NonNull AppCompatImageView homeImage, @NonNull ImageView homeMenu,
      @NonNull LinearLayout homeStorage, @NonNull LinearLayout listContainer,
      @NonNull ProgressBar pBar, @NonNull RecyclerView pathRecycler, @NonNull TextView spaceDen,
      @NonNull TextView spaceNum, @NonNull LinearLayout zipContainer, @NonNull TextView zipCount) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.documentCount = documentCount;
    this.ebookContainer = ebookContainer;
    this.ebookCount = ebookCount;
    this.filesContainer = filesContainer;
    this.filesRecycler = filesRecycler;
    this.homeImage = homeImage;
    this.homeMenu = homeMenu;
    this.homeStorage = homeStorage;
    this.listContainer = listContainer;
    this.pBar = pBar;
    this.pathRecycler = pathRecycler;
    this.spaceDen = spaceDen;
    this.spaceNum = spaceNum;
    this.zipContainer = zipContainer;
    this.zipCount = zipCount;
  }

  /**
   * Returns the exact view that was passed to bind; this is the node to attach or display, and the
   * public fields were all found under it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached; the caller must attach getRoot itself.
   */
  @NonNull
  public static LayoutSelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build layout parameters for the root even when it is not attached. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static LayoutSelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // the view bind must search and cast; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_select_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root itself, because the cast below applies to it directly;
   * passing a containing ViewGroup binds the wrong root or fails the cast. For example, if
   * documentCount were absent, id would still hold R.id.documentCount when the block is left, and
   * the message would read "Missing required view with ID: <package>:id/documentCount".
   */
  @NonNull
  public static LayoutSelectFileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // The order of the lookups decides which view is reported when several are missing; fixing
      // one can expose the next.
      id = R.id.documentContainer;
      LinearLayout documentContainer = rootView.findViewById(id);
      if (documentContainer == null) {
        break missingId;
      }

      id = R.id.documentCount;
      TextView documentCount = rootView.findViewById(id);
      if (documentCount == null) {
        break missingId;
      }

      id = R.id.ebookContainer;
      LinearLayout ebookContainer = rootView.findViewById(id);
      if (ebookContainer == null) {
        break missingId;
      }

      id = R.id.ebookCount;
      TextView ebookCount = rootView.findViewById(id);
      if (ebookCount == null) {
        break missingId;
      }

      id = R.id.filesContainer;
      LinearLayout filesContainer = rootView.findViewById(id);
      if (filesContainer == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = rootView.findViewById(id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.homeImage;
      AppCompatImageView homeImage = rootView.findViewById(id);
      if (homeImage == null) {
        break missingId;
      }

      id = R.id.homeMenu;
      ImageView homeMenu = rootView.findViewById(id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.homeStorage;
      LinearLayout homeStorage = rootView.findViewById(id);
      if (homeStorage == null) {
        break missingId;
      }

      id = R.id.listContainer;
      LinearLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = rootView.findViewById(id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.pathRecycler;
      RecyclerView pathRecycler = rootView.findViewById(id);
      if (pathRecycler == null) {
        break missingId;
      }

      id = R.id.spaceDen;
      TextView spaceDen = rootView.findViewById(id);
      if (spaceDen == null) {
        break missingId;
      }

      id = R.id.spaceNum;
      TextView spaceNum = rootView.findViewById(id);
      if (spaceNum == null) {
        break missingId;
      }

      id = R.id.zipContainer;
      LinearLayout zipContainer = rootView.findViewById(id);
      if (zipContainer == null) {
        break missingId;
      }

      id = R.id.zipCount;
      TextView zipCount = rootView.findViewById(id);
      if (zipCount == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, which is what backs the @NonNull
      // annotation on every field.
      return new LayoutSelectFileBinding((LinearLayout) rootView, documentContainer, documentCount,
          ebookContainer, ebookCount, filesContainer, filesRecycler, homeImage, homeMenu,
          homeStorage, listContainer, pBar, pathRecycler, spaceDen, spaceNum, zipContainer,
          zipCount);
    }
    // id holds the resource id of the lookup that failed; getResourceName turns it into the
    // package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, means no field of a returned instance can later turn out to be
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
