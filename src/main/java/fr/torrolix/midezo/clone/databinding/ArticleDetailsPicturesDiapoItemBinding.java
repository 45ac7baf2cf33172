/*
 * Gives typed access to the article_details_pictures_diapo_item layout: a ConstraintLayout root
 * holding one ImageView. Each inflate overload builds the tree and passes it to bind. bind finds
 * the image by R.id.pictureImageView and returns a binding, or throws a NullPointerException
 * naming that id.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsPicturesDiapoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Uses the same R.id.pictureImageView constant as ArticleDetailsPictureItemBinding. Each lookup
   * searches only below its own rootView, so the two layouts do not interfere.
   */
  @NonNull
  public final ImageView pictureImageView;

  public ArticleDetailsPicturesDiapoItemBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView pictureImageView) {
    this.root = root;
    this.pictureImageView = pictureImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleDetailsPicturesDiapoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsPicturesDiapoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached with addView only on request, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.article_details_pictures_diapo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsPicturesDiapoItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.pictureImageView;
      ImageView pictureImageView = ViewBindings.findChildViewById(rootView, id);
      if (pictureImageView == null) {
        break missingId;
      }

      // Reached only if the image was found. The cast requires a ConstraintLayout root and throws
      // ClassCastException otherwise.
      return new ArticleDetailsPicturesDiapoItemBinding((ConstraintLayout) rootView, pictureImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
