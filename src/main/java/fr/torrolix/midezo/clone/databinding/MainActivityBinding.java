/*
 * Binds the main_activity layout, exposing its bottom navigation view and fragment container as
 * typed fields. inflate builds the tree and defers to bind. bind looks up both children by id in
 * that order and throws NullPointerException naming the first one absent. With both present, it
 * casts the root to ConstraintLayout and returns the binding.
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.torrolix.midezo.clone.R;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView mainActivityBottomNavView;

  @NonNull
  public final FragmentContainerView mainActivityContainer;

  public MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView mainActivityBottomNavView,
      @NonNull FragmentContainerView mainActivityContainer) {
    this.rootView = rootView;
    this.mainActivityBottomNavView = mainActivityBottomNavView;
    this.mainActivityContainer = mainActivityContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by addView below, which
    // needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out to the throw with id left at the missing view, for example
    // R.id.mainActivityContainer if only the container is absent.
    missingId: {
      id = R.id.mainActivityBottomNavView;
      BottomNavigationView mainActivityBottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityBottomNavView == null) {
        break missingId;
      }

      id = R.id.mainActivityContainer;
      FragmentContainerView mainActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new MainActivityBinding((ConstraintLayout) rootView, mainActivityBottomNavView,
          mainActivityContainer);
    }
    // Resolves the int id to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
