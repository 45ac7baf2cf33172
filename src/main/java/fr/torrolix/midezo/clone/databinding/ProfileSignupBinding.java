/*
 * Binds the profile sign-up layout, made of an image, a title and a login title with its subtitle,
 * to final typed references. inflate builds the tree and passes the root to bind. bind looks up
 * all four views in order and either returns a complete binding or throws, naming the first id it
 * could not find.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ProfileSignupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the layout element with this id must be that class or a
   * subclass, or bind fails with ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatImageView profileSignUpImageView;

  @NonNull
  public final TextView profileSignUpLoginSubtitleTextView;

  @NonNull
  public final TextView profileSignUpLoginTitleTextView;

  @NonNull
  public final TextView profileSignUpTitleTextView;

  public ProfileSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView profileSignUpImageView,
      @NonNull TextView profileSignUpLoginSubtitleTextView,
      @NonNull TextView profileSignUpLoginTitleTextView,
      @NonNull TextView profileSignUpTitleTextView) {
    this.rootView = rootView;
    this.profileSignUpImageView = profileSignUpImageView;
    this.profileSignUpLoginSubtitleTextView = profileSignUpLoginSubtitleTextView;
    this.profileSignUpLoginTitleTextView = profileSignUpLoginTitleTextView;
    this.profileSignUpTitleTextView = profileSignUpTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the layout root, which bind expects. With
    // attachToParent true the root is added to parent by hand, so parent must not be null.
    View root = inflater.inflate(R.layout.profile_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSignupBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // Writing id before each lookup lets the code after this block report exactly which view was
    // absent; the order here sets which one is named first.
    missingId: {
      id = R.id.profileSignUpImageView;
      AppCompatImageView profileSignUpImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileSignUpImageView == null) {
        break missingId;
      }

      id = R.id.profileSignUpLoginSubtitleTextView;
      TextView profileSignUpLoginSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileSignUpLoginSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.profileSignUpLoginTitleTextView;
      TextView profileSignUpLoginTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileSignUpLoginTitleTextView == null) {
        break missingId;
      }

      id = R.id.profileSignUpTitleTextView;
      TextView profileSignUpTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileSignUpTitleTextView == null) {
        break missingId;
      }

      // Only reached once all four views were found. The root must be a ConstraintLayout, or the
      // cast throws.
      return new ProfileSignupBinding((ConstraintLayout) rootView, profileSignUpImageView,
          profileSignUpLoginSubtitleTextView, profileSignUpLoginTitleTextView,
          profileSignUpTitleTextView);
    }
    // Runs only after a break; a missing login title, for example, yields a message ending in
    // id/profileSignUpLoginTitleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
