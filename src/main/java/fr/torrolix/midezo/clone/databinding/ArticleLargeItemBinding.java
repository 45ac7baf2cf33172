/*
 * Maps the article_large_item layout onto nineteen final fields, one for each required child,
 * under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind looks the
 * children up one by one in field declaration order and builds the holder only when all nineteen
 * are present; the first absent child aborts with a NullPointerException naming its id. Besides
 * visible widgets, the set includes three Barrier helpers, a Space and a LinearLayout, so removing
 * any of these from the XML also breaks binding.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class ArticleLargeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox articleBookmarkCheckbox;

  @NonNull
  public final TextView articleBreakingNewsTextView;

  @NonNull
  public final View articleLargeDivider;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the views it references. It is
   * looked up and required by bind like any visible child, and this field lets callers reach it.
   */
  @NonNull
  public final Barrier articleLargeFooterBarrier;

  @NonNull
  public final Barrier articleLargeLiveBarrier;

  @NonNull
  public final LinearLayout articleLargeSponsorDefaultLayout;

  @NonNull
  public final TextView articleLargeSponsorName;

  @NonNull
  public final ImageView articleLargeSponsorRedirect;

  @NonNull
  public final TextView articleLargeSponsoredDefault;

  @NonNull
  public final TextView articleLargeSponsoredMelody;

  @NonNull
  public final ImageView articleLargeThumbnail;

  @NonNull
  public final TextView articleLiveTextView;

  @NonNull
  public final ImageView articleMediaType;

  @NonNull
  public final TextView articleOrderTextView;

  @NonNull
  public final ImageView articleTallThumbnail;

  @NonNull
  public final Barrier articleThumbnailBarrier;

  /**
   * A Space takes up room but draws nothing, yet it is still a required child for bind.
   */
  @NonNull
  public final Space articleThumbnailMarginSpace;

  @NonNull
  public final TextView articleTitleTextView;

  /**
   * The view under this id must be a MaterialButton or a subclass of it, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final MaterialButton articleTopicTextView;

  /**
   * Parameters arrive in field order and bind passes them by position. Adding or reordering a
   * child means changing the field list, this signature and the call in bind together. Several
   * neighbours share a type, so a swap would still compile and silently bind the wrong view.
   */
  public ArticleLargeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox articleBookmarkCheckbox, @NonNull TextView articleBreakingNewsTextView,
      @NonNull View articleLargeDivider, @NonNull Barrier articleLargeFooterBarrier,
      @NonNull Barrier articleLargeLiveBarrier,
      @NonNull LinearLayout articleLargeSponsorDefaultLayout,
      @NonNull TextView articleLargeSponsorName,
      @NonNull ImageView articleLargeSponsorRedirect,
      @NonNull TextView articleLargeSponsoredDefault,
      @NonNull TextView articleLargeSponsoredMelody,
      @NonNull ImageView articleLargeThumbnail, @NonNull TextView articleLiveTextView,
      @NonNull ImageView articleMediaType, @NonNull TextView articleOrderTextView,
      @NonNull ImageView articleTallThumbnail, @NonNull Barrier articleThumbnailBarrier,
      @NonNull Space articleThumbnailMarginSpace, @NonNull TextView articleTitleTextView,
      @NonNull MaterialButton articleTopicTextView) {
    this.rootView = rootView;
    this.articleBookmarkCheckbox = articleBookmarkCheckbox;
    this.articleBreakingNewsTextView = articleBreakingNewsTextView;
    this.articleLargeDivider = articleLargeDivider;
    this.articleLargeFooterBarrier = articleLargeFooterBarrier;
    this.articleLargeLiveBarrier = articleLargeLiveBarrier;
    this.articleLargeSponsorDefaultLayout = articleLargeSponsorDefaultLayout;
    this.articleLargeSponsorName = articleLargeSponsorName;
    this.articleLargeSponsorRedirect = articleLargeSponsorRedirect;
    this.articleLargeSponsoredDefault = articleLargeSponsoredDefault;
    this.articleLargeSponsoredMelody = articleLargeSponsoredMelody;
    this.articleLargeThumbnail = articleLargeThumbnail;
    this.articleLiveTextView = articleLiveTextView;
    this.articleMediaType = articleMediaType;
    this.articleOrderTextView = articleOrderTextView;
    this.articleTallThumbnail = articleTallThumbnail;
    this.articleThumbnailBarrier = articleThumbnailBarrier;
    this.articleThumbnailMarginSpace = articleThumbnailMarginSpace;
    this.articleTitleTextView = articleTitleTextView;
    this.articleTopicTextView = articleTopicTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout stored at construction; this is the view to add to a
    // container when inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static ArticleLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's layout_width and layout_height. The
    // root then gets default params when it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached in every case; attachToParent only decides whether addView
    // runs next, and true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.article_large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLargeItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With nineteen lookups, a layout change that drops a child shows up only at runtime, and only
    // the first missing id is reported even if several are gone.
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

      id = R.id.articleLargeDivider;
      View articleLargeDivider = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeDivider == null) {
        break missingId;
      }

      id = R.id.articleLargeFooterBarrier;
      Barrier articleLargeFooterBarrier = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeFooterBarrier == null) {
        break missingId;
      }

      id = R.id.articleLargeLiveBarrier;
      Barrier articleLargeLiveBarrier = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeLiveBarrier == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsorDefaultLayout;
      // This lookup expects a LinearLayout; any other class under this id throws
      // ClassCastException at the assignment instead of reaching the null check.
      LinearLayout articleLargeSponsorDefaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsorDefaultLayout == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsorName;
      TextView articleLargeSponsorName = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsorName == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsorRedirect;
      ImageView articleLargeSponsorRedirect = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsorRedirect == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsoredDefault;
      TextView articleLargeSponsoredDefault = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsoredDefault == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsoredMelody;
      // Same type as articleLargeSponsoredDefault, so swapping the two ids would pass every check
      // and bind each field to the other's view.
      TextView articleLargeSponsoredMelody = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsoredMelody == null) {
        break missingId;
      }

      id = R.id.articleLargeThumbnail;
      ImageView articleLargeThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeThumbnail == null) {
        break missingId;
      }

      id = R.id.articleLiveTextView;
      TextView articleLiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleLiveTextView == null) {
        break missingId;
      }

      id = R.id.articleMediaType;
      ImageView articleMediaType = ViewBindings.findChildViewById(rootView, id);
      if (articleMediaType == null) {
        break missingId;
      }

      id = R.id.articleOrderTextView;
      TextView articleOrderTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleOrderTextView == null) {
        break missingId;
      }

      id = R.id.articleTallThumbnail;
      ImageView articleTallThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (articleTallThumbnail == null) {
        break missingId;
      }

      id = R.id.articleThumbnailBarrier;
      Barrier articleThumbnailBarrier = ViewBindings.findChildViewById(rootView, id);
      if (articleThumbnailBarrier == null) {
        break missingId;
      }

      id = R.id.articleThumbnailMarginSpace;
      Space articleThumbnailMarginSpace = ViewBindings.findChildViewById(rootView, id);
      if (articleThumbnailMarginSpace == null) {
        break missingId;
      }

      id = R.id.articleTitleTextView;
      TextView articleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleTextView == null) {
        break missingId;
      }

      id = R.id.articleTopicTextView;
      MaterialButton articleTopicTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleTopicTextView == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The root is cast to ConstraintLayout, so a
      // layout with another root type throws ClassCastException here.
      return new ArticleLargeItemBinding((ConstraintLayout) rootView, articleBookmarkCheckbox,
          articleBreakingNewsTextView, articleLargeDivider, articleLargeFooterBarrier,
          articleLargeLiveBarrier, articleLargeSponsorDefaultLayout, articleLargeSponsorName,
          articleLargeSponsorRedirect, articleLargeSponsoredDefault, articleLargeSponsoredMelody,
          articleLargeThumbnail, articleLiveTextView, articleMediaType, articleOrderTextView,
          articleTallThumbnail, articleThumbnailBarrier, articleThumbnailMarginSpace,
          articleTitleTextView, articleTopicTextView);
    }
    // Example: if the checkbox and the breaking-news text exist but articleLargeDivider does not,
    // id holds R.id.articleLargeDivider. The message then ends with a name of the form
    // package:id/articleLargeDivider, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
