/*
 * Gives typed access to the buttons, their FrameLayout holders, a progress bar and a LinearLayout
 * of the or_articles_personalize_buttons layout. Unlike the other bindings here, inflate places
 * the layout's content directly into a caller-supplied parent and binds that parent. The binding's
 * root is therefore the parent itself, not a newly inflated view. bind resolves every field by
 * resource ID in a fixed order. It throws a NullPointerException naming the first ID it cannot
 * find, so a binding is only built with all twelve fields set.
 */
package com.evdarix.onereader.databinding;

import views.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.evdarix.onereader.R;

public final class OrArticlesPersonalizeButtonsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton audioButton;

  @NonNull
  public final FrameLayout audioConstraint;

  @NonNull
  public final MaterialButton bookmarkButton;

  @NonNull
  public final FrameLayout bookmarkConstraint;

  @NonNull
  public final MaterialButton listenButton;

  @NonNull
  public final FrameLayout listenConstraint;

  @NonNull
  public final ProgressBar listenProgressBar;

  /**
   * Looked up through R.id.personalize_bottom_buttons; the field name is the camel-case form of
   * that snake-case ID.
   */
  @NonNull
  public final LinearLayout personalizeBottomButtons;

  @NonNull
  public final MaterialButton personalizeButton;

  @NonNull
  public final FrameLayout personalizeConstraint;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final FrameLayout shareConstraint;

  private OrArticlesPersonalizeButtonsBinding(@NonNull View rootView,
      @NonNull MaterialButton audioButton, @NonNull FrameLayout audioConstraint,
      @NonNull MaterialButton bookmarkButton, @NonNull FrameLayout bookmarkConstraint,
      @NonNull MaterialButton listenButton, @NonNull FrameLayout listenConstraint,
      @NonNull ProgressBar listenProgressBar,
      @NonNull LinearLayout personalizeBottomButtons, @NonNull MaterialButton personalizeButton,
      @NonNull FrameLayout personalizeConstraint, @NonNull MaterialButton shareButton,
      @NonNull FrameLayout shareConstraint) {
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioConstraint = audioConstraint;
    this.bookmarkButton = bookmarkButton;
    this.bookmarkConstraint = bookmarkConstraint;
    this.listenButton = listenButton;
    this.listenConstraint = listenConstraint;
    this.listenProgressBar = listenProgressBar;
    this.personalizeBottomButtons = personalizeBottomButtons;
    this.personalizeButton = personalizeButton;
    this.personalizeConstraint = personalizeConstraint;
    this.shareButton = shareButton;
    this.shareConstraint = shareConstraint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag and no parent-less overload, because the layout is always
   * inflated into parent.
   */
  @NonNull
  public static OrArticlesPersonalizeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so the argument is checked here and the exception names
    // it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new content to parent. Its return value is dropped and
    // parent is passed to bind, so all IDs are looked up under parent.
    inflater.inflate(R.layout.or_articles_personalize_buttons, parent);
    return bind(parent);
  }

  @NonNull
  public static OrArticlesPersonalizeButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id naming the first
    // missing view. For example, if audioButton and audioConstraint are found but bookmarkButton
    // is not, the block breaks with id equal to R.id.bookmarkButton. The nine lookups after it
    // never run.
    missingId: {
      id = R.id.audioButton;
      MaterialButton audioButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (audioButton == null) {
        break missingId;
      }

      id = R.id.audioConstraint;
      FrameLayout audioConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (audioConstraint == null) {
        break missingId;
      }

      id = R.id.bookmarkButton;
      MaterialButton bookmarkButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (bookmarkButton == null) {
        break missingId;
      }

      id = R.id.bookmarkConstraint;
      FrameLayout bookmarkConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (bookmarkConstraint == null) {
        break missingId;
      }

      id = R.id.listenButton;
      MaterialButton listenButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (listenButton == null) {
        break missingId;
      }

      id = R.id.listenConstraint;
      FrameLayout listenConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (listenConstraint == null) {
        break missingId;
      }

      id = R.id.listenProgressBar;
      ProgressBar listenProgressBar = (ProgressBar) ViewFinder.findChildViewById(id, rootView);
      if (listenProgressBar == null) {
        break missingId;
      }

      id = R.id.personalize_bottom_buttons;
      LinearLayout personalizeBottomButtons =
          (LinearLayout) ViewFinder.findChildViewById(id, rootView);
      if (personalizeBottomButtons == null) {
        break missingId;
      }

      id = R.id.personalizeButton;
      MaterialButton personalizeButton =
          (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (personalizeButton == null) {
        break missingId;
      }

      id = R.id.personalizeConstraint;
      FrameLayout personalizeConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (personalizeConstraint == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = (MaterialButton) ViewFinder.findChildViewById(id, rootView);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareConstraint;
      FrameLayout shareConstraint = (FrameLayout) ViewFinder.findChildViewById(id, rootView);
      if (shareConstraint == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new OrArticlesPersonalizeButtonsBinding(rootView, audioButton, audioConstraint,
          bookmarkButton, bookmarkConstraint, listenButton, listenConstraint, listenProgressBar,
          personalizeBottomButtons, personalizeButton, personalizeConstraint, shareButton,
          shareConstraint);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, for example one ending
    // in id/bookmarkButton. It throws Resources.NotFoundException instead if the ID is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
