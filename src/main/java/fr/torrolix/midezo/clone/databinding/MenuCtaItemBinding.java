/*
 * Binds the menu_cta_item layout, which has a single required child, the button held in
 * menuCtaButton. bind looks that button up by id and, if present, wraps it with the root cast to
 * ConstraintLayout. If the button is absent, bind throws NullPointerException naming the id.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class MenuCtaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton menuCtaButton;

  public MenuCtaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton menuCtaButton) {
    this.rootView = rootView;
    this.menuCtaButton = menuCtaButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuCtaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCtaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; addView then attaches the root when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_cta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCtaItemBinding bind(@NonNull View rootView) {
    // With only one lookup, a plain if replaces the labeled block used by the larger bindings.
    int id = R.id.menuCtaButton;
    MaterialButton menuCtaButton = ViewBindings.findChildViewById(rootView, id);
    if (menuCtaButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a ConstraintLayout.
    return new MenuCtaItemBinding((ConstraintLayout) rootView, menuCtaButton);
  }
}
