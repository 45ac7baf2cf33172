/*
 * Ties the article_details_tag_item layout to a typed holder for its root ConstraintLayout and its
 * one MaterialButton child. Both inflate overloads create the view tree and pass it to bind. bind
 * looks the button up by id and then either builds the holder or throws. Callers then reach the
 * views through the public final fields instead of repeating lookups.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsTagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton topicTextView;

  public ArticleDetailsTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton topicTextView) {
    this.rootView = rootView;
    this.topicTextView = topicTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, which lets parent supply layout
    // params without attaching the root; attaching is done by hand afterwards, so bind always
    // receives the layout's own root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.article_details_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsTagItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.topicTextView;
      MaterialButton topicTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicTextView == null) {
        break missingId;
      }

      return new ArticleDetailsTagItemBinding((ConstraintLayout) rootView, topicTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
