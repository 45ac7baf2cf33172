/*
 * Binds the debug_onboarding_item layout, a ConstraintLayout root holding a MaterialButton, a
 * Slider and a title TextView. Either inflate overload builds the view tree and passes its root to
 * bind. bind checks the button, the slider and the title in that order and stops at the first one
 * missing. The constructor then stores all four views in final fields, so a returned binding never
 * has an unset view.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import fr.torrolix.midezo.clone.R;

public final class DebugOnboardingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton debugOnboardingItemButton;

  /**
   * Bound by its ID like the other children; removing it from the layout makes bind throw instead
   * of leaving this field null.
   */
  @NonNull
  public final Slider debugOnboardingItemSteps;

  @NonNull
  public final TextView debugOnboardingItemTitle;

  public DebugOnboardingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton debugOnboardingItemButton,
      @NonNull Slider debugOnboardingItemSteps,
      @NonNull TextView debugOnboardingItemTitle) {
    this.rootView = rootView;
    this.debugOnboardingItemButton = debugOnboardingItemButton;
    this.debugOnboardingItemSteps = debugOnboardingItemSteps;
    this.debugOnboardingItemTitle = debugOnboardingItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugOnboardingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no parent-derived layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugOnboardingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to resolve layout parameters; attachment is done by
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.debug_onboarding_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugOnboardingItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID; it is reported if that view is missing.
    int id;
    // id is reassigned before each lookup, so after a break it holds the failing ID. For example,
    // with both the slider and the title missing, the slider's ID is reported, because it is
    // checked before the title.
    missingId: {
      id = R.id.debugOnboardingItemButton;
      MaterialButton debugOnboardingItemButton = ViewBindings.findChildViewById(rootView, id);
      if (debugOnboardingItemButton == null) {
        break missingId;
      }

      id = R.id.debugOnboardingItemSteps;
      Slider debugOnboardingItemSteps = ViewBindings.findChildViewById(rootView, id);
      if (debugOnboardingItemSteps == null) {
        break missingId;
      }

      id = R.id.debugOnboardingItemTitle;
      TextView debugOnboardingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugOnboardingItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DebugOnboardingItemBinding((ConstraintLayout) rootView,
          debugOnboardingItemButton, debugOnboardingItemSteps, debugOnboardingItemTitle);
    }
    // getResourceName maps the failing numeric ID to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
