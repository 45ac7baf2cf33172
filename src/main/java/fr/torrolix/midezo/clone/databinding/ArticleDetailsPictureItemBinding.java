/*
 * Gives typed access to the article_details_picture_item layout: an ImageView and two
 * AppCompatTextViews under a ConstraintLayout root. The inflate overloads build the tree and call
 * bind. bind looks up the credits text, the description text and the image in that order, and
 * builds the binding only if all three exist.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsPictureItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as AppCompatTextView, so the view with this id must be that class or a subclass;
   * otherwise assigning it in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView creditsTextView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final ImageView pictureImageView;

  public ArticleDetailsPictureItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView creditsTextView,
      @NonNull AppCompatTextView descriptionTextView, @NonNull ImageView pictureImageView) {
    this.root = root;
    this.creditsTextView = creditsTextView;
    this.descriptionTextView = descriptionTextView;
    this.pictureImageView = pictureImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied until it is placed in a
   * container.
   */
  @NonNull
  public static ArticleDetailsPictureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsPictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below attaches the view, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_details_picture_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsPictureItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out with id left on the view that was not found. For example, if
    // descriptionTextView is missing, id stays R.id.descriptionTextView, pictureImageView is
    // skipped, and the thrown message ends with the descriptionTextView entry name.
    missingId: {
      id = R.id.creditsTextView;
      AppCompatTextView creditsTextView = ViewBindings.findChildViewById(rootView, id);
      if (creditsTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.pictureImageView;
      ImageView pictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (pictureImageView == null) {
        break missingId;
      }

      // Reached only when all three children were found. The cast throws ClassCastException if the
      // root element is not a ConstraintLayout.
      return new ArticleDetailsPictureItemBinding((ConstraintLayout) rootView, creditsTextView,
          descriptionTextView, pictureImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
