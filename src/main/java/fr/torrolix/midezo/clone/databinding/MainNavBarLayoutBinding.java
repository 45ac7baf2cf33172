/*
 * Binds the main_nav_bar_layout layout, whose root is an AppBarLayout rather than a
 * ConstraintLayout, and exposes its two image views, a button and a title as typed fields. The
 * inflate overloads create the tree and pass it to bind. bind finds each child by id in field
 * order and throws on the first one absent, naming it by resource name. Only when all four are
 * found is the root cast to AppBarLayout and the binding built.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class MainNavBarLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this as AppBarLayout, so callers get the app bar type without a cast.
   */
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final ImageView navBarAccountAccess;

  @NonNull
  public final ImageView navBarLogo;

  @NonNull
  public final MaterialButton navBarSubscribeButton;

  /**
   * The view with id navBarTitle must be an AppCompatTextView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView navBarTitle;

  public MainNavBarLayoutBinding(@NonNull AppBarLayout rootView,
      @NonNull ImageView navBarAccountAccess, @NonNull ImageView navBarLogo,
      @NonNull MaterialButton navBarSubscribeButton, @NonNull AppCompatTextView navBarTitle) {
    this.rootView = rootView;
    this.navBarAccountAccess = navBarAccountAccess;
    this.navBarLogo = navBarLogo;
    this.navBarSubscribeButton = navBarSubscribeButton;
    this.navBarTitle = navBarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainNavBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainNavBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and addView below
    // attaches when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.main_nav_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainNavBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the throw below, leaving id at the view that was missing; lookups
    // after it are skipped.
    missingId: {
      id = R.id.navBarAccountAccess;
      ImageView navBarAccountAccess = ViewBindings.findChildViewById(rootView, id);
      if (navBarAccountAccess == null) {
        break missingId;
      }

      id = R.id.navBarLogo;
      ImageView navBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (navBarLogo == null) {
        break missingId;
      }

      id = R.id.navBarSubscribeButton;
      MaterialButton navBarSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (navBarSubscribeButton == null) {
        break missingId;
      }

      id = R.id.navBarTitle;
      AppCompatTextView navBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (navBarTitle == null) {
        break missingId;
      }

      // Reached only when all four children exist; the cast throws ClassCastException if the root
      // is not an AppBarLayout.
      return new MainNavBarLayoutBinding((AppBarLayout) rootView, navBarAccountAccess, navBarLogo,
          navBarSubscribeButton, navBarTitle);
    }
    // Example: if only the subscribe button is absent, id is R.id.navBarSubscribeButton here and
    // its resource name is placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
