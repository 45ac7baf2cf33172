/*
 * Holds typed references to the ply_fragment_tv_template layout: a FrameLayout root with a
 * fragment container, a content frame and a progress bar, each found by id. Both inflate methods
 * end in bind, which checks all three children before calling the private constructor. An instance
 * therefore exists only when every reference is non-null.
 */
package io.fenteno.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import core.ItemBinding;

import io.fenteno.R;

public final class PlyFragmentTvTemplateBinding implements ItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView childFragment;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ProgressBar contentLoadingProgress;

  private PlyFragmentTvTemplateBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView childFragment, @NonNull FrameLayout content,
      @NonNull ProgressBar contentLoadingProgress) {
    this.rootView = rootView;
    this.childFragment = childFragment;
    this.content = content;
    this.contentLoadingProgress = contentLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlyFragmentTvTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlyFragmentTvTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root's layout params for that
    // parent while leaving the attaching to addView.
    View root = inflater.inflate(R.layout.ply_fragment_tv_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlyFragmentTvTemplateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A break leaves id set to the first lookup that returned null. With content missing, for
    // example, the message names content and the progress bar is never looked up.
    missingId: {
      id = R.id.childFragment;
      FragmentContainerView childFragment = ViewFinder.findChildViewById(id, rootView);
      if (childFragment == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewFinder.findChildViewById(id, rootView);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentLoadingProgress;
      ProgressBar contentLoadingProgress = ViewFinder.findChildViewById(id, rootView);
      if (contentLoadingProgress == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a FrameLayout.
      return new PlyFragmentTvTemplateBinding((FrameLayout) rootView, childFragment, content,
          contentLoadingProgress);
    }
    // Missing views surface as a NullPointerException carrying the resource name, not the bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
