/*
 * Holds the root and the three required views of activity_change_langugae: the back image, the
 * continue text and the language list. Both inflate overloads pass through bind, which checks the
 * views in a fixed order and stops at the first one absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.shareme.R;

/**
 * Typed references for activity_change_langugae: back, the language list and continue.
 */
public final class ActivityChangeLangugaeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final RecyclerView langRecycler;

  private ActivityChangeLangugaeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull TextView btnContinue, @NonNull RecyclerView langRecycler) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnContinue = btnContinue;
    this.langRecycler = langRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeLangugaeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, for use as a whole screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeLangugaeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag, because the view is added to parent only after
    // inflation; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_langugae, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeLangugaeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run backBtn, btnContinue, langRecycler; if two are missing, the error names the
      // earlier one.
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      TextView btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.langRecycler;
      RecyclerView langRecycler = rootView.findViewById(id);
      if (langRecycler == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root is cast to LinearLayout.
      return new ActivityChangeLangugaeBinding((LinearLayout) rootView, backBtn, btnContinue, langRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException carrying the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
