package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.midezo.clone.R;

/**
 * Typed handles to the web view of article_details_video_item.
 */
public final class ArticleDetailsVideoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView articleDetailsVideoItemWebview;

  public ArticleDetailsVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView articleDetailsVideoItemWebview) {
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
      WebView articleDetailsVideoItemWebview = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailsVideoItemWebview == null) {
        break missingId;
      }

      return new ArticleDetailsVideoItemBinding((ConstraintLayout) rootView, articleDetailsVideoItemWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
