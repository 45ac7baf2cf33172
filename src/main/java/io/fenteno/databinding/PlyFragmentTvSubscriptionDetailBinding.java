/*
 * Wraps a constraint layout holding a fragment container, an image view, five text views and a
 * leanback vertical grid, eight children in all, each looked up by id. inflate builds the views
 * from the layout resource, adds the root to a parent if asked, and hands it to bind. bind fetches
 * the children in declaration order and stops at the first null, throwing a NullPointerException
 * that names that id. Only when all eight are found does it cast the root and build the binding.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.VerticalGridView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentTvSubscriptionDetailBinding implements ItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView cancellationFragment;

  @NonNull
  public final ImageView imageSubscription;

  @NonNull
  public final TextView labelOptions;

  @NonNull
  public final TextView poweredByFenteno;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final TextView subscriptionRenewDate;

  @NonNull
  public final TextView title;

  @NonNull
  public final VerticalGridView verticalGridView;

  private PlyFragmentTvSubscriptionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView cancellationFragment, @NonNull ImageView imageSubscription,
      @NonNull TextView labelOptions, @NonNull TextView poweredByFenteno,
      @NonNull TextView subscriptionDescription, @NonNull TextView subscriptionRenewDate,
      @NonNull TextView title, @NonNull VerticalGridView verticalGridView) {
    this.rootView = rootView;
    this.cancellationFragment = cancellationFragment;
    this.imageSubscription = imageSubscription;
    this.labelOptions = labelOptions;
    this.poweredByFenteno = poweredByFenteno;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionRenewDate = subscriptionRenewDate;
    this.title = title;
    this.verticalGridView = verticalGridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentTvSubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentTvSubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater only borrows layout parameters from parent. The root is
    // attached below, and that step needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ply_fragment_tv_subscription_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentTvSubscriptionDetailBinding bind(@NonNull View rootView) {
    int id;
    // id carries the current lookup out of the block on break. For example, if title is missing,
    // the first six views are found, verticalGridView is never checked, and the message names
    // title.
    missingId: {
      id = R.id.cancellationFragment;
      FragmentContainerView cancellationFragment = (FragmentContainerView) ViewFinder.findChildViewById(id, rootView);
      if (cancellationFragment == null) {
        break missingId;
      }

      id = R.id.imageSubscription;
      ImageView imageSubscription = (ImageView) ViewFinder.findChildViewById(id, rootView);
      if (imageSubscription == null) {
        break missingId;
      }

      id = R.id.labelOptions;
      TextView labelOptions = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (labelOptions == null) {
        break missingId;
      }

      // This text view is required like the others; a layout without it fails here, before the
      // description, renew date, title and grid are checked.
      id = R.id.poweredByFenteno;
      TextView poweredByFenteno = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (poweredByFenteno == null) {
        break missingId;
      }

      id = R.id.subscriptionDescription;
      TextView subscriptionDescription = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionRenewDate;
      TextView subscriptionRenewDate = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subscriptionRenewDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // The grid must be the leanback VerticalGridView type, so a plain RecyclerView under this id
      // would make the cast throw ClassCastException.
      id = R.id.verticalGridView;
      VerticalGridView verticalGridView = (VerticalGridView) ViewFinder.findChildViewById(id, rootView);
      if (verticalGridView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a ConstraintLayout or this
      // cast throws.
      return new PlyFragmentTvSubscriptionDetailBinding((ConstraintLayout) rootView,
          cancellationFragment, imageSubscription, labelOptions, poweredByFenteno,
          subscriptionDescription, subscriptionRenewDate, title, verticalGridView);
    }
    // The message pairs a fixed prefix with the full resource name of the failed id, so it points
    // to the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
