/*
 * Binds a screen layout whose root is a SwipeRefreshLayout holding a RecyclerView and two
 * Guidelines. inflate builds the layout and defers to bind. bind looks up the two guidelines and
 * the recycler by id, end guideline first, and throws naming the first one that is missing. The
 * refresh layout is never looked up: bind takes it from the root itself, so root and
 * topicSwipeRefreshLayout hold the same object.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class UniverseFragmentBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout root;

  @NonNull
  public final Guideline menuFragmentGuidelineEnd;

  @NonNull
  public final Guideline menuFragmentGuidelineStart;

  @NonNull
  public final RecyclerView topicRecyclerView;

  /**
   * Same object as root; bind sets it from the cast root view rather than from an id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout topicSwipeRefreshLayout;

  public UniverseFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull Guideline menuFragmentGuidelineEnd, @NonNull Guideline menuFragmentGuidelineStart,
      @NonNull RecyclerView topicRecyclerView,
      @NonNull SwipeRefreshLayout topicSwipeRefreshLayout) {
    this.root = rootView;
    this.menuFragmentGuidelineEnd = menuFragmentGuidelineEnd;
    this.menuFragmentGuidelineStart = menuFragmentGuidelineStart;
    this.topicRecyclerView = topicRecyclerView;
    this.topicSwipeRefreshLayout = topicSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches through the inflater; parent only supplies layout params, and
    // addView below attaches the view when attachToParent is true.
    View root = inflater.inflate(R.layout.universe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guidelines are required as well, so a layout lacking menuFragmentGuidelineEnd fails
      // here before the recycler is even checked.
      id = R.id.menuFragmentGuidelineEnd;
      Guideline menuFragmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.menuFragmentGuidelineStart;
      Guideline menuFragmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentGuidelineStart == null) {
        break missingId;
      }

      // The recycler is the last lookup, so reaching the cast below means all three ids were
      // found.
      id = R.id.topicRecyclerView;
      RecyclerView topicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topicRecyclerView == null) {
        break missingId;
      }

      // The root view is itself the swipe refresh layout.
      SwipeRefreshLayout topicSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // The root was already cast above, so a root of another type would have thrown
      // ClassCastException there before this point.
      return new UniverseFragmentBinding((SwipeRefreshLayout) rootView,
          menuFragmentGuidelineEnd, menuFragmentGuidelineStart, topicRecyclerView,
          topicSwipeRefreshLayout);
    }
    // Here id is whichever of the three lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
