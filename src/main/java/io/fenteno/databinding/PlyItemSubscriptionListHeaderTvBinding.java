/*
 * Wraps the ply_item_subscription_list_header_tv layout, whose single TextView is the root.
 * getRoot is the only accessor, and bind never searches for children.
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

public final class PlyItemSubscriptionListHeaderTvBinding implements ItemBinding {
  @NonNull
  private final TextView rootView;

  private PlyItemSubscriptionListHeaderTvBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below, so the root is added only when asked, and parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.ply_item_subscription_list_header_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyItemSubscriptionListHeaderTvBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, and a root of another type fails on the
    // TextView cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PlyItemSubscriptionListHeaderTvBinding((TextView) rootView);
  }
}
