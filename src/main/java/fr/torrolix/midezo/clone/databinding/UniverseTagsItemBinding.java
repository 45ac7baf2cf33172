/*
 * Binds universe_tags_item, whose root is itself a RecyclerView, so there are no children to look
 * up and the binding only wraps the root. Both inflate overloads end in bind, which checks for
 * null and casts.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.recyclerview.widget.RecyclerView;

import fr.torrolix.midezo.clone.R;

/**
 * The tags block: its root is the horizontal list of tags.
 */
public final class UniverseTagsItemBinding implements ViewBinding {
  @NonNull
  public final RecyclerView root;

  public UniverseTagsItemBinding(@NonNull RecyclerView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static UniverseTagsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseTagsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params without being attached; addView attaches it only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.universe_tags_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseTagsItemBinding bind(@NonNull View rootView) {
    // Java callers can still pass null despite the annotation; the exception then names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Fails with a ClassCastException if the root is not a RecyclerView.
    return new UniverseTagsItemBinding((RecyclerView) rootView);
  }
}
