/*
 * Gives typed access to the views of the article_large_video_item layout, so callers use final
 * fields instead of repeated id lookups. A caller either inflates the layout through one of the
 * two inflate methods, both of which end in bind, or passes an already inflated root straight to
 * bind. bind checks fifteen required child ids in a fixed order and builds the binding only when
 * every one is found. Otherwise it throws before any instance exists, so a constructed binding
 * never holds a null view.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

/**
 * Holds one reference per required view, set once in the constructor and never reassigned, so a
 * binding stays tied to the single view tree it was built from.
 */
public final class ArticleLargeVideoItemBinding implements ViewBinding {
  /**
   * The layout root itself. bind fills it by casting the view it was given, and getRoot hands back
   * this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox articleBookmarkCheckbox;

  @NonNull
  public final TextView articleBreakingNewsTextView;

  /**
   * The two Barriers and the Space only shape the layout, yet bind still requires each to carry
   * its id, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier articleLargeLiveBarrier;

  @NonNull
  public final LinearLayout articleLargeSponsorLayout;

  @NonNull
  public final TextView articleLargeSponsorName;

  @NonNull
  public final ImageView articleLargeSponsorRedirect;

  @NonNull
  public final TextView articleLargeSponsored;

  @NonNull
  public final ImageView articleLargeThumbnail;

  @NonNull
  public final TextView articleLiveTextView;

  @NonNull
  public final ImageView articleMediaType;

  @NonNull
  public final Barrier articleThumbnailBarrier;

  @NonNull
  public final Space articleThumbnailMarginSpace;

  @NonNull
  public final TextView articleTitleTextView;

  @NonNull
  public final MaterialButton articleTopicTextView;

  @NonNull
  public final CardView cardView;

  /**
   * Stores the views as given and checks nothing. bind is the path that confirms each one is
   * present before calling this.
   */
  public ArticleLargeVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox articleBookmarkCheckbox, @NonNull TextView articleBreakingNewsTextView,
      @NonNull Barrier articleLargeLiveBarrier, @NonNull LinearLayout articleLargeSponsorLayout,
      @NonNull TextView articleLargeSponsorName, @NonNull ImageView articleLargeSponsorRedirect,
      @NonNull TextView articleLargeSponsored, @NonNull ImageView articleLargeThumbnail,
      @NonNull TextView articleLiveTextView, @NonNull ImageView articleMediaType,
      @NonNull Barrier articleThumbnailBarrier, @NonNull Space articleThumbnailMarginSpace,
      @NonNull TextView articleTitleTextView, @NonNull MaterialButton articleTopicTextView,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.articleBookmarkCheckbox = articleBookmarkCheckbox;
    this.articleBreakingNewsTextView = articleBreakingNewsTextView;
    this.articleLargeLiveBarrier = articleLargeLiveBarrier;
    this.articleLargeSponsorLayout = articleLargeSponsorLayout;
    this.articleLargeSponsorName = articleLargeSponsorName;
    this.articleLargeSponsorRedirect = articleLargeSponsorRedirect;
    this.articleLargeSponsored = articleLargeSponsored;
    this.articleLargeThumbnail = articleLargeThumbnail;
    this.articleLiveTextView = articleLiveTextView;
    this.articleMediaType = articleMediaType;
    this.articleThumbnailBarrier = articleThumbnailBarrier;
    this.articleThumbnailMarginSpace = articleThumbnailMarginSpace;
    this.articleTitleTextView = articleTitleTextView;
    this.articleTopicTextView = articleTopicTextView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to resolve the layout root's layout
   * parameters against, and the view is left unattached.
   */
  @NonNull
  public static ArticleLargeVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLargeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument to the inflater is always false, so the inflater never adds the view
    // itself. A non-null parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.article_large_video_item, parent, false);
    // Attaching is done by hand after inflation, so a true flag needs a non-null parent, or
    // addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLargeVideoItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each lookup writes its id into id before testing the result, so at a break id names the
    // absent view. Example: if the first four lookups succeed and articleLargeSponsorName is
    // missing, control leaves the block with id equal to R.id.articleLargeSponsorName, and no
    // later lookup runs.
    missingId: {
      id = R.id.articleBookmarkCheckbox;
      // findChildViewById searches the children of rootView, not rootView itself, so a root that
      // carries one of these ids does not satisfy the check.
      CheckBox articleBookmarkCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (articleBookmarkCheckbox == null) {
        break missingId;
      }

      id = R.id.articleBreakingNewsTextView;
      TextView articleBreakingNewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (articleBreakingNewsTextView == null) {
        break missingId;
      }

      id = R.id.articleLargeLiveBarrier;
      Barrier articleLargeLiveBarrier = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeLiveBarrier == null) {
        break missingId;
      }

      id = R.id.articleLargeSponsorLayout;
      LinearLayout articleLargeSponsorLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsorLayout == null) {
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

      id = R.id.articleLargeSponsored;
      TextView articleLargeSponsored = ViewBindings.findChildViewById(rootView, id);
      if (articleLargeSponsored == null) {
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

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast then throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ArticleLargeVideoItemBinding((ConstraintLayout) rootView, articleBookmarkCheckbox,
          articleBreakingNewsTextView, articleLargeLiveBarrier, articleLargeSponsorLayout,
          articleLargeSponsorName, articleLargeSponsorRedirect, articleLargeSponsored,
          articleLargeThumbnail, articleLiveTextView, articleMediaType, articleThumbnailBarrier,
          articleThumbnailMarginSpace, articleTitleTextView, articleTopicTextView, cardView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/articleLargeSponsorName rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception, never as a null return, so callers cannot receive
    // a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
