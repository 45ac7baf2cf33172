/*
 * Wraps a frame layout holding a text view, a fragment container, two linear layouts and a scroll
 * view, each found by id. inflate turns the layout resource into views and gives the root to bind.
 * bind fetches the five children in a fixed order. A null result stops it and it throws a
 * NullPointerException naming that id; otherwise it returns a binding whose fields keep the found
 * views.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentSubscriptionDetailBinding implements ItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView buttonCancelSubscription;

  @NonNull
  public final FragmentContainerView cancellationFragment;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutOptions;

  @NonNull
  public final ScrollView scrollContent;

  private PlyFragmentSubscriptionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonCancelSubscription,
      @NonNull FragmentContainerView cancellationFragment, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutOptions, @NonNull ScrollView scrollContent) {
    this.rootView = rootView;
    this.buttonCancelSubscription = buttonCancelSubscription;
    this.cancellationFragment = cancellationFragment;
    this.layoutContent = layoutContent;
    this.layoutOptions = layoutOptions;
    this.scrollContent = scrollContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentSubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentSubscriptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; parent only provides layout parameters. The manual
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ply_fragment_subscription_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentSubscriptionDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it holds the id of the view that was not
    // found. For example, a missing layoutOptions leaves scrollContent unchecked, and the message
    // names layoutOptions.
    missingId: {
      id = R.id.buttonCancelSubscription;
      TextView buttonCancelSubscription = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (buttonCancelSubscription == null) {
        break missingId;
      }

      id = R.id.cancellationFragment;
      // If the view under this id is not a FragmentContainerView, the cast throws
      // ClassCastException rather than reaching the missing-view path.
      FragmentContainerView cancellationFragment = (FragmentContainerView) ViewFinder.findChildViewById(id, rootView);
      if (cancellationFragment == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutOptions;
      LinearLayout layoutOptions = (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (layoutOptions == null) {
        break missingId;
      }

      id = R.id.scrollContent;
      ScrollView scrollContent = (ScrollView) ViewFinder.findChildViewById(id, rootView);
      if (scrollContent == null) {
        break missingId;
      }

      // The root cast happens only once all five children are present, so a missing child is
      // reported before a wrong root type.
      return new PlyFragmentSubscriptionDetailBinding((FrameLayout) rootView,
          buttonCancelSubscription, cancellationFragment, layoutContent, layoutOptions,
          scrollContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
