/*
 * Binds the views of the article_small_item layout, the largest of these bindings with eighteen
 * required children, to final typed fields. Inflation goes through the two inflate methods, which
 * always hand the new root to bind. bind checks every id in declaration order, leaves its labelled
 * block at the first view that is not found, and throws with that view's resource name. Only a
 * complete lookup reaches the constructor, which stores the root and the children unchanged.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

/**
 * Field order matches constructor and lookup order. Adding a view means updating the field, the
 * constructor and bind together, or the binding no longer compiles.
 */
public final class ArticleSmallItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox articleBookmarkCheckbox;

  @NonNull
  public final TextView articleBreakingNewsTextView;

  @NonNull
  public final Space articleDirectTopMargin;

  /**
   * articleLiveLayout and articleTopLayout are ConstraintLayouts nested under the root. Their own
   * children are found through the same descendant search as every other view.
   */
  @NonNull
  public final ConstraintLayout articleLiveLayout;

  @NonNull
  public final TextView articleLiveTextView;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the layout must supply that class, or
   * one derived from it, under this id.
   */
  @NonNull
  public final AppCompatImageView articleMediaType;

  @NonNull
  public final TextView articleOrderTextView;

  @NonNull
  public final View articleSmallDivider;

  @NonNull
  public final LinearLayout articleSmallSponsorDefaultLayout;

  @NonNull
  public final TextView articleSmallSponsorName;

  @NonNull
  public final ImageView articleSmallSponsorRedirect;

  /**
   * Both sponsored text views are required at once. Even when a row only uses one of them, the
   * layout must contain both for bind to succeed.
   */
  @NonNull
  public final TextView articleSmallSponsoredDefault;

  @NonNull
  public final TextView articleSmallSponsoredMelody;

  @NonNull
  public final ImageView articleThumbnail;

  /**
   * A Guideline only positions other views, but bind still requires it to exist with this id.
   */
  @NonNull
  public final Guideline articleTitleGuideline;

  @NonNull
  public final TextView articleTitleTextView;

  @NonNull
  public final ConstraintLayout articleTopLayout;

  @NonNull
  public final MaterialButton articleTopicTextView;

  /**
   * Trusts its arguments and performs no checks. Only bind guarantees that none of them is null.
   */
  public ArticleSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox articleBookmarkCheckbox, @NonNull TextView articleBreakingNewsTextView,
      @NonNull Space articleDirectTopMargin, @NonNull ConstraintLayout articleLiveLayout,
      @NonNull TextView articleLiveTextView, @NonNull AppCompatImageView articleMediaType,
      @NonNull TextView articleOrderTextView, @NonNull View articleSmallDivider,
      @NonNull LinearLayout articleSmallSponsorDefaultLayout,
      @NonNull TextView articleSmallSponsorName, @NonNull ImageView articleSmallSponsorRedirect,
      @NonNull TextView articleSmallSponsoredDefault, @NonNull TextView articleSmallSponsoredMelody,
      @NonNull ImageView articleThumbnail, @NonNull Guideline articleTitleGuideline,
      @NonNull TextView articleTitleTextView, @NonNull ConstraintLayout articleTopLayout,
      @NonNull MaterialButton articleTopicTextView) {
    this.rootView = rootView;
    this.articleBookmarkCheckbox = articleBookmarkCheckbox;
    this.articleBreakingNewsTextView = articleBreakingNewsTextView;
    this.articleDirectTopMargin = articleDirectTopMargin;
    this.articleLiveLayout = articleLiveLayout;
    this.articleLiveTextView = articleLiveTextView;
    this.articleMediaType = articleMediaType;
    this.articleOrderTextView = articleOrderTextView;
    this.articleSmallDivider = articleSmallDivider;
    this.articleSmallSponsorDefaultLayout = articleSmallSponsorDefaultLayout;
    this.articleSmallSponsorName = articleSmallSponsorName;
    this.articleSmallSponsorRedirect = articleSmallSponsorRedirect;
    this.articleSmallSponsoredDefault = articleSmallSponsoredDefault;
    this.articleSmallSponsoredMelody = articleSmallSponsoredMelody;
    this.articleThumbnail = articleThumbnail;
    this.articleTitleGuideline = articleTitleGuideline;
    this.articleTitleTextView = articleTitleTextView;
    this.articleTopLayout = articleTopLayout;
    this.articleTopicTextView = articleTopicTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so the root is inflated without layout parameters from any
   * container.
   */
  @NonNull
  public static ArticleSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned View is always the layout root
    // itself, which bind then casts.
    View root = inflater.inflate(R.layout.article_small_item, parent, false);
    // A requested attach is performed here, which requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSmallItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each step records its id first, so a break leaves id pointing at the view that failed.
    // Example: with the first nine lookups passing and articleSmallSponsorName absent, id is
    // R.id.articleSmallSponsorName, and the eight later ids are never tried.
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

      id = R.id.articleMediaType;
      // findChildViewById returns a generic result, so the cast to AppCompatImageView happens on
      // assignment. A wrong class here throws ClassCastException instead of breaking out as
      // missing.
      AppCompatImageView articleMediaType = ViewBindings.findChildViewById(rootView, id);
      if (articleMediaType == null) {
        break missingId;
      }

      id = R.id.articleOrderTextView;
      TextView articleOrderTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleOrderTextView == null) {
        break missingId;
      }

      id = R.id.articleSmallDivider;
      View articleSmallDivider = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallDivider == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsorDefaultLayout;
      LinearLayout articleSmallSponsorDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsorDefaultLayout == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsorName;
      TextView articleSmallSponsorName = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsorName == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsorRedirect;
      ImageView articleSmallSponsorRedirect = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsorRedirect == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsoredDefault;
      TextView articleSmallSponsoredDefault = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsoredDefault == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsoredMelody;
      TextView articleSmallSponsoredMelody = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsoredMelody == null) {
        break missingId;
      }

      id = R.id.articleThumbnail;
      ImageView articleThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (articleThumbnail == null) {
        break missingId;
      }

      id = R.id.articleTitleGuideline;
      Guideline articleTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleGuideline == null) {
        break missingId;
      }

      id = R.id.articleTitleTextView;
      TextView articleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleTextView == null) {
        break missingId;
      }

      id = R.id.articleTopLayout;
      ConstraintLayout articleTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleTopLayout == null) {
        break missingId;
      }

      id = R.id.articleTopicTextView;
      MaterialButton articleTopicTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTopicTextView == null) {
        break missingId;
      }

      // Only reached when all eighteen lookups succeeded. The root cast fails with
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ArticleSmallItemBinding((ConstraintLayout) rootView, articleBookmarkCheckbox,
          articleBreakingNewsTextView, articleDirectTopMargin, articleLiveLayout, articleLiveTextView,
          articleMediaType, articleOrderTextView, articleSmallDivider,
          articleSmallSponsorDefaultLayout, articleSmallSponsorName, articleSmallSponsorRedirect,
          articleSmallSponsoredDefault, articleSmallSponsoredMelody, articleThumbnail,
          articleTitleGuideline, articleTitleTextView, articleTopLayout, articleTopicTextView);
    }
    // The resource name gives the error message a readable id instead of the integer stored in id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absence as a NullPointerException, so a caller gets either a fully populated
    // binding or an exception and never a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
