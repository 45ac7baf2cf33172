/*
 * Holds typed references to the stories_activity layout: a close image, a guideline, a ViewPager2,
 * a LinearLayout and a topic text view below a ConstraintLayout root. inflate creates the view
 * tree and hands it to bind, and bind can also be called with an existing root. bind searches the
 * root's descendants for the five ids in alphabetical order and throws on the first one it cannot
 * find, so a returned binding has every field set.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fr.torrolix.midezo.clone.R;

public final class StoriesActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView storiesActivityCloseButton;

  @NonNull
  public final Guideline storiesActivityGuidelineProgressBackground;

  @NonNull
  public final ViewPager2 storiesActivityPager;

  @NonNull
  public final LinearLayout storiesActivityProgressContainer;

  @NonNull
  public final TextView storiesActivityTopic;

  public StoriesActivityBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView storiesActivityCloseButton,
      @NonNull Guideline storiesActivityGuidelineProgressBackground,
      @NonNull ViewPager2 storiesActivityPager,
      @NonNull LinearLayout storiesActivityProgressContainer,
      @NonNull TextView storiesActivityTopic) {
    this.root = root;
    this.storiesActivityCloseButton = storiesActivityCloseButton;
    this.storiesActivityGuidelineProgressBackground = storiesActivityGuidelineProgressBackground;
    this.storiesActivityPager = storiesActivityPager;
    this.storiesActivityProgressContainer = storiesActivityProgressContainer;
    this.storiesActivityTopic = storiesActivityTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static StoriesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoriesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root. With true the inflater would return the
    // parent, which bind would then cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.stories_activity, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoriesActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.storiesActivityCloseButton;
      ImageView storiesActivityCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (storiesActivityCloseButton == null) {
        break missingId;
      }

      id = R.id.storiesActivityGuidelineProgressBackground;
      Guideline storiesActivityGuidelineProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (storiesActivityGuidelineProgressBackground == null) {
        break missingId;
      }

      id = R.id.storiesActivityPager;
      // The assignment checks the class, so a view under this id that is not a ViewPager2 throws
      // ClassCastException instead of counting as missing.
      ViewPager2 storiesActivityPager = ViewBindings.findChildViewById(rootView, id);
      if (storiesActivityPager == null) {
        break missingId;
      }

      id = R.id.storiesActivityProgressContainer;
      // This view must be a LinearLayout or a subclass, and any other ViewGroup type under this id
      // fails in the same way.
      LinearLayout storiesActivityProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (storiesActivityProgressContainer == null) {
        break missingId;
      }

      id = R.id.storiesActivityTopic;
      TextView storiesActivityTopic = ViewBindings.findChildViewById(rootView, id);
      if (storiesActivityTopic == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, and it is cast as given rather than looked up
      // by id.
      return new StoriesActivityBinding((ConstraintLayout) rootView, storiesActivityCloseButton,
          storiesActivityGuidelineProgressBackground, storiesActivityPager,
          storiesActivityProgressContainer, storiesActivityTopic);
    }
    // With the pager missing but the close button and guideline present, id holds
    // R.id.storiesActivityPager and the message ends in id/storiesActivityPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
