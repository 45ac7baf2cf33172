/*
 * Binds the topic preference header layout: a skip Button and a title TextView under a
 * ConstraintLayout root. Inflation always goes through bind, which checks the button before the
 * title and throws on the first one it cannot find, so a half-populated binding is never returned.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class TopicPreferenceHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button favoritesSkipButton;

  @NonNull
  public final TextView favoritesTitle;

  /**
   * Stores the three views as given with no lookup or null check; callers that build it directly
   * take over the guarantee that bind otherwise gives.
   */
  public TopicPreferenceHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button favoritesSkipButton, @NonNull TextView favoritesTitle) {
    this.rootView = rootView;
    this.favoritesSkipButton = favoritesSkipButton;
    this.favoritesTitle = favoritesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicPreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_preference_header, parent, false);
    // attachToParent true with a null parent throws at addView, after the layout has already been
    // inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicPreferenceHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.favoritesSkipButton;
      // A child whose class is not Button or a subclass of it fails the cast here rather than at
      // the null check.
      Button favoritesSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (favoritesSkipButton == null) {
        break missingId;
      }

      id = R.id.favoritesTitle;
      TextView favoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTitle == null) {
        break missingId;
      }

      return new TopicPreferenceHeaderBinding((ConstraintLayout) rootView, favoritesSkipButton,
          favoritesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
