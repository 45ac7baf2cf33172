/*
 * Binds a layout whose root is itself a MaterialButton and has no child views to look up. Both
 * inflate paths end in bind, which only checks the root for null and casts it, so the binding's
 * single field is that button.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class UniverseDefaultCtaItemBinding implements ViewBinding {
  @NonNull
  public final MaterialButton root;

  public UniverseDefaultCtaItemBinding(@NonNull MaterialButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return root;
  }

  @NonNull
  public static UniverseDefaultCtaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseDefaultCtaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.universe_default_cta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseDefaultCtaItemBinding bind(@NonNull View rootView) {
    // With no children to resolve, this null check is the only validation; a non-null view of
    // another type fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new UniverseDefaultCtaItemBinding((MaterialButton) rootView);
  }
}
