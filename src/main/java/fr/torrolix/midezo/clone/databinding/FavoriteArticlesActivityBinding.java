/*
 * Binds the favorite_articles_activity layout: a ConstraintLayout root holding two Guidelines, an
 * AppBarLayout, a MaterialToolbar, a SwipeRefreshLayout and a RecyclerView. Either inflate
 * overload creates the view tree and passes its root to bind. bind looks up the six children one
 * after another and gives up at the first miss. Each field is final and set once in the
 * constructor, so a binding either holds all seven views or is never created.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class FavoriteArticlesActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The two guidelines are bound like any other view, so removing either from the layout makes
   * bind throw even though it draws nothing.
   */
  @NonNull
  public final Guideline favoriteArticlesActivityGuidelineEnd;

  @NonNull
  public final Guideline favoriteArticlesActivityGuidelineStart;

  @NonNull
  public final AppBarLayout favoriteArticlesAppBar;

  @NonNull
  public final RecyclerView favoriteArticlesRecyclerView;

  /**
   * bind only requires this view and the recycler view to exist under the root; it does not check
   * how they are nested relative to each other.
   */
  @NonNull
  public final SwipeRefreshLayout favoriteArticlesSwipeRefreshLayout;

  @NonNull
  public final MaterialToolbar favoriteArticlesToolbar;

  public FavoriteArticlesActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline favoriteArticlesActivityGuidelineEnd,
      @NonNull Guideline favoriteArticlesActivityGuidelineStart,
      @NonNull AppBarLayout favoriteArticlesAppBar,
      @NonNull RecyclerView favoriteArticlesRecyclerView,
      @NonNull SwipeRefreshLayout favoriteArticlesSwipeRefreshLayout,
      @NonNull MaterialToolbar favoriteArticlesToolbar) {
    this.rootView = rootView;
    this.favoriteArticlesActivityGuidelineEnd = favoriteArticlesActivityGuidelineEnd;
    this.favoriteArticlesActivityGuidelineStart = favoriteArticlesActivityGuidelineStart;
    this.favoriteArticlesAppBar = favoriteArticlesAppBar;
    this.favoriteArticlesRecyclerView = favoriteArticlesRecyclerView;
    this.favoriteArticlesSwipeRefreshLayout = favoriteArticlesSwipeRefreshLayout;
    this.favoriteArticlesToolbar = favoriteArticlesToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteArticlesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no parent-derived layout parameters
    // until something else attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteArticlesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout parameters; attachment is
    // left to addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.favorite_articles_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteArticlesActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // Lookups run in this order: end guideline, start guideline, app bar, recycler view, swipe
    // layout, toolbar. The message names the first of these that is missing. For example, a layout
    // lacking both the app bar and the toolbar reports favoriteArticlesAppBar, because the block
    // breaks at the third lookup and the toolbar is never reached.
    missingId: {
      id = R.id.favoriteArticlesActivityGuidelineEnd;
      Guideline favoriteArticlesActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.favoriteArticlesActivityGuidelineStart;
      Guideline favoriteArticlesActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.favoriteArticlesAppBar;
      AppBarLayout favoriteArticlesAppBar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesAppBar == null) {
        break missingId;
      }

      id = R.id.favoriteArticlesRecyclerView;
      RecyclerView favoriteArticlesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesRecyclerView == null) {
        break missingId;
      }

      id = R.id.favoriteArticlesSwipeRefreshLayout;
      SwipeRefreshLayout favoriteArticlesSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.favoriteArticlesToolbar;
      MaterialToolbar favoriteArticlesToolbar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteArticlesToolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FavoriteArticlesActivityBinding((ConstraintLayout) rootView,
          favoriteArticlesActivityGuidelineEnd, favoriteArticlesActivityGuidelineStart,
          favoriteArticlesAppBar, favoriteArticlesRecyclerView, favoriteArticlesSwipeRefreshLayout,
          favoriteArticlesToolbar);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
