/*
 * Binds the topic preferences fragment layout: a RecyclerView of favorite topics and two
 * Guidelines under a ConstraintLayout root. Bind looks them up in order: recycler view, end
 * guideline, start guideline. It throws on the first absent one, reporting its resource name
 * through the shared id variable. Inflation never attaches through the inflater, and the optional
 * addView happens before bind, so a binding failure leaves the new root already added to the
 * parent.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.torrolix.midezo.clone.R;

public final class TopicPreferencesFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView favoritesTopicsRecyclerView;

  /**
   * Guideline is a View subclass in ConstraintLayout, so it is found by ID like any other child
   * and must be present in the layout.
   */
  @NonNull
  public final Guideline topicPreferencesFragmentGuidelineEnd;

  @NonNull
  public final Guideline topicPreferencesFragmentGuidelineStart;

  public TopicPreferencesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView favoritesTopicsRecyclerView,
      @NonNull Guideline topicPreferencesFragmentGuidelineEnd,
      @NonNull Guideline topicPreferencesFragmentGuidelineStart) {
    this.rootView = rootView;
    this.favoritesTopicsRecyclerView = favoritesTopicsRecyclerView;
    this.topicPreferencesFragmentGuidelineEnd = topicPreferencesFragmentGuidelineEnd;
    this.topicPreferencesFragmentGuidelineStart = topicPreferencesFragmentGuidelineStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_preferences_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicPreferencesFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.favoritesTopicsRecyclerView;
      RecyclerView favoritesTopicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesTopicsRecyclerView == null) {
        break missingId;
      }

      // The end guideline is checked before the start guideline; with both missing, the error
      // names topicPreferencesFragmentGuidelineEnd.
      id = R.id.topicPreferencesFragmentGuidelineEnd;
      Guideline topicPreferencesFragmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (topicPreferencesFragmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.topicPreferencesFragmentGuidelineStart;
      Guideline topicPreferencesFragmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (topicPreferencesFragmentGuidelineStart == null) {
        break missingId;
      }

      // The two Guideline arguments share a type, so the constructor's order, end then start, is
      // what keeps each field tied to its ID.
      return new TopicPreferencesFragmentBinding((ConstraintLayout) rootView,
          favoritesTopicsRecyclerView, topicPreferencesFragmentGuidelineEnd,
          topicPreferencesFragmentGuidelineStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
