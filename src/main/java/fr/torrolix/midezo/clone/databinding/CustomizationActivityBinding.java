/*
 * Binds the customization_activity layout to typed references for ten required views inside a root
 * ConstraintLayout. These are two ImageButtons, two Guidelines, a FragmentContainerView, a title,
 * an app bar, a save button, its ConstraintLayout container and a plain View. inflate creates the
 * tree and delegates to bind, which looks the views up in declaration order and throws a
 * NullPointerException naming the first id it cannot find. Because each reference is final and
 * found once, the binding stays tied to the single tree it was built from, and getRoot returns
 * that tree's root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class CustomizationActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageButton customizationActivityBackButton;

  @NonNull
  public final ImageButton customizationActivityCloseButton;

  /**
   * The start and end guidelines are held as views, so both must exist in the layout even though
   * code may only read or adjust their positions.
   */
  @NonNull
  public final Guideline customizationActivityGuidelineEnd;

  @NonNull
  public final Guideline customizationActivityGuidelineStart;

  @NonNull
  public final FragmentContainerView customizationActivityNavHost;

  @NonNull
  public final AppCompatTextView customizationActivityTitle;

  @NonNull
  public final AppBarLayout customizationActivityToolbar;

  @NonNull
  public final MaterialButton customizationSaveButton;

  /**
   * A nested ConstraintLayout that is distinct from root. It is found by id like any other child
   * and is never cast from rootView.
   */
  @NonNull
  public final ConstraintLayout customizationSaveButtonContainer;

  /**
   * Typed as plain View, so any view type carrying the safeAreaBottom id satisfies the lookup.
   */
  @NonNull
  public final View safeAreaBottom;

  /**
   * Stores the eleven references without checks, root included; bind is the only path shown that
   * validates them against a real layout.
   */
  public CustomizationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton customizationActivityBackButton,
      @NonNull ImageButton customizationActivityCloseButton,
      @NonNull Guideline customizationActivityGuidelineEnd,
      @NonNull Guideline customizationActivityGuidelineStart,
      @NonNull FragmentContainerView customizationActivityNavHost,
      @NonNull AppCompatTextView customizationActivityTitle,
      @NonNull AppBarLayout customizationActivityToolbar,
      @NonNull MaterialButton customizationSaveButton,
      @NonNull ConstraintLayout customizationSaveButtonContainer, @NonNull View safeAreaBottom) {
    this.root = rootView;
    this.customizationActivityBackButton = customizationActivityBackButton;
    this.customizationActivityCloseButton = customizationActivityCloseButton;
    this.customizationActivityGuidelineEnd = customizationActivityGuidelineEnd;
    this.customizationActivityGuidelineStart = customizationActivityGuidelineStart;
    this.customizationActivityNavHost = customizationActivityNavHost;
    this.customizationActivityTitle = customizationActivityTitle;
    this.customizationActivityToolbar = customizationActivityToolbar;
    this.customizationSaveButton = customizationSaveButton;
    this.customizationSaveButtonContainer = customizationSaveButtonContainer;
    this.safeAreaBottom = safeAreaBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CustomizationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root has no container and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomizationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is deferred to addView, so
    // attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.customization_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomizationActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each of the ten lookups either succeeds or jumps out of this block. Only when all succeed is
    // the binding returned from inside it.
    missingId: {
      id = R.id.customizationActivityBackButton;
      ImageButton customizationActivityBackButton = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityBackButton == null) {
        break missingId;
      }

      id = R.id.customizationActivityCloseButton;
      ImageButton customizationActivityCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityCloseButton == null) {
        break missingId;
      }

      // The end guideline is looked up before the start guideline. With both absent, the reported
      // id is customizationActivityGuidelineEnd.
      id = R.id.customizationActivityGuidelineEnd;
      Guideline customizationActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.customizationActivityGuidelineStart;
      Guideline customizationActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.customizationActivityNavHost;
      FragmentContainerView customizationActivityNavHost = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityNavHost == null) {
        break missingId;
      }

      id = R.id.customizationActivityTitle;
      AppCompatTextView customizationActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityTitle == null) {
        break missingId;
      }

      id = R.id.customizationActivityToolbar;
      AppBarLayout customizationActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customizationActivityToolbar == null) {
        break missingId;
      }

      id = R.id.customizationSaveButton;
      MaterialButton customizationSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (customizationSaveButton == null) {
        break missingId;
      }

      id = R.id.customizationSaveButtonContainer;
      // The container is checked separately from the save button. Finding one of them says nothing
      // about whether the other exists.
      ConstraintLayout customizationSaveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (customizationSaveButtonContainer == null) {
        break missingId;
      }

      // As the last lookup, this view is reported missing only when the nine earlier lookups all
      // succeeded.
      id = R.id.safeAreaBottom;
      View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottom == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. A different root type throws ClassCastException here,
      // after all ten lookups succeeded.
      return new CustomizationActivityBinding((ConstraintLayout) rootView,
          customizationActivityBackButton, customizationActivityCloseButton,
          customizationActivityGuidelineEnd, customizationActivityGuidelineStart,
          customizationActivityNavHost, customizationActivityTitle, customizationActivityToolbar,
          customizationSaveButton, customizationSaveButtonContainer, safeAreaBottom);
    }
    // Resolves the id held from the failed step into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
