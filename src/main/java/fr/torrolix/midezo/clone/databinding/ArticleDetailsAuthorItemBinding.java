/*
 * Gives typed access to the article_details_author_item layout: a ConstraintLayout root and one
 * TextView. inflate builds the tree and passes it to bind. bind finds the text view by
 * R.id.authorTextView, or reports the missing id in a NullPointerException.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailsAuthorItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Set once, by bind, only after bind has confirmed that this view exists.
   */
  @NonNull
  public final TextView authorTextView;

  public ArticleDetailsAuthorItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView authorTextView) {
    this.root = root;
    this.authorTextView = authorTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied until it is added to a
   * container.
   */
  @NonNull
  public static ArticleDetailsAuthorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsAuthorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_details_author_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsAuthorItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.authorTextView;
      TextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout; any other root throws
      // ClassCastException.
      return new ArticleDetailsAuthorItemBinding((ConstraintLayout) rootView, authorTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
