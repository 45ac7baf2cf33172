/*
 * Gives typed access to the views of the authentication_activity layout. inflate creates the tree
 * and delegates to bind, which requires five child views: a close ImageButton, a
 * FragmentContainerView, a FrameLayout, a skip Button and an AppBarLayout. If any of them is
 * absent, bind throws a NullPointerException naming the first missing id in lookup order. Once
 * built, the binding only holds the references, and getRoot returns the ConstraintLayout root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import fr.torrolix.midezo.clone.R;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageButton authenticationActivityCloseButton;

  @NonNull
  public final FragmentContainerView authenticationActivityContainer;

  @NonNull
  public final FrameLayout authenticationActivityLoadingView;

  @NonNull
  public final Button authenticationActivitySkipButton;

  @NonNull
  public final AppBarLayout authenticationActivityToolbar;

  /**
   * The constructor stores the references unchecked; building through bind is what ensures none of
   * them is absent from the layout.
   */
  public AuthenticationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton authenticationActivityCloseButton,
      @NonNull FragmentContainerView authenticationActivityContainer,
      @NonNull FrameLayout authenticationActivityLoadingView,
      @NonNull Button authenticationActivitySkipButton,
      @NonNull AppBarLayout authenticationActivityToolbar) {
    this.root = rootView;
    this.authenticationActivityCloseButton = authenticationActivityCloseButton;
    this.authenticationActivityContainer = authenticationActivityContainer;
    this.authenticationActivityLoadingView = authenticationActivityLoadingView;
    this.authenticationActivitySkipButton = authenticationActivitySkipButton;
    this.authenticationActivityToolbar = authenticationActivityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating into no parent with attachment off: the returned root is detached
    // and its own layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The explicit addView below does that, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The id variable is set before every lookup, so on a break it identifies exactly the view
    // that was not found.
    missingId: {
      id = R.id.authenticationActivityCloseButton;
      // Lookup order decides which id is reported. For example, if both the close button and the
      // toolbar are absent, only the close button's id appears in the message.
      ImageButton authenticationActivityCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityCloseButton == null) {
        break missingId;
      }

      id = R.id.authenticationActivityContainer;
      FragmentContainerView authenticationActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityContainer == null) {
        break missingId;
      }

      id = R.id.authenticationActivityLoadingView;
      FrameLayout authenticationActivityLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityLoadingView == null) {
        break missingId;
      }

      id = R.id.authenticationActivitySkipButton;
      Button authenticationActivitySkipButton = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivitySkipButton == null) {
        break missingId;
      }

      id = R.id.authenticationActivityToolbar;
      AppBarLayout authenticationActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (authenticationActivityToolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root must be a ConstraintLayout,
      // otherwise this cast throws ClassCastException.
      return new AuthenticationActivityBinding((ConstraintLayout) rootView,
          authenticationActivityCloseButton, authenticationActivityContainer,
          authenticationActivityLoadingView, authenticationActivitySkipButton,
          authenticationActivityToolbar);
    }
    // Resolving the id to its resource name gives a readable message instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
