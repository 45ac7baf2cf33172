/*
 * Inflates or wraps the ad layout and exposes its root ConstraintLayout and content frame as
 * fields. Both inflate overloads funnel into bind, which looks up the frame under the root, casts
 * the root, and either builds the binding or throws naming the missing ID.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

/**
 * Binding for the ad layout's root and its melsadexContent frame. Both fields are non-null once
 * built.
 */
public final class MelsadexAdLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout melsadexContent;

  public MelsadexAdLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout melsadexContent) {
    this.rootView = rootView;
    this.melsadexContent = melsadexContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static MelsadexAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelsadexAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; passing parent still lets it build layout params
    // for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.melsadex_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelsadexAdLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.melsadexContent;
      FrameLayout melsadexContent = ViewBindings.findChildViewById(rootView, id);
      if (melsadexContent == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException rather than the
      // missing-view error.
      return new MelsadexAdLayoutBinding((ConstraintLayout) rootView, melsadexContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
