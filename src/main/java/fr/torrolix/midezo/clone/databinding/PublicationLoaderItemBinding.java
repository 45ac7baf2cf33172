/*
 * Binds the publication loader item layout, which exposes no child views, only its
 * ConstraintLayout root. inflate builds the tree and delegates to bind. bind just checks for null
 * and wraps the root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.R;

public final class PublicationLoaderItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public PublicationLoaderItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationLoaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationLoaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publication_loader_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationLoaderItemBinding bind(@NonNull View rootView) {
    // No child lookups touch rootView here, and casting null succeeds in Java. This check is what
    // keeps bind from returning a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PublicationLoaderItemBinding((ConstraintLayout) rootView);
  }
}
