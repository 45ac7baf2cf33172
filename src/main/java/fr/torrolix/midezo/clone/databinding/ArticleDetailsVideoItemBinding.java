/*
 * Binds the article_details_video_item layout, whose root ConstraintLayout holds one
 * VideoEnabledWebView child. Callers get the holder from inflate or, for a tree that is already
 * inflated, directly from bind. Either way the child is resolved once and kept in a final field
 * for the life of the holder.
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

import fr.torrolix.midezo.clone.R;
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView;

public final class ArticleDetailsVideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final VideoEnabledWebView articleDetailsVideoItemWebview;

  public ArticleDetailsVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoEnabledWebView articleDetailsVideoItemWebview) {
    this.rootView = rootView;
    this.articleDetailsVideoItemWebview = articleDetailsVideoItemWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. When attachToParent is true, addView appends the
    // root as the parent's last child.
    View root = inflater.inflate(R.layout.article_details_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsVideoItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.articleDetailsVideoItemWebview;
      // findChildViewById searches below rootView and returns the view as the variable's type. If
      // the id were on a view of another class, the assignment would throw ClassCastException
      // instead of reaching the null check below.
      VideoEnabledWebView articleDetailsVideoItemWebview = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailsVideoItemWebview == null) {
        break missingId;
      }

      return new ArticleDetailsVideoItemBinding((ConstraintLayout) rootView,
          articleDetailsVideoItemWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
