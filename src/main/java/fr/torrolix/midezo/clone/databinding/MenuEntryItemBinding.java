/*
 * Binds the menu_entry_item layout, exposing its parent row, chevron and icon images, text, and a
 * container for children as typed fields. inflate builds the tree and passes it to bind. bind
 * looks up the five children by id in field order inside a labeled block and throws on the first
 * absent one. Otherwise the root is cast to ConstraintLayout and the binding is built.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class MenuEntryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed LinearLayoutCompat, so a view with id childrenContainer of another class fails the
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat childrenContainer;

  @NonNull
  public final ImageView menuEntryItemChevron;

  @NonNull
  public final ImageView menuEntryItemIcon;

  @NonNull
  public final TextView menuEntryItemText;

  /**
   * Also a ConstraintLayout but separate from rootView: it is found below the root by its own id,
   * so the layout needs this inner row in addition to the root.
   */
  @NonNull
  public final ConstraintLayout parentItem;

  public MenuEntryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat childrenContainer, @NonNull ImageView menuEntryItemChevron,
      @NonNull ImageView menuEntryItemIcon, @NonNull TextView menuEntryItemText,
      @NonNull ConstraintLayout parentItem) {
    this.rootView = rootView;
    this.childrenContainer = childrenContainer;
    this.menuEntryItemChevron = menuEntryItemChevron;
    this.menuEntryItemIcon = menuEntryItemIcon;
    this.menuEntryItemText = menuEntryItemText;
    this.parentItem = parentItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuEntryItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw, with id still holding the missing view's id, for
    // example R.id.menuEntryItemIcon if the icon is absent.
    missingId: {
      id = R.id.childrenContainer;
      LinearLayoutCompat childrenContainer = ViewBindings.findChildViewById(rootView, id);
      if (childrenContainer == null) {
        break missingId;
      }

      id = R.id.menuEntryItemChevron;
      ImageView menuEntryItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (menuEntryItemChevron == null) {
        break missingId;
      }

      id = R.id.menuEntryItemIcon;
      ImageView menuEntryItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuEntryItemIcon == null) {
        break missingId;
      }

      id = R.id.menuEntryItemText;
      TextView menuEntryItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuEntryItemText == null) {
        break missingId;
      }

      id = R.id.parentItem;
      ConstraintLayout parentItem = ViewBindings.findChildViewById(rootView, id);
      if (parentItem == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new MenuEntryItemBinding((ConstraintLayout) rootView, childrenContainer,
          menuEntryItemChevron, menuEntryItemIcon, menuEntryItemText, parentItem);
    }
    // Turns the int id into its resource name so the exception message names the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
