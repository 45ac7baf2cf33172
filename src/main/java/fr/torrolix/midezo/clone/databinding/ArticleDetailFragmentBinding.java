/*
 * Holds typed references to the views of the article_detail_fragment layout so callers can skip
 * repeated view lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * finds six child views under a ConstraintLayout root and hands them to the constructor. bind can
 * also be called directly on a tree inflated elsewhere. Every field is final and set once, so a
 * binding always refers to exactly one inflated tree.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import fr.torrolix.midezo.clone.R;

public final class ArticleDetailFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; the six child fields all sit
   * somewhere beneath it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout articleDetailBlockList;

  @NonNull
  public final BottomNavigationView articleDetailBottomNav;

  @NonNull
  public final Guideline articleDetailFragmentGuidelineEnd;

  @NonNull
  public final Guideline articleDetailFragmentGuidelineStart;

  @NonNull
  public final ScrollView articleDetailFragmentScrollView;

  @NonNull
  public final CircularProgressIndicator articleDetailProgressBar;

  /**
   * Stores the views as given without checking them; bind is the path that confirms each view was
   * found before calling here.
   */
  public ArticleDetailFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout articleDetailBlockList,
      @NonNull BottomNavigationView articleDetailBottomNav,
      @NonNull Guideline articleDetailFragmentGuidelineEnd,
      @NonNull Guideline articleDetailFragmentGuidelineStart,
      @NonNull ScrollView articleDetailFragmentScrollView,
      @NonNull CircularProgressIndicator articleDetailProgressBar) {
    this.root = root;
    this.articleDetailBlockList = articleDetailBlockList;
    this.articleDetailBottomNav = articleDetailBottomNav;
    this.articleDetailFragmentGuidelineEnd = articleDetailFragmentGuidelineEnd;
    this.articleDetailFragmentGuidelineStart = articleDetailFragmentGuidelineStart;
    this.articleDetailFragmentScrollView = articleDetailFragmentScrollView;
    this.articleDetailProgressBar = articleDetailProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied until the view is added to a
   * container.
   */
  @NonNull
  public static ArticleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attachment is
    // kept false here and done by addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.article_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required child is absent, so a returned binding never holds a null field.
    return bind(root);
  }

  @NonNull
  public static ArticleDetailFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks past the return, and id still holds the last id tried, so the code
    // after the block names the missing view. For example, if the bottom navigation view is
    // absent, the break at its check leaves id as R.id.articleDetailBottomNav. The three views
    // after it are never looked up, and the message ends with that entry name.
    missingId: {
      id = R.id.articleDetailBlockList;
      LinearLayout articleDetailBlockList = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailBlockList == null) {
        break missingId;
      }

      id = R.id.articleDetailBottomNav;
      BottomNavigationView articleDetailBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailBottomNav == null) {
        break missingId;
      }

      id = R.id.articleDetailFragmentGuidelineEnd;
      Guideline articleDetailFragmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailFragmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.articleDetailFragmentGuidelineStart;
      Guideline articleDetailFragmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailFragmentGuidelineStart == null) {
        break missingId;
      }

      id = R.id.articleDetailFragmentScrollView;
      ScrollView articleDetailFragmentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailFragmentScrollView == null) {
        break missingId;
      }

      id = R.id.articleDetailProgressBar;
      CircularProgressIndicator articleDetailProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (articleDetailProgressBar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast assumes the layout's root element is
      // a ConstraintLayout and throws ClassCastException otherwise.
      return new ArticleDetailFragmentBinding((ConstraintLayout) rootView, articleDetailBlockList,
          articleDetailBottomNav, articleDetailFragmentGuidelineEnd,
          articleDetailFragmentGuidelineStart, articleDetailFragmentScrollView,
          articleDetailProgressBar);
    }
    // getResourceName returns the full package:type/entry form, so the message identifies the
    // exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
