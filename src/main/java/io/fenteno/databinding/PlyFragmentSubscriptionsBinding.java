/*
 * Wraps a constraint layout that holds two text views, a fragment container, a RecyclerView and an
 * AndroidX toolbar. inflate builds the views from the layout resource and passes the root to bind.
 * bind looks each child up by id in that order and returns the binding only if all five are found;
 * otherwise it throws naming the first missing id.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentSubscriptionsBinding implements ItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonRestore;

  @NonNull
  public final FragmentContainerView detailFragment;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private PlyFragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonRestore, @NonNull FragmentContainerView detailFragment,
      @NonNull TextView emptyLabel, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonRestore = buttonRestore;
    this.detailFragment = detailFragment;
    this.emptyLabel = emptyLabel;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters. The root is added below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.ply_fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves the failed id in place for
    // the error below.
    missingId: {
      id = R.id.buttonRestore;
      TextView buttonRestore = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.detailFragment;
      FragmentContainerView detailFragment = (FragmentContainerView) ViewFinder.findChildViewById(id, rootView);
      if (detailFragment == null) {
        break missingId;
      }

      id = R.id.emptyLabel;
      TextView emptyLabel = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // This Toolbar is the AndroidX appcompat class, not android.widget.Toolbar, so the view
      // under this id must be that type or the cast throws.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      return new PlyFragmentSubscriptionsBinding((ConstraintLayout) rootView, buttonRestore,
          detailFragment, emptyLabel, recyclerView, toolbar);
    }
    // The resource name of the failed id is joined to a fixed prefix to form the exception
    // message, so it points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
