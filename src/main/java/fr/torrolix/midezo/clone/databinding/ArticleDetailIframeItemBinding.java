/*
 * Gives typed access to the article_detail_iframe_item layout, whose ConstraintLayout root holds
 * one VideoEnabledWebView. The inflate overloads build the tree and call bind. bind finds the web
 * view and builds the binding, or throws a NullPointerException naming R.id.contentWebView if the
 * view is absent.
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

public final class ArticleDetailIframeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * The web view child found by R.id.contentWebView; it is never null once bind returns.
   */
  @NonNull
  public final VideoEnabledWebView contentWebView;

  public ArticleDetailIframeItemBinding(@NonNull ConstraintLayout root,
      @NonNull VideoEnabledWebView contentWebView) {
    this.root = root;
    this.contentWebView = contentWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ArticleDetailIframeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailIframeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the same bind path serves both cases. When attachToParent is true the
    // parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.article_detail_iframe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailIframeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.contentWebView;
      VideoEnabledWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException rather than the missing-view error.
      return new ArticleDetailIframeItemBinding((ConstraintLayout) rootView, contentWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
