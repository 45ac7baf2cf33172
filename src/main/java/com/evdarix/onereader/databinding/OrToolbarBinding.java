/*
 * Gives typed access to the views of the or_toolbar layout, whose root must be an AppBarLayout.
 * The inflate overloads build the tree from that layout and hand its root to bind. bind casts the
 * root to AppBarLayout, then resolves twelve child views by resource ID in a fixed order. The
 * first ID not found aborts the build with a NullPointerException naming it, so a returned binding
 * always has every field set.
 */
package com.evdarix.onereader.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.evdarix.onereader.R;
import com.evdarix.onereader.feature.summary.view.SummarySearchView;
import com.evdarix.onereader.feature.summary.view.ToolbarSummarySearchResultCounter;

public final class OrToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Not a child lookup: this is the root view itself, so it needs no null check and can never be
   * the missing view.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelinePaddingEnd;

  @NonNull
  public final Guideline guidelinePaddingStart;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final ProgressBar readingProgress;

  @NonNull
  public final AppCompatImageView searchButton;

  @NonNull
  public final ToolbarSummarySearchResultCounter searchResultCounter;

  @NonNull
  public final SummarySearchView searchView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatImageView summaryButton;

  @NonNull
  public final TextView title;

  private OrToolbarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView closeButton, @NonNull Guideline guideline,
      @NonNull Guideline guidelinePaddingEnd, @NonNull Guideline guidelinePaddingStart,
      @NonNull AppCompatImageView logoImage, @NonNull ProgressBar readingProgress,
      @NonNull AppCompatImageView searchButton,
      @NonNull ToolbarSummarySearchResultCounter searchResultCounter,
      @NonNull SummarySearchView searchView, @NonNull TextView subtitle,
      @NonNull AppCompatImageView summaryButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.closeButton = closeButton;
    this.guideline = guideline;
    this.guidelinePaddingEnd = guidelinePaddingEnd;
    this.guidelinePaddingStart = guidelinePaddingStart;
    this.logoImage = logoImage;
    this.readingProgress = readingProgress;
    this.searchButton = searchButton;
    this.searchResultCounter = searchResultCounter;
    this.searchView = searchView;
    this.subtitle = subtitle;
    this.summaryButton = summaryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, and addView follows below. A non-null parent
    // still lets the inflater build layout params for the root. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.or_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the block breaks, id
    // still names that view. Lookups stop at the first miss, so only the earliest missing ID is
    // reported.
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      AppBarLayout appBar = (AppBarLayout) rootView;

      id = R.id.closeButton;
      AppCompatImageView closeButton =
          (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(id, rootView);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guidelinePaddingEnd;
      Guideline guidelinePaddingEnd = (Guideline) ViewFinder.findChildViewById(id, rootView);
      if (guidelinePaddingEnd == null) {
        break missingId;
      }

      id = R.id.guidelinePaddingStart;
      Guideline guidelinePaddingStart = (Guideline) ViewFinder.findChildViewById(id, rootView);
      if (guidelinePaddingStart == null) {
        break missingId;
      }

      id = R.id.logoImage;
      AppCompatImageView logoImage =
          (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.readingProgress;
      ProgressBar readingProgress = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (readingProgress == null) {
        break missingId;
      }

      id = R.id.searchButton;
      AppCompatImageView searchButton =
          (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchResultCounter;
      // The cast to this view class throws ClassCastException, not the missing-ID error, if the
      // view under this ID is of a different class.
      ToolbarSummarySearchResultCounter searchResultCounter =
          (ToolbarSummarySearchResultCounter) ViewFinder.findChildViewById(id, rootView);
      if (searchResultCounter == null) {
        break missingId;
      }

      id = R.id.searchView;
      SummarySearchView searchView = (SummarySearchView) ViewFinder.findChildViewById(id, rootView);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.summaryButton;
      AppCompatImageView summaryButton =
          (AppCompatImageView) ViewFinder.findChildViewById(id, rootView);
      if (summaryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(id, rootView);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside appBar, so the rootView and appBar fields end
      // up referring to one object.
      return new OrToolbarBinding((AppBarLayout) rootView, appBar, closeButton, guideline,
          guidelinePaddingEnd, guidelinePaddingStart, logoImage, readingProgress, searchButton,
          searchResultCounter, searchView, subtitle, summaryButton, title);
    }
    // The message carries the resource name of the ID that broke out of the block, for example one
    // ending in id/searchView if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
