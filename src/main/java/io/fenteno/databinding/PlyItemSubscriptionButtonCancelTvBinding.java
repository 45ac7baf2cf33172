/*
 * Wraps the ply_item_subscription_button_cancel_tv layout, whose root is itself the only view
 * held: a TextView. bind does no child lookup; it checks the root for null and casts it.
 */
package io.fenteno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyItemSubscriptionButtonCancelTvBinding implements ItemBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView buttonCancelSubscription;

  private PlyItemSubscriptionButtonCancelTvBinding(@NonNull TextView rootView,
      @NonNull TextView buttonCancelSubscription) {
    this.rootView = rootView;
    this.buttonCancelSubscription = buttonCancelSubscription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionButtonCancelTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionButtonCancelTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.ply_item_subscription_button_cancel_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionButtonCancelTvBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with an
    // explicit exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as this view, so buttonCancelSubscription and rootView refer to the same
    // TextView object.
    TextView buttonCancelSubscription = (TextView) rootView;

    return new PlyItemSubscriptionButtonCancelTvBinding((TextView) rootView,
        buttonCancelSubscription);
  }
}
