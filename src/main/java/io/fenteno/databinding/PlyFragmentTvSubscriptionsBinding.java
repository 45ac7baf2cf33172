/*
 * Holds typed references to the views of the ply_fragment_tv_subscriptions layout: a
 * ConstraintLayout root and nine child views looked up by id. Callers can inflate the layout
 * through either inflate method, both of which end in bind, or pass an already inflated root
 * straight to bind. bind looks up every child and calls the private constructor only when all are
 * found, so every instance holds non-null references. Otherwise it throws before any instance
 * exists.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.leanback.widget.VerticalGridView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentTvSubscriptionsBinding implements ItemBinding {
  /**
   * Root of the inflated layout; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRestore;

  @NonNull
  public final FragmentContainerView detailFragment;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final ImageView imageSubscription;

  @NonNull
  public final TextView poweredByFenteno;

  @NonNull
  public final VerticalGridView recyclerView;

  @NonNull
  public final TextView subscriptionDescription;

  @NonNull
  public final TextView subscriptionRenewDate;

  @NonNull
  public final TextView title;

  /**
   * Private so that bind is the only way to build an instance, and bind calls it only after
   * checking each view for null.
   */
  private PlyFragmentTvSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonRestore, @NonNull FragmentContainerView detailFragment,
      @NonNull TextView emptyLabel, @NonNull ImageView imageSubscription,
      @NonNull TextView poweredByFenteno, @NonNull VerticalGridView recyclerView,
      @NonNull TextView subscriptionDescription, @NonNull TextView subscriptionRenewDate,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonRestore = buttonRestore;
    this.detailFragment = detailFragment;
    this.emptyLabel = emptyLabel;
    this.imageSubscription = imageSubscription;
    this.poweredByFenteno = poweredByFenteno;
    this.recyclerView = recyclerView;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionRenewDate = subscriptionRenewDate;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not generated from a parent and the
   * root is attached to nothing.
   */
  @NonNull
  public static PlyFragmentTvSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentTvSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the addView call below, which is why false is passed here.
    View root = inflater.inflate(R.layout.ply_fragment_tv_subscriptions, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentTvSubscriptionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so on a break id names the view that was missing.
    // For example, if buttonRestore is found but detailFragment is not, the block exits with id
    // equal to R.id.detailFragment and the later lookups never run. When several views are
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.buttonRestore;
      Button buttonRestore = ViewFinder.findChildViewById(id, rootView);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.detailFragment;
      FragmentContainerView detailFragment = ViewFinder.findChildViewById(id, rootView);
      if (detailFragment == null) {
        break missingId;
      }

      id = R.id.emptyLabel;
      TextView emptyLabel = ViewFinder.findChildViewById(id, rootView);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.imageSubscription;
      ImageView imageSubscription = ViewFinder.findChildViewById(id, rootView);
      if (imageSubscription == null) {
        break missingId;
      }

      id = R.id.poweredByFenteno;
      TextView poweredByFenteno = ViewFinder.findChildViewById(id, rootView);
      if (poweredByFenteno == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      VerticalGridView recyclerView = ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subscriptionDescription;
      TextView subscriptionDescription = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionRenewDate;
      TextView subscriptionRenewDate = ViewFinder.findChildViewById(id, rootView);
      if (subscriptionRenewDate == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new PlyFragmentTvSubscriptionsBinding((ConstraintLayout) rootView, buttonRestore,
          detailFragment, emptyLabel, imageSubscription, poweredByFenteno, recyclerView,
          subscriptionDescription, subscriptionRenewDate, title);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
