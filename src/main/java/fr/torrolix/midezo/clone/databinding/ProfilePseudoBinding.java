/*
 * Binds the profile header layout to typed, final references: the pseudo text and image, a badge
 * image and text, subscription status and no-subscription texts, an edit-information title and an
 * arrow image. inflate creates the view tree and passes its root to bind. bind checks all eight
 * views in a fixed order before building the binding, and otherwise throws with the first missing
 * id.
 */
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

public final class ProfilePseudoBinding implements ViewBinding {
  /**
   * Returned as-is by getRoot. Because bind casts its argument to ConstraintLayout, the layout's
   * top element must be of that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView profilePseudoArrowImageView;

  @NonNull
  public final TextView profilePseudoEditInformationTitleTextView;

  @NonNull
  public final ImageView profilePseudoImageView;

  @NonNull
  public final TextView profilePseudoNoSubscriptionTextView;

  @NonNull
  public final TextView profilePseudoSubscriptionStatusTextView;

  @NonNull
  public final TextView profilePseudoTextView;

  @NonNull
  public final ImageView profilePseudoBadgeImageView;

  @NonNull
  public final TextView profilePseudoBadgeTextView;

  /**
   * The parameter order matches the single call in bind; a view added to the layout must be added
   * here, to the fields and to that call together.
   */
  public ProfilePseudoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profilePseudoArrowImageView,
      @NonNull TextView profilePseudoEditInformationTitleTextView,
      @NonNull ImageView profilePseudoImageView,
      @NonNull TextView profilePseudoNoSubscriptionTextView,
      @NonNull TextView profilePseudoSubscriptionStatusTextView,
      @NonNull TextView profilePseudoTextView, @NonNull ImageView profilePseudoBadgeImageView,
      @NonNull TextView profilePseudoBadgeTextView) {
    this.rootView = rootView;
    this.profilePseudoArrowImageView = profilePseudoArrowImageView;
    this.profilePseudoEditInformationTitleTextView = profilePseudoEditInformationTitleTextView;
    this.profilePseudoImageView = profilePseudoImageView;
    this.profilePseudoNoSubscriptionTextView = profilePseudoNoSubscriptionTextView;
    this.profilePseudoSubscriptionStatusTextView = profilePseudoSubscriptionStatusTextView;
    this.profilePseudoTextView = profilePseudoTextView;
    this.profilePseudoBadgeImageView = profilePseudoBadgeImageView;
    this.profilePseudoBadgeTextView = profilePseudoBadgeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfilePseudoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root has no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfilePseudoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root rather than the parent,
    // which bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.profile_pseudo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfilePseudoBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // id is set before each lookup, so after a break it holds the first absent view's id, in the
    // order listed here.
    missingId: {
      id = R.id.profilePseudoArrowImageView;
      ImageView profilePseudoArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoArrowImageView == null) {
        break missingId;
      }

      id = R.id.profilePseudoEditInformationTitleTextView;
      TextView profilePseudoEditInformationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoEditInformationTitleTextView == null) {
        break missingId;
      }

      id = R.id.profilePseudoImageView;
      ImageView profilePseudoImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoImageView == null) {
        break missingId;
      }

      id = R.id.profilePseudoNoSubscriptionTextView;
      TextView profilePseudoNoSubscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoNoSubscriptionTextView == null) {
        break missingId;
      }

      id = R.id.profilePseudoSubscriptionStatusTextView;
      TextView profilePseudoSubscriptionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoSubscriptionStatusTextView == null) {
        break missingId;
      }

      id = R.id.profilePseudoTextView;
      TextView profilePseudoTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoTextView == null) {
        break missingId;
      }

      id = R.id.profilePseudoBadgeImageView;
      ImageView profilePseudoBadgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoBadgeImageView == null) {
        break missingId;
      }

      id = R.id.profilePseudoBadgeTextView;
      TextView profilePseudoBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (profilePseudoBadgeTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups found their views. A root that is not a
      // ConstraintLayout fails the cast with ClassCastException.
      return new ProfilePseudoBinding((ConstraintLayout) rootView, profilePseudoArrowImageView,
          profilePseudoEditInformationTitleTextView, profilePseudoImageView,
          profilePseudoNoSubscriptionTextView, profilePseudoSubscriptionStatusTextView,
          profilePseudoTextView, profilePseudoBadgeImageView, profilePseudoBadgeTextView);
    }
    // Runs only after a break. If the badge text were absent, for example, the message would end
    // in the resource name id/profilePseudoBadgeTextView, prefixed by the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
