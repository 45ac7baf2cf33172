/*
 * Binds the debug_button_item layout, exposing its root ConstraintLayout and its single
 * MaterialButton. inflate creates the view tree and passes it to bind, which finds the button by
 * ID and throws if it is absent, so every instance holds both views.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class DebugButtonItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton debugButton;

  public DebugButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton debugButton) {
    this.rootView = rootView;
    this.debugButton = debugButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters while addView below
    // decides attachment; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.debug_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugButtonItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // With a single lookup, the error path below can only report debugButton's ID.
    missingId: {
      id = R.id.debugButton;
      MaterialButton debugButton = ViewBindings.findChildViewById(rootView, id);
      if (debugButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new DebugButtonItemBinding((ConstraintLayout) rootView, debugButton);
    }
    // The resource name of the missing ID is appended to the message to identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
