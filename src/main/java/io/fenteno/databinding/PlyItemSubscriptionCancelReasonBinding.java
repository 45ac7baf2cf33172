/*
 * Wraps the ply_item_subscription_cancel_reason layout, whose whole content is a single TextView
 * root. The binding exposes no child fields, only getRoot.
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

public final class PlyItemSubscriptionCancelReasonBinding implements ItemBinding {
  @NonNull
  private final TextView rootView;

  private PlyItemSubscriptionCancelReasonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionCancelReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionCancelReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. When attachToParent is true the root is
    // added to parent directly, so parent must then be non-null.
    View root = inflater.inflate(R.layout.ply_item_subscription_cancel_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionCancelReasonBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull is not enforced at runtime. A root that is not a
    // TextView then fails on the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlyItemSubscriptionCancelReasonBinding((TextView) rootView);
  }
}
