/*
 * Gives typed, final references to the views of the personal_data_activity layout: text views, two
 * guidelines, an app bar with its toolbar, and a progress FrameLayout. The inflate overloads build
 * the tree from that layout and pass its root to bind. bind finds twelve descendants by id, casts
 * the root to ConstraintLayout and passes everything to the constructor. It either returns a
 * binding with every field non-null or throws NullPointerException carrying the resource name of
 * the first id it could not find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import fr.torrolix.midezo.clone.R;

public final class PersonalDataActivityBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cookiesTextView;

  @NonNull
  public final TextView deleteAccountTextView;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final TextView downloadTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Guideline personalDataActivityGuidelineEnd;

  @NonNull
  public final Guideline personalDataActivityGuidelineStart;

  @NonNull
  public final AppBarLayout personalDataAppBar;

  @NonNull
  public final FrameLayout personalDataProgressLayout;

  @NonNull
  public final MaterialToolbar personalDataToolbar;

  @NonNull
  public final TextView section1TextView;

  @NonNull
  public final TextView section2TextView;

  /**
   * Here rootView comes first and the parameters follow field order. There are seven TextView
   * parameters, so any two of them can be swapped without a compile error, and bind's positional
   * call must keep exactly this order.
   */
  public PersonalDataActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cookiesTextView, @NonNull TextView deleteAccountTextView,
      @NonNull TextView deleteTextView, @NonNull TextView downloadTextView,
      @NonNull TextView messageTextView, @NonNull Guideline personalDataActivityGuidelineEnd,
      @NonNull Guideline personalDataActivityGuidelineStart,
      @NonNull AppBarLayout personalDataAppBar,
      @NonNull FrameLayout personalDataProgressLayout,
      @NonNull MaterialToolbar personalDataToolbar, @NonNull TextView section1TextView,
      @NonNull TextView section2TextView) {
    this.rootView = rootView;
    this.cookiesTextView = cookiesTextView;
    this.deleteAccountTextView = deleteAccountTextView;
    this.deleteTextView = deleteTextView;
    this.downloadTextView = downloadTextView;
    this.messageTextView = messageTextView;
    this.personalDataActivityGuidelineEnd = personalDataActivityGuidelineEnd;
    this.personalDataActivityGuidelineStart = personalDataActivityGuidelineStart;
    this.personalDataAppBar = personalDataAppBar;
    this.personalDataProgressLayout = personalDataProgressLayout;
    this.personalDataToolbar = personalDataToolbar;
    this.section1TextView = section1TextView;
    this.section2TextView = section2TextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is not attached and the root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts; parent, if
    // any, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.personal_data_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalDataActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Each break exits with id naming the failed lookup. Twelve lookups run in this order, so a
    // missing section2TextView is found only after the eleven before it succeed, and only the
    // first missing view is ever reported.
    missingId: {
      id = R.id.cookiesTextView;
      // Searches the descendants of rootView for the id and returns null if none matches. The
      // result is cast to the declared type on assignment, so a view of another class throws
      // ClassCastException rather than breaking out.
      TextView cookiesTextView = ViewBindings.findChildViewById(rootView, id);
      if (cookiesTextView == null) {
        break missingId;
      }

      id = R.id.deleteAccountTextView;
      TextView deleteAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTextView == null) {
        break missingId;
      }

      id = R.id.deleteTextView;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.downloadTextView;
      TextView downloadTextView = ViewBindings.findChildViewById(rootView, id);
      if (downloadTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.personalDataActivityGuidelineEnd;
      Guideline personalDataActivityGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (personalDataActivityGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.personalDataActivityGuidelineStart;
      Guideline personalDataActivityGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (personalDataActivityGuidelineStart == null) {
        break missingId;
      }

      id = R.id.personalDataAppBar;
      AppBarLayout personalDataAppBar = ViewBindings.findChildViewById(rootView, id);
      if (personalDataAppBar == null) {
        break missingId;
      }

      id = R.id.personalDataProgressLayout;
      FrameLayout personalDataProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalDataProgressLayout == null) {
        break missingId;
      }

      id = R.id.personalDataToolbar;
      MaterialToolbar personalDataToolbar = ViewBindings.findChildViewById(rootView, id);
      if (personalDataToolbar == null) {
        break missingId;
      }

      id = R.id.section1TextView;
      TextView section1TextView = ViewBindings.findChildViewById(rootView, id);
      if (section1TextView == null) {
        break missingId;
      }

      id = R.id.section2TextView;
      TextView section2TextView = ViewBindings.findChildViewById(rootView, id);
      if (section2TextView == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PersonalDataActivityBinding((ConstraintLayout) rootView, cookiesTextView,
          deleteAccountTextView, deleteTextView, downloadTextView, messageTextView,
          personalDataActivityGuidelineEnd, personalDataActivityGuidelineStart, personalDataAppBar,
          personalDataProgressLayout, personalDataToolbar, section1TextView, section2TextView);
    }
    // Converts the int id to package:type/entry form, e.g.
    // fr.torrolix.midezo.clone:id/section2TextView, for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
