/*
 * Wraps a call-to-action card, rooted at a MaterialCardView, together with its button, icon and
 * title. inflate builds the card from its layout, adds it to a parent when asked, and delegates to
 * bind. bind finds the three children by id in the order button, icon, title. The first child that
 * is absent aborts binding with a NullPointerException that carries that child's resource name.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import fr.torrolix.midezo.clone.R;

public final class UniverseCtaCrunchoItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final MaterialButton universeCtaItemButton;

  @NonNull
  public final ImageView universeCtaItemIcon;

  @NonNull
  public final TextView universeCtaItemTitle;

  public UniverseCtaCrunchoItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton universeCtaItemButton, @NonNull ImageView universeCtaItemIcon,
      @NonNull TextView universeCtaItemTitle) {
    this.root = rootView;
    this.universeCtaItemButton = universeCtaItemButton;
    this.universeCtaItemIcon = universeCtaItemIcon;
    this.universeCtaItemTitle = universeCtaItemTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static UniverseCtaCrunchoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseCtaCrunchoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; passing false keeps the inflater from attaching,
    // and the explicit addView below attaches the card when attachToParent is true.
    View root = inflater.inflate(R.layout.universe_cta_cruncho_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseCtaCrunchoItemBinding bind(@NonNull View rootView) {
    int id;
    // Label for the early exit: a null lookup breaks out here and skips the return, and the id
    // variable then tells which child was missing.
    missingId: {
      id = R.id.universeCtaItemButton;
      MaterialButton universeCtaItemButton = ViewBindings.findChildViewById(rootView, id);
      if (universeCtaItemButton == null) {
        break missingId;
      }

      id = R.id.universeCtaItemIcon;
      ImageView universeCtaItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (universeCtaItemIcon == null) {
        break missingId;
      }

      // The title is checked last, so its absence is reported only when the button and the icon
      // were both found.
      id = R.id.universeCtaItemTitle;
      TextView universeCtaItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (universeCtaItemTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other type throws
      // ClassCastException.
      return new UniverseCtaCrunchoItemBinding((MaterialCardView) rootView, universeCtaItemButton,
          universeCtaItemIcon, universeCtaItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
