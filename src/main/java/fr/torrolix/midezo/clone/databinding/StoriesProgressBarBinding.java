/*
 * Wraps a layout whose root is itself a LinearProgressIndicator, so there are no children to look
 * up. bind only checks the root for null and casts it, and each inflate path ends in bind.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import fr.torrolix.midezo.clone.R;

public final class StoriesProgressBarBinding implements ViewBinding {
  @NonNull
  public final LinearProgressIndicator root;

  public StoriesProgressBarBinding(@NonNull LinearProgressIndicator root) {
    this.root = root;
  }

  @Override
  @NonNull
  public LinearProgressIndicator getRoot() {
    return root;
  }

  @NonNull
  public static StoriesProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the indicator itself as the returned view, which bind then casts.
    View root = inflater.inflate(R.layout.stories_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesProgressBarBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so this check turns a null root into an
    // exception that names the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new StoriesProgressBarBinding((LinearProgressIndicator) rootView);
  }
}
