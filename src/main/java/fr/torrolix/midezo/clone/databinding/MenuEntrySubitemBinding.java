package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#menu_entry_subitem}.</p>
 */
public final class MenuEntrySubitemBinding implements ViewBinding {
  /**
   * Every field is assigned once in the constructor. When built through bind, none is null,
   * because bind constructs only after all lookups succeed.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView menuEntryItemChevron;

  @NonNull
  public final TextView menuEntryItemText;

  /**
   * Does not check its arguments. Building the binding by hand skips the missing-view checks that
   * bind performs.
   */
  public MenuEntrySubitemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView menuEntryItemChevron, @NonNull TextView menuEntryItemText) {
    this.root = root;
    this.menuEntryItemChevron = menuEntryItemChevron;
    this.menuEntryItemText = menuEntryItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static MenuEntrySubitemBinding inflate(@NonNull LayoutInflater inflater) {
    return MenuEntrySubitemBinding.inflate(inflater, null, false);
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @param parent Parent view of the inflated group of views.
   * @param attachToParent Whether views should be attached to the parent view.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static MenuEntrySubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. It then returns the inflated root rather than the
    // parent, while still using the parent to build the root's layout params.
    View root = inflater.inflate(R.layout.menu_entry_subitem, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return MenuEntrySubitemBinding.bind(root);
  }

  /**
   * <p>Binds layout view to {@link ViewBinding} from layout file.</p>
   *
   * @param rootView Layout view used to initialize binding.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static MenuEntrySubitemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first view that was not
    // found.
    missingId: {
      id = R.id.menuEntryItemChevron;
      ImageView menuEntryItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (menuEntryItemChevron == null) {
        break missingId;
      }

      id = R.id.menuEntryItemText;
      TextView menuEntryItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuEntryItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new MenuEntrySubitemBinding((ConstraintLayout) rootView, menuEntryItemChevron,
          menuEntryItemText);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
