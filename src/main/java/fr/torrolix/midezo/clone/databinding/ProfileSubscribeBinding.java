/*
 * Binds the profile subscribe layout, an image and a title text, to final typed references.
 * inflate creates the view tree and delegates to bind. bind requires both views, in order, before
 * constructing the binding, and otherwise throws with the missing view's resource name.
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

public final class ProfileSubscribeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileSubscribeImageView;

  @NonNull
  public final TextView profileSubscribeTitleTextView;

  public ProfileSubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profileSubscribeImageView,
      @NonNull TextView profileSubscribeTitleTextView) {
    this.rootView = rootView;
    this.profileSubscribeImageView = profileSubscribeImageView;
    this.profileSubscribeTitleTextView = profileSubscribeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind; attaching happens by hand, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSubscribeBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // The image is checked before the title; after a break, id holds whichever was absent first.
    missingId: {
      id = R.id.profileSubscribeImageView;
      ImageView profileSubscribeImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileSubscribeImageView == null) {
        break missingId;
      }

      id = R.id.profileSubscribeTitleTextView;
      TextView profileSubscribeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileSubscribeTitleTextView == null) {
        break missingId;
      }

      return new ProfileSubscribeBinding((ConstraintLayout) rootView, profileSubscribeImageView,
          profileSubscribeTitleTextView);
    }
    // Reached only through a break; getResourceName expands id into the package:id/name form used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
