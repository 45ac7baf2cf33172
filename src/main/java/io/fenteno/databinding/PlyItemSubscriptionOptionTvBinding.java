/*
 * Holds typed references to the ply_item_subscription_option_tv layout, with the same five child
 * ids and view types as PlyItemSubscriptionOptionBinding but a different layout resource. Both
 * inflate methods end in bind, which verifies each child and only then calls the private
 * constructor, so a built instance has no null fields.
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

public final class PlyItemSubscriptionOptionTvBinding implements ItemBinding {
  /**
   * Root of the layout, returned by getRoot as a FrameLayout.
   */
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

  private PlyItemSubscriptionOptionTvBinding(@NonNull FrameLayout rootView,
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
  public static PlyItemSubscriptionOptionTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionOptionTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates ply_item_subscription_option_tv without attaching it. Attachment, if requested, is
    // done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.ply_item_subscription_option_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionOptionTvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow field order and stop at the first null. If layoutOptionDetail is absent, id
    // is still R.id.layoutOptionDetail and none of the other four are searched, so fixing one
    // missing view can reveal the next on the following run.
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

      // The root must be a FrameLayout for this cast to succeed.
      return new PlyItemSubscriptionOptionTvBinding((FrameLayout) rootView, layoutOptionDetail,
          optionCheck, optionPrice, optionTitle, progressBar);
    }
    // Converts the id to its resource name for the exception message; this is the only failure
    // path for a missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
