/*
 * Holds typed references to the story_fragment layout: an image, two text views, a MaterialButton,
 * two plain views and three guidelines below a ConstraintLayout root. Both inflate methods build
 * the view tree and pass it to bind, which callers can also use on an existing root. bind searches
 * the root's descendants for all nine ids in alphabetical order and returns a binding only when
 * each is found. Otherwise it throws with the resource name of the first missing id.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class StoryFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View storyFragmentBottomImageGradient;

  @NonNull
  public final TextView storyFragmentDescription;

  /**
   * Like the gradient, this is typed as plain View.
   */
  @NonNull
  public final View storyFragmentFooterBackground;

  /**
   * The three guidelines are required like any visible child, so removing one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline storyFragmentGuidelineEnd;

  @NonNull
  public final Guideline storyFragmentGuidelineStart;

  @NonNull
  public final Guideline storyFragmentGuidelineTop;

  @NonNull
  public final ImageView storyFragmentImage;

  @NonNull
  public final MaterialButton storyFragmentReadButton;

  @NonNull
  public final TextView storyFragmentTitle;

  /**
   * Stores the given views as they are and checks nothing, so only bind guarantees each one is
   * present.
   */
  public StoryFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull View storyFragmentBottomImageGradient,
      @NonNull TextView storyFragmentDescription, @NonNull View storyFragmentFooterBackground,
      @NonNull Guideline storyFragmentGuidelineEnd, @NonNull Guideline storyFragmentGuidelineStart,
      @NonNull Guideline storyFragmentGuidelineTop, @NonNull ImageView storyFragmentImage,
      @NonNull MaterialButton storyFragmentReadButton, @NonNull TextView storyFragmentTitle) {
    this.root = root;
    this.storyFragmentBottomImageGradient = storyFragmentBottomImageGradient;
    this.storyFragmentDescription = storyFragmentDescription;
    this.storyFragmentFooterBackground = storyFragmentFooterBackground;
    this.storyFragmentGuidelineEnd = storyFragmentGuidelineEnd;
    this.storyFragmentGuidelineStart = storyFragmentGuidelineStart;
    this.storyFragmentGuidelineTop = storyFragmentGuidelineTop;
    this.storyFragmentImage = storyFragmentImage;
    this.storyFragmentReadButton = storyFragmentReadButton;
    this.storyFragmentTitle = storyFragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because true makes the inflater return the parent, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.story_fragment, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.storyFragmentBottomImageGradient;
      View storyFragmentBottomImageGradient = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentBottomImageGradient == null) {
        break missingId;
      }

      id = R.id.storyFragmentDescription;
      TextView storyFragmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentDescription == null) {
        break missingId;
      }

      id = R.id.storyFragmentFooterBackground;
      View storyFragmentFooterBackground = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentFooterBackground == null) {
        break missingId;
      }

      id = R.id.storyFragmentGuidelineEnd;
      Guideline storyFragmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.storyFragmentGuidelineStart;
      Guideline storyFragmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentGuidelineStart == null) {
        break missingId;
      }

      id = R.id.storyFragmentGuidelineTop;
      Guideline storyFragmentGuidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentGuidelineTop == null) {
        break missingId;
      }

      id = R.id.storyFragmentImage;
      // A view under this id that is not an ImageView fails the assignment with ClassCastException
      // rather than being reported as missing.
      ImageView storyFragmentImage = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentImage == null) {
        break missingId;
      }

      id = R.id.storyFragmentReadButton;
      // The read button must be a MaterialButton or a subclass, and a plain Button under this id
      // fails in the same way.
      MaterialButton storyFragmentReadButton = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentReadButton == null) {
        break missingId;
      }

      id = R.id.storyFragmentTitle;
      TextView storyFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (storyFragmentTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. The root is taken as given
      // and not looked up by id.
      return new StoryFragmentBinding((ConstraintLayout) rootView, storyFragmentBottomImageGradient,
          storyFragmentDescription, storyFragmentFooterBackground, storyFragmentGuidelineEnd,
          storyFragmentGuidelineStart, storyFragmentGuidelineTop, storyFragmentImage,
          storyFragmentReadButton, storyFragmentTitle);
    }
    // id holds the lookup that broke out. With every view present except the top guideline, it is
    // R.id.storyFragmentGuidelineTop and the message ends in id/storyFragmentGuidelineTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
