/*
 * Binds a profile service item layout, made of a title text and a picture image, to final typed
 * references. inflate creates the tree and delegates to bind. bind requires both views and
 * otherwise throws with the missing id.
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

public final class ProfileServiceItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView profileServiceItemTitleTextView;

  @NonNull
  public final ImageView profileServicePictoImageView;

  /**
   * The constructor takes the image before the title, unlike the field order and the lookup order
   * in bind. Arguments must be passed in this parameter order, as the call in bind does.
   */
  public ProfileServiceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profileServicePictoImageView,
      @NonNull TextView profileServiceItemTitleTextView) {
    this.rootView = rootView;
    this.profileServiceItemTitleTextView = profileServiceItemTitleTextView;
    this.profileServicePictoImageView = profileServicePictoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root rather than the parent; parent only supplies layout
    // params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.profile_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileServiceItemBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    // The title is checked first, so if both views are missing, the title's id is the one
    // reported.
    missingId: {
      id = R.id.profileServiceItemTitleTextView;
      TextView profileServiceItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileServiceItemTitleTextView == null) {
        break missingId;
      }

      id = R.id.profileServicePictoImageView;
      ImageView profileServicePictoImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileServicePictoImageView == null) {
        break missingId;
      }

      return new ProfileServiceItemBinding((ConstraintLayout) rootView,
          profileServicePictoImageView, profileServiceItemTitleTextView);
    }
    // Reached only when a lookup found nothing. id then holds that view's id, which is turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
