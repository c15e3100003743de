/*
 * Gives typed access to the views of the select-music layout, whose root is a LinearLayout. Both
 * inflate methods end in bind, which can also be called directly on an existing view tree. bind
 * looks up ten child views by id beneath the root. It returns an instance only when all ten are
 * present, so every public field is non-null; the first missing view ends the search with an
 * exception that names its id.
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

public final class LayoutSelectMusicBinding implements ViewBinding {
  /**
   * Root that bind casts to LinearLayout after all lookups pass; a root of another type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView musicAlbum;

  @NonNull
  public final TextView musicAll;

  @NonNull
  public final TextView musicArtist;

  @NonNull
  public final LinearLayout musicFilter;

  @NonNull
  public final TextView musicFolder;

  @NonNull
  public final RelativeLayout musicLayout;

  @NonNull
  public final RecyclerView musicRecycler;

  @NonNull
  public final LinearLayout noResult;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView text;

  /**
   * Private, so instances can be built only by bind after its null checks.
   */
  private LayoutSelectMusicBinding(@NonNull LinearLayout rootView, @NonNull TextView musicAlbum,
      @NonNull TextView musicAll, @NonNull TextView musicArtist,
      @NonNull LinearLayout musicFilter, @NonNull TextView musicFolder,
      @NonNull RelativeLayout musicLayout, @NonNull RecyclerView musicRecycler,
      @NonNull LinearLayout noResult, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.musicAlbum = musicAlbum;
    this.musicAll = musicAll;
    this.musicArtist = musicArtist;
    this.musicFilter = musicFilter;
    this.musicFolder = musicFolder;
    this.musicLayout = musicLayout;
    this.musicRecycler = musicRecycler;
    this.noResult = noResult;
    this.progress = progress;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and then added to parent only if attachToParent is true; in that
   * case parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutSelectMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the layout's own root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.layout_select_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root itself, since the cast at the end applies to it directly
   * rather than to a descendant.
   */
  @NonNull
  public static LayoutSelectMusicBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and is reported by its resource name.
    int id;
    missingId: {
      // Field names are camel-cased from the ids, so R.id.music_album becomes musicAlbum, while
      // ids such as musicFilter keep their spelling.
      id = R.id.music_album;
      TextView musicAlbum = rootView.findViewById(id);
      if (musicAlbum == null) {
        break missingId;
      }

      id = R.id.music_all;
      TextView musicAll = rootView.findViewById(id);
      if (musicAll == null) {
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

      id = R.id.musicLayout;
      RelativeLayout musicLayout = rootView.findViewById(id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.musicRecycler;
      RecyclerView musicRecycler = rootView.findViewById(id);
      if (musicRecycler == null) {
        break missingId;
      }

      // R.id.noResult and R.id.progress are also looked up by the select-video binding; the search
      // is confined to rootView's subtree, so each binding finds its own copy.
      id = R.id.noResult;
      LinearLayout noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // A generic id such as text resolves to whichever matching view findViewById reaches under
      // this root, so it must stay unambiguous within this layout.
      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Only reached when all ten lookups succeeded.
      return new LayoutSelectMusicBinding((LinearLayout) rootView, musicAlbum, musicAll,
          musicArtist, musicFilter, musicFolder, musicLayout, musicRecycler, noResult, progress,
          text);
    }
    // id is left at the failing lookup's resource id; for example, a missing music_folder view
    // would be reported as "<package>:id/music_folder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
