package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#menu_title_item}.</p>
 */
public final class MenuTitleItemBinding implements ViewBinding {
  /**
   * Holds the root and its single text child, which bind guarantees is non-null.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView menuTitleItemText;

  public MenuTitleItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView menuTitleItemText) {
    this.root = root;
    this.menuTitleItemText = menuTitleItemText;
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
  public static MenuTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form. Nothing is attached, and layout params are not resolved against a parent.
    return MenuTitleItemBinding.inflate(inflater, null, false);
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
  public static MenuTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the returned view is the item root even when a parent
    // is given.
    View root = inflater.inflate(R.layout.menu_title_item, parent, false);
    // Requires a non-null parent when true, otherwise NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return MenuTitleItemBinding.bind(root);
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
  public static MenuTitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, the only id that can ever be reported is this one.
      id = R.id.menuTitleItemText;
      TextView menuTitleItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MenuTitleItemBinding((ConstraintLayout) rootView, menuTitleItemText);
    }
    // getResourceName throws Resources.NotFoundException for an id outside the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
