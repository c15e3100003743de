/*
 * Binds the layout_me_group_list layout, whose root is a ScrollView, to typed fields. inflate
 * loads the layout and passes its root to bind, which looks up each required child by ID and
 * throws a NullPointerException naming the first one absent. profileLayout is not looked up: it is
 * the root itself, so profileLayout and getRoot() return the same object.
 */
package com.calvetec.shareme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutMeGroupListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final TextView device;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final CircleImageView ivSelectedAvatar;

  @NonNull
  public final RecyclerView meRecycler;

  @NonNull
  public final LinearLayout profileAd;

  /**
   * This is the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ScrollView profileLayout;

  @NonNull
  public final View view3;

  private LayoutMeGroupListBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout actionsContainer, @NonNull TextView device, @NonNull ImageView edit,
      @NonNull CircleImageView ivSelectedAvatar, @NonNull RecyclerView meRecycler,
      @NonNull LinearLayout profileAd, @NonNull ScrollView profileLayout, @NonNull View view3) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.device = device;
    this.edit = edit;
    this.ivSelectedAvatar = ivSelectedAvatar;
    this.meRecycler = meRecycler;
    this.profileAd = profileAd;
    this.profileLayout = profileLayout;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMeGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMeGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done below, and attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_me_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMeGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionsContainer;
      LinearLayout actionsContainer = rootView.findViewById(id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.ivSelectedAvatar;
      CircleImageView ivSelectedAvatar = rootView.findViewById(id);
      if (ivSelectedAvatar == null) {
        break missingId;
      }

      id = R.id.me_recycler;
      RecyclerView meRecycler = rootView.findViewById(id);
      if (meRecycler == null) {
        break missingId;
      }

      id = R.id.profileAd;
      LinearLayout profileAd = rootView.findViewById(id);
      if (profileAd == null) {
        break missingId;
      }

      // The root is cast here, before view3 is checked, while id still holds profileAd; if the
      // root is not a ScrollView this throws ClassCastException and view3 is never looked up.
      ScrollView profileLayout = (ScrollView) rootView;

      // Resumes tracking IDs for the error path after the root step, which needed no lookup.
      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both arguments refer to one
      // view.
      return new LayoutMeGroupListBinding((ScrollView) rootView, actionsContainer, device, edit,
          ivSelectedAvatar, meRecycler, profileAd, profileLayout, view3);
    }
    // Reached only by a break, with id naming the missing view; getResourceName gives its readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
