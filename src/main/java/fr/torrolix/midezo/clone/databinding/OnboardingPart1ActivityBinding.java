/*
 * Gives typed, final references to the views of the onboarding_part_1_activity layout, so callers
 * need no per-view lookups. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind finds nine descendants by id, casts the root to ConstraintLayout and
 * hands everything to the constructor. A binding is returned only when every field is set;
 * otherwise bind throws NullPointerException naming the first id it could not find. Nothing is
 * held beyond these references.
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

public final class OnboardingPart1ActivityBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout onBoardingPart1Footer;

  @NonNull
  public final Guideline onBoardingPart1GuidelineEnd;

  @NonNull
  public final Guideline onBoardingPart1GuidelineStart;

  @NonNull
  public final MaterialButton onBoardingPart1NextButton;

  @NonNull
  public final Button onBoardingPart1SkipButton;

  @NonNull
  public final TabLayout onBoardingPart1TabLayout;

  @NonNull
  public final ViewPager2 onBoardingPart1ViewPager;

  @NonNull
  public final View safeAreaBottom;

  @NonNull
  public final View safeAreaTop;

  /**
   * Parameter order differs from field order, and bind passes arguments by position; two Views,
   * two ConstraintLayouts and two Guidelines share types, so swapping any pair still compiles but
   * wires the wrong views.
   */
  public OnboardingPart1ActivityBinding(@NonNull View safeAreaBottom,
      @NonNull View safeAreaTop,
      @NonNull Button onBoardingPart1SkipButton,
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout onBoardingPart1Footer,
      @NonNull Guideline onBoardingPart1GuidelineEnd,
      @NonNull Guideline onBoardingPart1GuidelineStart,
      @NonNull ViewPager2 onBoardingPart1ViewPager,
      @NonNull MaterialButton onBoardingPart1NextButton,
      @NonNull TabLayout onBoardingPart1TabLayout) {
    this.rootView = rootView;
    this.onBoardingPart1Footer = onBoardingPart1Footer;
    this.onBoardingPart1GuidelineEnd = onBoardingPart1GuidelineEnd;
    this.onBoardingPart1GuidelineStart = onBoardingPart1GuidelineStart;
    this.onBoardingPart1NextButton = onBoardingPart1NextButton;
    this.onBoardingPart1SkipButton = onBoardingPart1SkipButton;
    this.onBoardingPart1TabLayout = onBoardingPart1TabLayout;
    this.onBoardingPart1ViewPager = onBoardingPart1ViewPager;
    this.safeAreaBottom = safeAreaBottom;
    this.safeAreaTop = safeAreaTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPart1ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams for the root, so the root's
    // layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPart1ActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the layout's own root rather
    // than parent, which bind must cast to ConstraintLayout; parent still supplies the
    // LayoutParams.
    View root = inflater.inflate(R.layout.onboarding_part_1_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPart1ActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id holding the lookup that failed; the lookups run in this
    // fixed order, so if both the footer and the next button are absent, the footer's id is the
    // one reported.
    missingId: {
      id = R.id.onBoardingPart1Footer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id.
      ConstraintLayout onBoardingPart1Footer = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1Footer == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1GuidelineEnd;
      Guideline onBoardingPart1GuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1GuidelineEnd == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1GuidelineStart;
      Guideline onBoardingPart1GuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1GuidelineStart == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1NextButton;
      MaterialButton onBoardingPart1NextButton = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1NextButton == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1SkipButton;
      Button onBoardingPart1SkipButton = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1SkipButton == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1TabLayout;
      TabLayout onBoardingPart1TabLayout = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1TabLayout == null) {
        break missingId;
      }

      id = R.id.onBoardingPart1ViewPager;
      ViewPager2 onBoardingPart1ViewPager = ViewBindings.findChildViewById(rootView, id);
      if (onBoardingPart1ViewPager == null) {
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

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new OnboardingPart1ActivityBinding(safeAreaBottom, safeAreaTop,
          onBoardingPart1SkipButton, (ConstraintLayout) rootView, onBoardingPart1Footer,
          onBoardingPart1GuidelineEnd, onBoardingPart1GuidelineStart, onBoardingPart1ViewPager,
          onBoardingPart1NextButton, onBoardingPart1TabLayout);
    }
    // getResourceName gives the package:type/entry form, so a missing footer yields "Missing
    // required view with ID: fr.torrolix.midezo.clone:id/onBoardingPart1Footer"; an id unknown to
    // the resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
