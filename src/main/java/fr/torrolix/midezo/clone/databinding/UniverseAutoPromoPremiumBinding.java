/*
 * Holds typed references to the eight named child views of a premium promotion layout whose root
 * is a ConstraintLayout. Callers can inflate the layout through either inflate method, and both
 * end in bind, or they can call bind on a view that is already inflated. bind looks up each child
 * by id in a fixed order and stops at the first one that is absent. A binding that is returned
 * therefore has every field set, and the fields never change afterwards.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class UniverseAutoPromoPremiumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView premiumDescriptionTextView;

  @NonNull
  public final ImageView premiumHeaderLogoImageView;

  @NonNull
  public final MaterialButton premiumMainButton;

  @NonNull
  public final TextView premiumPriceTextField;

  @NonNull
  public final TextView premiumPriceTextView;

  @NonNull
  public final CardView premiumTextPriceCardView;

  @NonNull
  public final TextView premiumTextPriceTextField;

  @NonNull
  public final TextView premiumTitleTextView;

  /**
   * Stores the given views as they are, with no lookup or check, so when this is called directly
   * rather than through bind, keeping the views consistent with one hierarchy is up to the caller.
   */
  public UniverseAutoPromoPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView premiumDescriptionTextView,
      @NonNull ImageView premiumHeaderLogoImageView, @NonNull MaterialButton premiumMainButton,
      @NonNull TextView premiumPriceTextField, @NonNull TextView premiumPriceTextView,
      @NonNull CardView premiumTextPriceCardView, @NonNull TextView premiumTextPriceTextField,
      @NonNull TextView premiumTitleTextView) {
    this.root = rootView;
    this.premiumDescriptionTextView = premiumDescriptionTextView;
    this.premiumHeaderLogoImageView = premiumHeaderLogoImageView;
    this.premiumMainButton = premiumMainButton;
    this.premiumPriceTextField = premiumPriceTextField;
    this.premiumPriceTextView = premiumPriceTextView;
    this.premiumTextPriceCardView = premiumTextPriceCardView;
    this.premiumTextPriceTextField = premiumTextPriceTextField;
    this.premiumTitleTextView = premiumTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseAutoPromoPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached; this is the same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseAutoPromoPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params from the layout
    // attributes; attachToRoot is always false here, and any attaching is done on the next lines
    // instead.
    View root = inflater.inflate(R.layout.universe_auto_promo_premium, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent; the view is added
      // after inflation and before bind, so bind sees the same children either way.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseAutoPromoPremiumBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // Each break leaves this labeled block and falls through to the throw below; only the return
    // inside the block ends the method normally.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the first one
      // in the sequence, for example premiumDescriptionTextView before premiumTitleTextView.
      id = R.id.premiumDescriptionTextView;
      TextView premiumDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.premiumHeaderLogoImageView;
      ImageView premiumHeaderLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (premiumHeaderLogoImageView == null) {
        break missingId;
      }

      id = R.id.premiumMainButton;
      MaterialButton premiumMainButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumMainButton == null) {
        break missingId;
      }

      id = R.id.premiumPriceTextField;
      TextView premiumPriceTextField = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceTextField == null) {
        break missingId;
      }

      id = R.id.premiumPriceTextView;
      TextView premiumPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceTextView == null) {
        break missingId;
      }

      id = R.id.premiumTextPriceCardView;
      CardView premiumTextPriceCardView = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextPriceCardView == null) {
        break missingId;
      }

      id = R.id.premiumTextPriceTextField;
      TextView premiumTextPriceTextField = ViewBindings.findChildViewById(rootView, id);
      if (premiumTextPriceTextField == null) {
        break missingId;
      }

      id = R.id.premiumTitleTextView;
      TextView premiumTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitleTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; a root of another type fails
      // here with ClassCastException instead of the missing-view error.
      return new UniverseAutoPromoPremiumBinding((ConstraintLayout) rootView,
          premiumDescriptionTextView, premiumHeaderLogoImageView, premiumMainButton,
          premiumPriceTextField, premiumPriceTextView, premiumTextPriceCardView,
          premiumTextPriceTextField, premiumTitleTextView);
    }
    // Converts the last attempted id into its full resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, so code that handles a missing view has to
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
