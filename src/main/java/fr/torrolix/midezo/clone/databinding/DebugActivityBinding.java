/*
 * Wraps the inflated debug_activity layout so callers reach its RecyclerView and MaterialToolbar
 * through typed fields instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up each child by ID and stores the root and the children
 * in one instance whose fields are final. bind throws as soon as a required child is absent, so a
 * returned binding has every field set.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class DebugActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView debugActivityRecyclerView;

  @NonNull
  public final MaterialToolbar debugActivityToolbar;

  public DebugActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView debugActivityRecyclerView,
      @NonNull MaterialToolbar debugActivityToolbar) {
    this.rootView = rootView;
    this.debugActivityRecyclerView = debugActivityRecyclerView;
    this.debugActivityToolbar = debugActivityToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can resolve layout parameters; attachment is done
    // by hand below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.debug_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // Any failed lookup breaks out of this block to the shared error path, and reaching the return
    // means every view was found. If both views are missing, only the recycler view's ID is
    // reported, because it is checked first.
    missingId: {
      id = R.id.debugActivityRecyclerView;
      RecyclerView debugActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (debugActivityRecyclerView == null) {
        break missingId;
      }

      id = R.id.debugActivityToolbar;
      MaterialToolbar debugActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (debugActivityToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DebugActivityBinding((ConstraintLayout) rootView, debugActivityRecyclerView,
          debugActivityToolbar);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
