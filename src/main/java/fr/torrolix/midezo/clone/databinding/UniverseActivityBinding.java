/*
 * Binds the universe activity layout: an AppBarLayout, a FragmentContainerView and a
 * MaterialToolbar under a ConstraintLayout root. Either inflate overload inflates the layout,
 * optionally attaches it, and calls bind. Bind resolves the three views in order, app bar,
 * container, toolbar, and throws a NullPointerException naming the first ID it cannot find. A
 * returned binding therefore holds all three views, each of the expected class.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class UniverseActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout topicActivityAppBar;

  @NonNull
  public final FragmentContainerView topicActivityContainer;

  /**
   * Looked up from the root like the others, so it is found whether or not it sits inside the app
   * bar.
   */
  @NonNull
  public final MaterialToolbar topicActivityToolbar;

  public UniverseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout topicActivityAppBar,
      @NonNull FragmentContainerView topicActivityContainer,
      @NonNull MaterialToolbar topicActivityToolbar) {
    this.rootView = rootView;
    this.topicActivityAppBar = topicActivityAppBar;
    this.topicActivityContainer = topicActivityContainer;
    this.topicActivityToolbar = topicActivityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniverseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached even when a parent is given, so attachment is decided only
    // by the flag below.
    View root = inflater.inflate(R.layout.universe_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.topicActivityAppBar;
      AppBarLayout topicActivityAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topicActivityAppBar == null) {
        break missingId;
      }

      id = R.id.topicActivityContainer;
      FragmentContainerView topicActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (topicActivityContainer == null) {
        break missingId;
      }

      // The toolbar is checked last; if the app bar or container is missing, its absence is never
      // reported.
      id = R.id.topicActivityToolbar;
      MaterialToolbar topicActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topicActivityToolbar == null) {
        break missingId;
      }

      return new UniverseActivityBinding((ConstraintLayout) rootView, topicActivityAppBar,
          topicActivityContainer, topicActivityToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
