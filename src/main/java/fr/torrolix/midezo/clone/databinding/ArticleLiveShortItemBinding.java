/*
 * Binds the views of the article_live_short_item layout to final typed fields. Both inflate
 * methods inflate that layout without letting the inflater attach it, attach it by hand when
 * asked, and then call bind. bind looks up eleven required ids below the root in declaration
 * order, stops at the first absent one and reports it by name. When every lookup succeeds, it
 * casts the root to ConstraintLayout and passes all views to the constructor.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

/**
 * Each field is final and annotated non-null, and bind is the only path shown that fills them
 * after checking for null.
 */
public final class ArticleLiveShortItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox articleBookmarkCheckbox;

  @NonNull
  public final TextView articleBreakingNewsTextView;

  /**
   * The two line views are held as plain View, so any widget with that id satisfies bind, but
   * callers get only the base View API.
   */
  @NonNull
  public final View articleDirectBottomLine;

  @NonNull
  public final View articleDirectTopLine;

  @NonNull
  public final Space articleDirectTopMargin;

  /**
   * A ConstraintLayout nested inside the root. Lookups still reach views inside it because the
   * search goes through all descendants.
   */
  @NonNull
  public final ConstraintLayout articleLiveLayout;

  @NonNull
  public final TextView articleLiveTextView;

  @NonNull
  public final TextView articleTimeTextView;

  @NonNull
  public final TextView articleTitleTextView;

  @NonNull
  public final Space articleTopMargin;

  @NonNull
  public final MaterialButton articleTopicTextView;

  /**
   * Takes the views in the same order bind finds them. Calling it directly skips the presence
   * checks.
   */
  public ArticleLiveShortItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox articleBookmarkCheckbox, @NonNull TextView articleBreakingNewsTextView,
      @NonNull View articleDirectBottomLine, @NonNull View articleDirectTopLine,
      @NonNull Space articleDirectTopMargin, @NonNull ConstraintLayout articleLiveLayout,
      @NonNull TextView articleLiveTextView, @NonNull TextView articleTimeTextView,
      @NonNull TextView articleTitleTextView, @NonNull Space articleTopMargin,
      @NonNull MaterialButton articleTopicTextView) {
    this.rootView = rootView;
    this.articleBookmarkCheckbox = articleBookmarkCheckbox;
    this.articleBreakingNewsTextView = articleBreakingNewsTextView;
    this.articleDirectBottomLine = articleDirectBottomLine;
    this.articleDirectTopLine = articleDirectTopLine;
    this.articleDirectTopMargin = articleDirectTopMargin;
    this.articleLiveLayout = articleLiveLayout;
    this.articleLiveTextView = articleLiveTextView;
    this.articleTimeTextView = articleTimeTextView;
    this.articleTitleTextView = articleTitleTextView;
    this.articleTopMargin = articleTopMargin;
    this.articleTopicTextView = articleTopicTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attach false, so the root view gets no
   * layout parameters from a container.
   */
  @NonNull
  public static ArticleLiveShortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLiveShortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here so that attaching, when requested, always happens through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.article_live_short_item, parent, false);
    // With attachToParent true, parent must be non-null, because it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLiveShortItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Lookups run in field order. The id variable keeps the last id tried, which at a break is the
    // first one missing. Example: if articleDirectTopLine is absent, the three earlier lookups
    // have passed and the error names articleDirectTopLine.
    missingId: {
      id = R.id.articleBookmarkCheckbox;
      CheckBox articleBookmarkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (articleBookmarkCheckbox == null) {
        break missingId;
      }

      id = R.id.articleBreakingNewsTextView;
      TextView articleBreakingNewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleBreakingNewsTextView == null) {
        break missingId;
      }

      id = R.id.articleDirectBottomLine;
      // The declared local type is what the layout must supply. A view of another class under this
      // id fails with ClassCastException on assignment rather than being reported as missing.
      View articleDirectBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (articleDirectBottomLine == null) {
        break missingId;
      }

      id = R.id.articleDirectTopLine;
      View articleDirectTopLine = ViewBindings.findChildViewById(rootView, id);
      if (articleDirectTopLine == null) {
        break missingId;
      }

      id = R.id.articleDirectTopMargin;
      Space articleDirectTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (articleDirectTopMargin == null) {
        break missingId;
      }

      id = R.id.articleLiveLayout;
      ConstraintLayout articleLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLiveLayout == null) {
        break missingId;
      }

      id = R.id.articleLiveTextView;
      TextView articleLiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleLiveTextView == null) {
        break missingId;
      }

      id = R.id.articleTimeTextView;
      TextView articleTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTimeTextView == null) {
        break missingId;
      }

      id = R.id.articleTitleTextView;
      TextView articleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleTextView == null) {
        break missingId;
      }

      id = R.id.articleTopMargin;
      Space articleTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (articleTopMargin == null) {
        break missingId;
      }

      id = R.id.articleTopicTextView;
      MaterialButton articleTopicTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTopicTextView == null) {
        break missingId;
      }

      // Runs only when all eleven children were found. A root that is not a ConstraintLayout still
      // fails here with ClassCastException.
      return new ArticleLiveShortItemBinding((ConstraintLayout) rootView, articleBookmarkCheckbox,
          articleBreakingNewsTextView, articleDirectBottomLine, articleDirectTopLine,
          articleDirectTopMargin, articleLiveLayout, articleLiveTextView, articleTimeTextView,
          articleTitleTextView, articleTopMargin, articleTopicTextView);
    }
    // Converts the id back to its resource name so the error message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
