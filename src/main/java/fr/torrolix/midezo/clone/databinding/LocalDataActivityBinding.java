/*
 * Wraps the views of the local_data_activity layout in one object, so callers reach them through
 * typed final fields instead of repeated id lookups. Either inflate overload creates the view tree
 * and hands it to bind. bind looks up each required child by id and stops at the first one that is
 * absent, reporting it by resource name. Otherwise bind builds the binding, whose fields then stay
 * fixed to that one tree. Callers that already hold the inflated view can call bind directly.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class LocalDataActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout localDataActivityAppBar;

  @NonNull
  public final MaterialButton localDataActivityClearCacheButton;

  @NonNull
  public final MaterialButton localDataActivityDeletePublicationsButton;

  @NonNull
  public final TextView localDataActivityHint;

  @NonNull
  public final FrameLayout localDataActivityLoadingView;

  @NonNull
  public final TextView localDataActivityTitle;

  @NonNull
  public final MaterialToolbar localDataActivityToolbar;

  /**
   * Stores the views as given with no checks; bind is the path that verifies each one exists
   * before calling this.
   */
  public LocalDataActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout localDataActivityAppBar,
      @NonNull MaterialButton localDataActivityClearCacheButton,
      @NonNull MaterialButton localDataActivityDeletePublicationsButton,
      @NonNull TextView localDataActivityHint, @NonNull FrameLayout localDataActivityLoadingView,
      @NonNull TextView localDataActivityTitle, @NonNull MaterialToolbar localDataActivityToolbar) {
    this.rootView = rootView;
    this.localDataActivityAppBar = localDataActivityAppBar;
    this.localDataActivityClearCacheButton = localDataActivityClearCacheButton;
    this.localDataActivityDeletePublicationsButton = localDataActivityDeletePublicationsButton;
    this.localDataActivityHint = localDataActivityHint;
    this.localDataActivityLoadingView = localDataActivityLoadingView;
    this.localDataActivityTitle = localDataActivityTitle;
    this.localDataActivityToolbar = localDataActivityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root stays detached until the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attaching is
    // always false here and is done by addView below; with attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.local_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalDataActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Labeled block: every failed lookup breaks out to the throw below and skips the return;
    // lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.localDataActivityAppBar;
      // findChildViewById searches below the root for this id and returns null when no such view
      // exists.
      AppBarLayout localDataActivityAppBar = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityAppBar == null) {
        break missingId;
      }

      id = R.id.localDataActivityClearCacheButton;
      MaterialButton localDataActivityClearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityClearCacheButton == null) {
        break missingId;
      }

      id = R.id.localDataActivityDeletePublicationsButton;
      MaterialButton localDataActivityDeletePublicationsButton = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityDeletePublicationsButton == null) {
        break missingId;
      }

      id = R.id.localDataActivityHint;
      TextView localDataActivityHint = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityHint == null) {
        break missingId;
      }

      id = R.id.localDataActivityLoadingView;
      FrameLayout localDataActivityLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityLoadingView == null) {
        break missingId;
      }

      id = R.id.localDataActivityTitle;
      TextView localDataActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityTitle == null) {
        break missingId;
      }

      id = R.id.localDataActivityToolbar;
      MaterialToolbar localDataActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (localDataActivityToolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root view is not a ConstraintLayout.
      return new LocalDataActivityBinding((ConstraintLayout) rootView, localDataActivityAppBar,
          localDataActivityClearCacheButton, localDataActivityDeletePublicationsButton,
          localDataActivityHint, localDataActivityLoadingView, localDataActivityTitle,
          localDataActivityToolbar);
    }
    // Example: if the hint view is absent, id still holds R.id.localDataActivityHint here, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
