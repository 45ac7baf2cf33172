/*
 * Binds universe_tags_tag_item, whose root is itself the tag's TextView, so the binding has no
 * children to find and only wraps that root. Both inflate overloads end in bind, which checks for
 * null and casts.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import android.widget.TextView;

import fr.torrolix.midezo.clone.R;

/**
 * One tag of the tags block: its root is the tag's label.
 */
public final class UniverseTagsTagItemBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  public UniverseTagsTagItemBinding(@NonNull TextView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static UniverseTagsTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseTagsTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params without being attached; addView attaches it only when
    // asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.universe_tags_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseTagsTagItemBinding bind(@NonNull View rootView) {
    // Java callers can still pass null despite the annotation; the exception then names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Fails with a ClassCastException if the root is not a TextView.
    return new UniverseTagsTagItemBinding((TextView) rootView);
  }
}
