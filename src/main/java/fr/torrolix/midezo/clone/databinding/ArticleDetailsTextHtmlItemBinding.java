package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.torrolix.midezo.clone.R;

/**
 * Typed handles to the views of article_details_text_html_item (HTML text and live update rows).
 */
public final class ArticleDetailsTextHtmlItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDetailHtmlRaw;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final View liveHtmlSeparator;

  @NonNull
  public final TextView liveHtmlTitle;

  @NonNull
  public final TextView timeTextView;

  public ArticleDetailsTextHtmlItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDetailHtmlRaw,
      @NonNull WebView contentWebView,
      @NonNull View liveHtmlSeparator,
      @NonNull TextView liveHtmlTitle,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.articleDetailHtmlRaw = articleDetailHtmlRaw;
    this.contentWebView = contentWebView;
    this.liveHtmlSeparator = liveHtmlSeparator;
    this.liveHtmlTitle = liveHtmlTitle;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsTextHtmlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsTextHtmlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_details_text_html_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleDetailsTextHtmlItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.articleDetailHtmlRaw;
      TextView articleDetailHtmlRaw = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailHtmlRaw == null) {
        break missingId;
      }

      id = R.id.contentWebView;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.liveHtmlSeparator;
      View liveHtmlSeparator = ViewBindings.findChildViewById(rootView, id);
      if (liveHtmlSeparator == null) {
        break missingId;
      }

      id = R.id.liveHtmlTitle;
      TextView liveHtmlTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveHtmlTitle == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      return new ArticleDetailsTextHtmlItemBinding((ConstraintLayout) rootView, articleDetailHtmlRaw, contentWebView, liveHtmlSeparator, liveHtmlTitle, timeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
