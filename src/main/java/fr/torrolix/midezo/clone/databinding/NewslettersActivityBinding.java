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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#newsletters_activity}.</p>
 */
public final class NewslettersActivityBinding implements ViewBinding {
  /**
   * Holds the root and seven required children. Field types must match the view classes in the
   * layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton newslettersActivitySaveButton;

  @NonNull
  public final AppBarLayout newslettersAppBar;

  @NonNull
  public final RecyclerView newslettersRecyclerView;

  @NonNull
  public final MaterialToolbar newslettersToolbar;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the binding.
   */
  @NonNull
  public final View safeAreaBottom;

  @NonNull
  public final Guideline topicPreferencesFragmentGuidelineEnd;

  @NonNull
  public final Guideline topicPreferencesFragmentGuidelineStart;

  public NewslettersActivityBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton newslettersActivitySaveButton,
      @NonNull AppBarLayout newslettersAppBar, @NonNull RecyclerView newslettersRecyclerView,
      @NonNull MaterialToolbar newslettersToolbar, @NonNull View safeAreaBottom,
      @NonNull Guideline topicPreferencesFragmentGuidelineEnd,
      @NonNull Guideline topicPreferencesFragmentGuidelineStart) {
    this.root = root;
    this.newslettersActivitySaveButton = newslettersActivitySaveButton;
    this.newslettersAppBar = newslettersAppBar;
    this.newslettersRecyclerView = newslettersRecyclerView;
    this.newslettersToolbar = newslettersToolbar;
    this.safeAreaBottom = safeAreaBottom;
    this.topicPreferencesFragmentGuidelineEnd = topicPreferencesFragmentGuidelineEnd;
    this.topicPreferencesFragmentGuidelineStart = topicPreferencesFragmentGuidelineStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewslettersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with layout params unresolved against a container.
    return NewslettersActivityBinding.inflate(inflater, null, false);
  }

  /**
   * <p>Inflates and binds {@link ViewBinding} from layout file.</p>
   *
   * @param inflater LayoutInflater that will be used to inflate views.
   * @param parent Parent view of the inflated group of views.
   * @param attachToParent Whether views should be attached to the parent view.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewslettersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the returned view is always the layout
    // root.
    View root = inflater.inflate(R.layout.newsletters_activity, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return NewslettersActivityBinding.bind(root);
  }

  /**
   * <p>Binds layout view to {@link ViewBinding} from layout file.</p>
   *
   * @param rootView Layout view used to initialize binding.
   * @return Binding that will actually correspond to one of layout files in app layout folder.
   * @throws NullPointerException when one of views required by the binding is not found in a
   *     layout file.
   */
  @NonNull
  public static NewslettersActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first. The first null breaks out with id pointing at that view,
    // and later views are not checked.
    missingId: {
      // Lookups follow field order. Reordering them changes which id is reported when more than
      // one view is missing.
      id = R.id.newslettersActivitySaveButton;
      MaterialButton newslettersActivitySaveButton = ViewBindings.findChildViewById(rootView, id);
      if (newslettersActivitySaveButton == null) {
        break missingId;
      }

      id = R.id.newslettersAppBar;
      AppBarLayout newslettersAppBar = ViewBindings.findChildViewById(rootView, id);
      if (newslettersAppBar == null) {
        break missingId;
      }

      id = R.id.newslettersRecyclerView;
      RecyclerView newslettersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newslettersRecyclerView == null) {
        break missingId;
      }

      id = R.id.newslettersToolbar;
      MaterialToolbar newslettersToolbar = ViewBindings.findChildViewById(rootView, id);
      if (newslettersToolbar == null) {
        break missingId;
      }

      id = R.id.safeAreaBottom;
      View safeAreaBottom = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaBottom == null) {
        break missingId;
      }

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

      // All seven children were found. The root cast throws ClassCastException for any
      // non-ConstraintLayout root.
      return new NewslettersActivityBinding((ConstraintLayout) rootView,
          newslettersActivitySaveButton, newslettersAppBar, newslettersRecyclerView,
          newslettersToolbar, safeAreaBottom, topicPreferencesFragmentGuidelineEnd,
          topicPreferencesFragmentGuidelineStart);
    }
    // id is always assigned on this path. getResourceName throws Resources.NotFoundException if
    // the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
