/*
 * Gives typed, final references to the views of the onboarding_part_3_activity layout. Both
 * inflate overloads create the tree from that layout and pass its root to bind. bind looks up nine
 * descendants by id, casts the root to ConstraintLayout and builds the binding through the
 * constructor. bind either returns a binding whose fields are all non-null or throws
 * NullPointerException with the resource name of the first id not found; no other state is kept.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import fr.torrolix.midezo.clone.R;

public final class OnboardingPart3ActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under the id onBoardingPart1GuidelineEnd, so onboarding_part_3_activity must declare
   * that id as well; the start guideline below works the same way.
   */
  @NonNull
  public final Guideline onBoardingPart1GuidelineEnd;

  @NonNull
  public final Guideline onBoardingPart1GuidelineStart;

  @NonNull
  public final ConstraintLayout onBoardingPart3Footer;

  @NonNull
  public final MaterialButton onBoardingPart3NextButton;

  @NonNull
  public final Button onBoardingPart3SkipButton;

  @NonNull
  public final TabLayout onBoardingPart3TabLayout;

  @NonNull
  public final ViewPager2 onBoardingPart3ViewPager;

  @NonNull
  public final View safeAreaBottom;

  @NonNull
  public final View safeAreaTop;

  /**
   * bind passes these by position, in an order unlike the field order; the paired Views,
   * ConstraintLayouts and Guidelines share types, so a swap compiles and silently binds the wrong
   * view.
   */
  public OnboardingPart3ActivityBinding(@NonNull View safeAreaBottom,
      @NonNull View safeAreaTop,
      @NonNull Button onBoardingPart3SkipButton,
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout onBoardingPart3Footer,
      @NonNull Guideline onBoardingPart1GuidelineEnd,
      @NonNull Guideline onBoardingPart1GuidelineStart,
      @NonNull ViewPager2 onBoardingPart3ViewPager,
      @NonNull MaterialButton onBoardingPart3NextButton,
      @NonNull TabLayout onBoardingPart3TabLayout) {
    this.rootView = rootView;
    this.onBoardingPart1GuidelineEnd = onBoardingPart1GuidelineEnd;
    this.onBoardingPart1GuidelineStart = onBoardingPart1GuidelineStart;
    this.onBoardingPart3Footer = onBoardingPart3Footer;
    this.onBoardingPart3NextButton = onBoardingPart3NextButton;
    this.onBoardingPart3SkipButton = onBoardingPart3SkipButton;
    this.onBoardingPart3TabLayout = onBoardingPart3TabLayout;
    this.onBoardingPart3ViewPager = onBoardingPart3ViewPager;
    this.safeAreaBottom = safeAreaBottom;
    this.safeAreaTop = safeAreaTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPart3ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not turned into LayoutParams and are lost.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPart3ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind casts;
    // attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.onboarding_part_3_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPart3ActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id still set to it, skipping the return. Because lookups run
    // top to bottom, the first absent view in this order is the one named; for example, the end
    // guideline is reported before the footer.
    missingId: {
      id = R.id.onBoardingPart1GuidelineEnd;
      // Only descendants of rootView are searched; a missing id yields null rather than an
      // exception.
      Guideline onBoardingPart1GuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1GuidelineEnd == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1GuidelineStart;
      Guideline onBoardingPart1GuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1GuidelineStart == null) {
        break missingId;
      }

      id = R.id.onBoardingPart3Footer;
      ConstraintLayout onBoardingPart3Footer = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart3Footer == null) {
        break missingId;
      }

      id = R.id.onBoardingPart3NextButton;
      MaterialButton onBoardingPart3NextButton = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart3NextButton == null) {
        break missingId;
      }

      id = R.id.onBoardingPart3SkipButton;
      Button onBoardingPart3SkipButton = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart3SkipButton == null) {
        break missingId;
      }

      id = R.id.onBoardingPart3TabLayout;
      TabLayout onBoardingPart3TabLayout = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart3TabLayout == null) {
        break missingId;
      }

      id = R.id.onBoardingPart3ViewPager;
      ViewPager2 onBoardingPart3ViewPager = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart3ViewPager == null) {
        break missingId;
      }

      id = R.id.safeAreaBottom;
      View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottom == null) {
        break missingId;
      }

      id = R.id.safeAreaTop;
      View safeAreaTop = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaTop == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException.
      return new OnboardingPart3ActivityBinding(safeAreaBottom, safeAreaTop,
          onBoardingPart3SkipButton, (ConstraintLayout) rootView, onBoardingPart3Footer,
          onBoardingPart1GuidelineEnd, onBoardingPart1GuidelineStart, onBoardingPart3ViewPager,
          onBoardingPart3NextButton, onBoardingPart3TabLayout);
    }
    // Turns the failing int id into a readable name such as
    // fr.torrolix.midezo.clone:id/onBoardingPart3Footer for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
