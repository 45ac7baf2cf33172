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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#menu_fragment}.</p>
 */
public final class MenuFragmentBinding implements ViewBinding {
  /**
   * Holds the root and ten child views, none null once bind succeeds. Each field type must match
   * the view class in the layout. findChildViewById is generic, so a mismatch surfaces as
   * ClassCastException at its assignment in bind, not as a null.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppBarLayout menuFragmentAppBarLayout;

  @NonNull
  public final Guideline menuFragmentGuidelineEnd;

  @NonNull
  public final Guideline menuFragmentGuidelineStart;

  @NonNull
  public final MaterialButton menuFragmentSubscriptionButton;

  @NonNull
  public final ConstraintLayout menuFragmentSubscriptionCtaContainer;

  @NonNull
  public final Guideline menuFragmentSubscriptionGuidelineEnd;

  @NonNull
  public final Guideline menuFragmentSubscriptionGuidelineStart;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final TextInputEditText menuSearchInputEditText;

  @NonNull
  public final RecyclerView menuSearchResultsRecyclerView;

  public MenuFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull AppBarLayout menuFragmentAppBarLayout,
      @NonNull Guideline menuFragmentGuidelineEnd, @NonNull Guideline menuFragmentGuidelineStart,
      @NonNull MaterialButton menuFragmentSubscriptionButton,
      @NonNull ConstraintLayout menuFragmentSubscriptionCtaContainer,
      @NonNull Guideline menuFragmentSubscriptionGuidelineEnd,
      @NonNull Guideline menuFragmentSubscriptionGuidelineStart,
      @NonNull RecyclerView menuRecyclerView, @NonNull TextInputEditText menuSearchInputEditText,
      @NonNull RecyclerView menuSearchResultsRecyclerView) {
    this.root = root;
    this.menuFragmentAppBarLayout = menuFragmentAppBarLayout;
    this.menuFragmentGuidelineEnd = menuFragmentGuidelineEnd;
    this.menuFragmentGuidelineStart = menuFragmentGuidelineStart;
    this.menuFragmentSubscriptionButton = menuFragmentSubscriptionButton;
    this.menuFragmentSubscriptionCtaContainer = menuFragmentSubscriptionCtaContainer;
    this.menuFragmentSubscriptionGuidelineEnd = menuFragmentSubscriptionGuidelineEnd;
    this.menuFragmentSubscriptionGuidelineStart = menuFragmentSubscriptionGuidelineStart;
    this.menuRecyclerView = menuRecyclerView;
    this.menuSearchInputEditText = menuSearchInputEditText;
    this.menuSearchResultsRecyclerView = menuSearchResultsRecyclerView;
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
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // root is returned unattached.
    return MenuFragmentBinding.inflate(inflater, null, false);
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
  public static MenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case, so the return value is always the layout's own root, never
    // the parent.
    View root = inflater.inflate(R.layout.menu_fragment, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return MenuFragmentBinding.bind(root);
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
  public static MenuFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. If several views are absent, only the
    // first one's id is reported.
    missingId: {
      // Each step writes id before looking up, so the code after this block always sees the id
      // that failed.
      id = R.id.menuFragmentAppBarLayout;
      AppBarLayout menuFragmentAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentAppBarLayout == null) {
        break missingId;
      }

      id = R.id.menuFragmentGuidelineEnd;
      Guideline menuFragmentGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.menuFragmentGuidelineStart;
      Guideline menuFragmentGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentGuidelineStart == null) {
        break missingId;
      }

      id = R.id.menuFragmentSubscriptionButton;
      MaterialButton menuFragmentSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.menuFragmentSubscriptionCtaContainer;
      ConstraintLayout menuFragmentSubscriptionCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentSubscriptionCtaContainer == null) {
        break missingId;
      }

      id = R.id.menuFragmentSubscriptionGuidelineEnd;
      Guideline menuFragmentSubscriptionGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentSubscriptionGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.menuFragmentSubscriptionGuidelineStart;
      Guideline menuFragmentSubscriptionGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (menuFragmentSubscriptionGuidelineStart == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.menuSearchInputEditText;
      TextInputEditText menuSearchInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (menuSearchInputEditText == null) {
        break missingId;
      }

      id = R.id.menuSearchResultsRecyclerView;
      RecyclerView menuSearchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuSearchResultsRecyclerView == null) {
        break missingId;
      }

      // Reaching this point means all ten lookups returned non-null. The root cast still throws
      // ClassCastException if the layout root is some other type.
      return new MenuFragmentBinding((ConstraintLayout) rootView, menuFragmentAppBarLayout,
          menuFragmentGuidelineEnd, menuFragmentGuidelineStart, menuFragmentSubscriptionButton,
          menuFragmentSubscriptionCtaContainer, menuFragmentSubscriptionGuidelineEnd,
          menuFragmentSubscriptionGuidelineStart, menuRecyclerView, menuSearchInputEditText,
          menuSearchResultsRecyclerView);
    }
    // id is always assigned here, because every break follows an assignment to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
