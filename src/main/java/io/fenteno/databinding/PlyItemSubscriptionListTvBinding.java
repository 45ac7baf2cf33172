/*
 * Holds typed references to the ply_item_subscription_list_tv layout: a ConstraintLayout root, an
 * ImageView and a TextView, each found by id. Both inflate methods funnel into bind, which builds
 * an instance through the private constructor only when both lookups return non-null.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyItemSubscriptionListTvBinding implements ItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView subscriptionArrow;

  @NonNull
  public final TextView subscriptionTitle;

  private PlyItemSubscriptionListTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subscriptionArrow, @NonNull TextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionArrow = subscriptionArrow;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionListTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionListTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. When attachToParent is true, the root is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ply_item_subscription_list_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionListTvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The arrow is looked up first, so if both views are missing the exception names
    // subscriptionArrow. If only the title is missing, id is R.id.subscriptionTitle when the block
    // is left.
    missingId: {
      id = R.id.subscriptionArrow;
      ImageView subscriptionArrow = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionArrow == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionTitle == null) {
        break missingId;
      }

      return new PlyItemSubscriptionListTvBinding((ConstraintLayout) rootView, subscriptionArrow,
          subscriptionTitle);
    }
    // The resource name of the first missing id becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
