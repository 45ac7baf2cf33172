/*
 * Holds typed references to the five child views of the article_details_text_html_item layout:
 * three TextViews, a VideoEnabledWebView and a separator View, all under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind resolves each child in field order and stops
 * at the first one that is absent, so a returned instance always has every field set.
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
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView;

public final class ArticleDetailsTextHtmlItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView articleDetailHtmlRaw;

  @NonNull
  public final VideoEnabledWebView contentWebView;

  /**
   * Typed only as View, so callers can change its visibility or layout but reach nothing
   * subtype-specific through this field.
   */
  @NonNull
  public final View liveHtmlSeparator;

  @NonNull
  public final TextView liveHtmlTitle;

  @NonNull
  public final TextView timeTextView;

  public ArticleDetailsTextHtmlItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView articleDetailHtmlRaw, @NonNull VideoEnabledWebView contentWebView,
      @NonNull View liveHtmlSeparator, @NonNull TextView liveHtmlTitle,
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
    // Passing the real parent without attaching still lets the parent's type produce matching
    // layout params for the root.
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

      // Each lookup first stores its id in id, so when this check breaks out, id names the web
      // view rather than the TextView checked before it.
      id = R.id.contentWebView;
      VideoEnabledWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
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

      return new ArticleDetailsTextHtmlItemBinding((ConstraintLayout) rootView,
          articleDetailHtmlRaw, contentWebView, liveHtmlSeparator, liveHtmlTitle, timeTextView);
    }
    // Worked case: if articleDetailHtmlRaw and contentWebView are found but liveHtmlSeparator is
    // not, id still holds R.id.liveHtmlSeparator. getResourceName then gives a name of the form
    // package:id/liveHtmlSeparator, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
