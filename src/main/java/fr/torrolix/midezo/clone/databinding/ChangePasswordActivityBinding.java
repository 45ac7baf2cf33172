/*
 * Binds the change_password_activity layout, whose root ConstraintLayout is exposed twice: as root
 * and as changePasswordActivityRoot. bind looks up five child views by id in a fixed order and
 * takes the root itself by a cast instead of a lookup. If any child is absent, bind throws a
 * NullPointerException naming the first missing id. The inflate methods create the tree and
 * delegate to bind.
 */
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fr.torrolix.midezo.clone.R;

public final class ChangePasswordActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout changePasswordActivityAppBar;

  @NonNull
  public final TextView changePasswordActivityDescription;

  @NonNull
  public final TextInputLayout changePasswordActivityEmailInputLayout;

  /**
   * Refers to the same object as root, because bind fills both from rootView.
   */
  @NonNull
  public final ConstraintLayout changePasswordActivityRoot;

  @NonNull
  public final MaterialButton changePasswordActivitySaveButton;

  @NonNull
  public final MaterialToolbar changePasswordActivityToolbar;

  /**
   * Parameter order matches the field order. The caller passes the root twice, once as rootView
   * and once as changePasswordActivityRoot.
   */
  public ChangePasswordActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout changePasswordActivityAppBar,
      @NonNull TextView changePasswordActivityDescription,
      @NonNull TextInputLayout changePasswordActivityEmailInputLayout,
      @NonNull ConstraintLayout changePasswordActivityRoot,
      @NonNull MaterialButton changePasswordActivitySaveButton,
      @NonNull MaterialToolbar changePasswordActivityToolbar) {
    this.root = rootView;
    this.changePasswordActivityAppBar = changePasswordActivityAppBar;
    this.changePasswordActivityDescription = changePasswordActivityDescription;
    this.changePasswordActivityEmailInputLayout = changePasswordActivityEmailInputLayout;
    this.changePasswordActivityRoot = changePasswordActivityRoot;
    this.changePasswordActivitySaveButton = changePasswordActivitySaveButton;
    this.changePasswordActivityToolbar = changePasswordActivityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToParent false. attaching happens only through the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.change_password_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and reaches the throw with id naming the view
    // that was just found missing.
    missingId: {
      id = R.id.changePasswordActivityAppBar;
      AppBarLayout changePasswordActivityAppBar = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordActivityAppBar == null) {
        break missingId;
      }

      id = R.id.changePasswordActivityDescription;
      TextView changePasswordActivityDescription = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordActivityDescription == null) {
        break missingId;
      }

      id = R.id.changePasswordActivityEmailInputLayout;
      TextInputLayout changePasswordActivityEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordActivityEmailInputLayout == null) {
        break missingId;
      }

      // No id lookup is done for the root. rootView itself is cast and reused, and id keeps the
      // previous value, so a failure at this step could never be reported under the root's id.
      ConstraintLayout changePasswordActivityRoot = (ConstraintLayout) rootView;

      id = R.id.changePasswordActivitySaveButton;
      MaterialButton changePasswordActivitySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordActivitySaveButton == null) {
        break missingId;
      }

      id = R.id.changePasswordActivityToolbar;
      MaterialToolbar changePasswordActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordActivityToolbar == null) {
        break missingId;
      }

      // rootView is passed both as the binding root and as changePasswordActivityRoot, so the two
      // fields always hold one instance.
      return new ChangePasswordActivityBinding((ConstraintLayout) rootView,
          changePasswordActivityAppBar, changePasswordActivityDescription,
          changePasswordActivityEmailInputLayout, changePasswordActivityRoot,
          changePasswordActivitySaveButton, changePasswordActivityToolbar);
    }
    // Turns the stored numeric id into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
