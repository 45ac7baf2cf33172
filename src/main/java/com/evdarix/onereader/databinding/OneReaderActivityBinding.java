/*
 * Gives typed access to the two required child views of the one_reader_activity layout, whose root
 * must be a ConstraintLayout. The inflate overloads build the view tree and pass its root to bind.
 * bind looks up each child by resource ID and builds the binding only when every lookup succeeds,
 * so callers get either a complete binding or an exception.
 */
package com.evdarix.onereader.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.evdarix.onereader.R;

public final class OneReaderActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final FrameLayout oneReaderContainer;

  private OneReaderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull FrameLayout oneReaderContainer) {
    this.rootView = rootView;
    this.container = container;
    this.oneReaderContainer = oneReaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the returned root is detached and the
    // caller must place it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, and the view is added by hand below. With attachToParent
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.one_reader_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneReaderActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the ID of the first view not
    // found. Lookups run in declared order and stop at the first miss.
    missingId: {
      id = R.id.container;
      FragmentContainerView container =
          (FragmentContainerView) ViewFinder.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.oneReaderContainer;
      FrameLayout oneReaderContainer = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (oneReaderContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new OneReaderActivityBinding((ConstraintLayout) rootView, container,
          oneReaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
