/*
 * Binds the subscription management activity layout, whose root ConstraintLayout holds a
 * FragmentContainerView. The inflate overloads delegate to bind, and bind is the one place that
 * locates the container under the given root. A view tree lacking the container ends in a
 * NullPointerException carrying its resource name, and a root of another type ends in a
 * ClassCastException.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class SubscriptionManagementActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView subscriptionManagementFragmentContainerView;

  public SubscriptionManagementActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView subscriptionManagementFragmentContainerView) {
    this.rootView = rootView;
    this.subscriptionManagementFragmentContainerView = subscriptionManagementFragmentContainerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the result is detached, so the caller decides
   * where the root goes.
   */
  @NonNull
  public static SubscriptionManagementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionManagementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subscription_management_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionManagementActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.subscriptionManagementFragmentContainerView;
      // The lookup searches under rootView by ID; a view with the right ID but another class would
      // fail the implicit cast here instead of reaching the null check.
      FragmentContainerView subscriptionManagementFragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionManagementFragmentContainerView == null) {
        break missingId;
      }

      return new SubscriptionManagementActivityBinding((ConstraintLayout) rootView,
          subscriptionManagementFragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
