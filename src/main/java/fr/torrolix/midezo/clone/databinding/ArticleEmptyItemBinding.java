/*
 * Builds a typed view holder for the article_empty_item layout, a ConstraintLayout with an image,
 * a title and a subtitle. bind checks the three children in the order image, subtitle, title, and
 * constructs the holder only when all three exist. inflate is a thin front end that creates the
 * tree first. The holder only keeps references and adds no behaviour of its own.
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

public final class ArticleEmptyItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView articleEmptyItemImage;

  @NonNull
  public final TextView articleEmptyItemSubtitle;

  @NonNull
  public final TextView articleEmptyItemTitle;

  public ArticleEmptyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articleEmptyItemImage, @NonNull TextView articleEmptyItemSubtitle,
      @NonNull TextView articleEmptyItemTitle) {
    this.rootView = rootView;
    this.articleEmptyItemImage = articleEmptyItemImage;
    this.articleEmptyItemSubtitle = articleEmptyItemSubtitle;
    this.articleEmptyItemTitle = articleEmptyItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the root returned by the inflater is passed on. With attachToParent false, the caller
    // must add getRoot() to a container itself.
    View root = inflater.inflate(R.layout.article_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleEmptyItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.articleEmptyItemImage;
      ImageView articleEmptyItemImage = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemImage == null) {
        break missingId;
      }

      id = R.id.articleEmptyItemSubtitle;
      TextView articleEmptyItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemSubtitle == null) {
        break missingId;
      }

      id = R.id.articleEmptyItemTitle;
      TextView articleEmptyItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleEmptyItemTitle == null) {
        break missingId;
      }

      return new ArticleEmptyItemBinding((ConstraintLayout) rootView, articleEmptyItemImage,
          articleEmptyItemSubtitle, articleEmptyItemTitle);
    }
    // Reached only by a break, so id is always the id that failed. getResourceName can itself
    // throw Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
