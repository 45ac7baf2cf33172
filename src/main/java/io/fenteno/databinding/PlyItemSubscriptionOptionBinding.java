/*
 * Holds typed references to the ply_item_subscription_option layout: a FrameLayout root with a
 * LinearLayout, an ImageView, two TextViews and a ProgressBar, each found by id. inflate hands the
 * new root to bind, which looks up all five children and calls the private constructor only if
 * none is null, so the public fields are always set. Instances keep no other state.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyItemSubscriptionOptionBinding implements ItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout layoutOptionDetail;

  @NonNull
  public final ImageView optionCheck;

  @NonNull
  public final TextView optionPrice;

  @NonNull
  public final TextView optionTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private PlyItemSubscriptionOptionBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout layoutOptionDetail, @NonNull ImageView optionCheck,
      @NonNull TextView optionPrice, @NonNull TextView optionTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.layoutOptionDetail = layoutOptionDetail;
    this.optionCheck = optionCheck;
    this.optionPrice = optionPrice;
    this.optionTitle = optionTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while the parent still shapes the root's layout
    // params. When attachToParent is true, addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.ply_item_subscription_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, and the first null result breaks out with that id. With
    // optionPrice missing, for example, layoutOptionDetail and optionCheck are found, id is
    // R.id.optionPrice at the break, and optionTitle and progressBar are skipped.
    missingId: {
      id = R.id.layoutOptionDetail;
      LinearLayout layoutOptionDetail = ViewFinder.findChildViewById(id, rootView);
      if (layoutOptionDetail == null) {
        break missingId;
      }

      id = R.id.optionCheck;
      ImageView optionCheck = ViewFinder.findChildViewById(id, rootView);
      if (optionCheck == null) {
        break missingId;
      }

      id = R.id.optionPrice;
      TextView optionPrice = ViewFinder.findChildViewById(id, rootView);
      if (optionPrice == null) {
        break missingId;
      }

      id = R.id.optionTitle;
      TextView optionTitle = ViewFinder.findChildViewById(id, rootView);
      if (optionTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a FrameLayout or the cast throws.
      return new PlyItemSubscriptionOptionBinding((FrameLayout) rootView, layoutOptionDetail,
          optionCheck, optionPrice, optionTitle, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
