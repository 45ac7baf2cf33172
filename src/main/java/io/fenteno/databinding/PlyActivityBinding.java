/*
 * Wraps a layout whose root view is itself a fragment container. The inflate methods build the
 * views from the layout resource and pass the root to bind. bind checks the root is non-null and
 * casts it. There are no children to look up, so getRoot and plyFragment return the same object.
 */
package io.fenteno.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyActivityBinding implements ItemBinding {
  @NonNull
  private final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView plyFragment;

  private PlyActivityBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView plyFragment) {
    this.rootView = rootView;
    this.plyFragment = plyFragment;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies the layout
    // parameters. If attachToParent is true the root is added just below, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.ply_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and plyFragment are one view, so a root of any other type throws ClassCastException
    // here.
    FragmentContainerView plyFragment = (FragmentContainerView) rootView;

    return new PlyActivityBinding((FragmentContainerView) rootView, plyFragment);
  }
}
