/*
 * Holds typed references to the ply_item_subscription_list layout: a ConstraintLayout root with
 * two image views and three text views, each found by id. inflate always ends in bind, and bind
 * calls the private constructor only after all five lookups succeed, so the public fields are
 * never null. A caller that already holds an inflated root can call bind directly instead of
 * inflating again.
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

public final class PlyItemSubscriptionListBinding implements ItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView subscriptionArrow;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final ImageView subscriptionImage;

  @NonNull
  public final TextView subscriptionRenewDate;

  @NonNull
  public final TextView subscriptionTitle;

  /**
   * Private, so instances come only from bind, with every view already checked.
   */
  private PlyItemSubscriptionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView subscriptionArrow, @NonNull TextView subscriptionDescription,
      @NonNull ImageView subscriptionImage, @NonNull TextView subscriptionRenewDate,
      @NonNull TextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionArrow = subscriptionArrow;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionImage = subscriptionImage;
    this.subscriptionRenewDate = subscriptionRenewDate;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params; attaching happens only through the
    // addView call below.
    View root = inflater.inflate(R.layout.ply_item_subscription_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order of the fields, and the first one returning null breaks out with id
    // still holding that view's id. If subscriptionImage alone is missing, for example, the first
    // two lookups succeed, id is R.id.subscriptionImage at the break, and the renew date and title
    // are not looked up.
    missingId: {
      id = R.id.subscriptionArrow;
      ImageView subscriptionArrow = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionArrow == null) {
        break missingId;
      }

      id = R.id.subscriptionDescription;
      TextView subscriptionDescription = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionImage;
      ImageView subscriptionImage = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionImage == null) {
        break missingId;
      }

      id = R.id.subscriptionRenewDate;
      TextView subscriptionRenewDate = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionRenewDate == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // The root view must itself be a ConstraintLayout, or this cast throws.
      return new PlyItemSubscriptionListBinding((ConstraintLayout) rootView, subscriptionArrow,
          subscriptionDescription, subscriptionImage, subscriptionRenewDate, subscriptionTitle);
    }
    // getResourceName gives the id's name, so the message shows the layout's id name rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
