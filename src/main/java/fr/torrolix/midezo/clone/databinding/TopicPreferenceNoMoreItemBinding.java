/*
 * Binds a layout that exposes no child views, so the binding holds only its ConstraintLayout root.
 * Bind has no lookups and no missing-ID path; it rejects only a null root.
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

public final class TopicPreferenceNoMoreItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public TopicPreferenceNoMoreItemBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPreferenceNoMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicPreferenceNoMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_preference_no_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicPreferenceNoMoreItemBinding bind(@NonNull View rootView) {
    // Despite the @NonNull annotation, a null root is checked explicitly and reported as a
    // NullPointerException with message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-null root is accepted as long as it is a ConstraintLayout; another type throws
    // ClassCastException.
    return new TopicPreferenceNoMoreItemBinding((ConstraintLayout) rootView);
  }
}
