/*
 * Wraps the view tree inflated from R.layout.article_small_video_item in an object whose final
 * fields hold typed references to the root ConstraintLayout and fifteen of its descendants, so
 * callers reach them without repeated lookups. The two inflate overloads build the tree and hand
 * its root to bind. bind looks up each required child by id in a fixed order and calls the
 * constructor only when all of them were found. A child that cannot be found stops the lookups at
 * that point and raises a NullPointerException naming its resource. Once built, an instance only
 * returns the references it was given.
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

public final class ArticleSmallVideoItemBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, narrowed to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox articleBookmarkCheckbox;

  @NonNull
  public final TextView articleBreakingNewsTextView;

  @NonNull
  public final Space articleDirectTopMargin;

  @NonNull
  public final ConstraintLayout articleLiveLayout;

  @NonNull
  public final TextView articleLiveTextView;

  @NonNull
  public final AppCompatImageView articleMediaType;

  @NonNull
  public final LinearLayout articleSmallSponsorLayout;

  @NonNull
  public final TextView articleSmallSponsorName;

  @NonNull
  public final ImageView articleSmallSponsorRedirect;

  @NonNull
  public final TextView articleSmallSponsored;

  @NonNull
  public final ImageView articleThumbnail;

  @NonNull
  public final Guideline articleTitleGuideline;

  @NonNull
  public final TextView articleTitleTextView;

  @NonNull
  public final ConstraintLayout articleTopLayout;

  @NonNull
  public final MaterialButton articleTopicTextView;

  public ArticleSmallVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox articleBookmarkCheckbox, @NonNull TextView articleBreakingNewsTextView,
      @NonNull Space articleDirectTopMargin, @NonNull ConstraintLayout articleLiveLayout,
      @NonNull TextView articleLiveTextView, @NonNull AppCompatImageView articleMediaType,
      @NonNull LinearLayout articleSmallSponsorLayout, @NonNull TextView articleSmallSponsorName,
      @NonNull ImageView articleSmallSponsorRedirect, @NonNull TextView articleSmallSponsored,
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
    this.articleSmallSponsorLayout = articleSmallSponsorLayout;
    this.articleSmallSponsorName = articleSmallSponsorName;
    this.articleSmallSponsorRedirect = articleSmallSponsorRedirect;
    this.articleSmallSponsored = articleSmallSponsored;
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
   * With no parent, the inflated root gets no layout parameters from a container, and the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ArticleSmallVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSmallVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout parameters of the parent's type
    // from the root element's attributes; attaching is left to the explicit addView below so that
    // root is the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.article_small_video_item, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSmallVideoItemBinding bind(@NonNull View rootView) {
    // Set right before each lookup so that, after any break, it holds the id of the first view
    // that could not be found.
    int id;
    // Each findChildViewById call searches the descendants of rootView; a null result breaks out
    // of this labeled block to the error path below, skipping every later lookup and the
    // constructor call.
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
      AppCompatImageView articleMediaType = ViewBindings.findChildViewById(rootView, id);
      if (articleMediaType == null) {
        break missingId;
      }

      id = R.id.articleSmallSponsorLayout;
      LinearLayout articleSmallSponsorLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsorLayout == null) {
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

      id = R.id.articleSmallSponsored;
      TextView articleSmallSponsored = ViewBindings.findChildViewById(rootView, id);
      if (articleSmallSponsored == null) {
        break missingId;
      }

      // For example, if the layout lacks this view, the ten lookups above succeed, id is left at
      // R.id.articleThumbnail, and the exception message ends with that id's resource name, of the
      // form package:id/articleThumbnail.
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

      // Reached only when all fifteen lookups returned a view; the cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ArticleSmallVideoItemBinding((ConstraintLayout) rootView, articleBookmarkCheckbox,
          articleBreakingNewsTextView, articleDirectTopMargin, articleLiveLayout,
          articleLiveTextView, articleMediaType, articleSmallSponsorLayout, articleSmallSponsorName,
          articleSmallSponsorRedirect, articleSmallSponsored, articleThumbnail,
          articleTitleGuideline, articleTitleTextView, articleTopLayout, articleTopicTextView);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
