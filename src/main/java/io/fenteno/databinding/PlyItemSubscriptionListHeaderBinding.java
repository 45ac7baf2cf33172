/*
 * Wraps the ply_item_subscription_list_header layout, a lone TextView root with no child
 * references, so bind only checks and casts the root.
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

public final class PlyItemSubscriptionListHeaderBinding implements ItemBinding {
  @NonNull
  private final TextView rootView;

  private PlyItemSubscriptionListHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The parent is also passed so the
    // inflater can derive the root's layout params.
    View root = inflater.inflate(R.layout.ply_item_subscription_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null root is rejected here with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlyItemSubscriptionListHeaderBinding((TextView) rootView);
  }
}
