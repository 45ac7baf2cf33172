package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import fr.torrolix.midezo.clone.R;

/**
 * <p>Generated binding class for {@link R.layout#notification_header}.</p>
 */
public final class NotificationHeaderBinding implements ViewBinding {
  /**
   * Holds the root and five required children, two of them MaterialSwitch. Each field's type must
   * match the layout, or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView customizeTitleTextView;

  @NonNull
  public final ConstraintLayout manageSubtitleLayout;

  @NonNull
  public final MaterialSwitch manageSwitch;

  @NonNull
  public final TextView manageTitleTextView;

  @NonNull
  public final MaterialSwitch notificationHeaderEnableAllSwitch;

  public NotificationHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull TextView customizeTitleTextView, @NonNull ConstraintLayout manageSubtitleLayout,
      @NonNull MaterialSwitch manageSwitch, @NonNull TextView manageTitleTextView,
      @NonNull MaterialSwitch notificationHeaderEnableAllSwitch) {
    this.root = root;
    this.customizeTitleTextView = customizeTitleTextView;
    this.manageSubtitleLayout = manageSubtitleLayout;
    this.manageSwitch = manageSwitch;
    this.manageTitleTextView = manageTitleTextView;
    this.notificationHeaderEnableAllSwitch = notificationHeaderEnableAllSwitch;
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
  public static NotificationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for the root's layout params.
    return NotificationHeaderBinding.inflate(inflater, null, false);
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
  public static NotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the header root itself.
    View root = inflater.inflate(R.layout.notification_header, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return NotificationHeaderBinding.bind(root);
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
  public static NotificationHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first absent view, and id keeps that view's id for the message below.
    missingId: {
      id = R.id.customizeTitleTextView;
      TextView customizeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (customizeTitleTextView == null) {
        break missingId;
      }

      id = R.id.manageSubtitleLayout;
      ConstraintLayout manageSubtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageSubtitleLayout == null) {
        break missingId;
      }

      id = R.id.manageSwitch;
      MaterialSwitch manageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (manageSwitch == null) {
        break missingId;
      }

      id = R.id.manageTitleTextView;
      TextView manageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (manageTitleTextView == null) {
        break missingId;
      }

      id = R.id.notificationHeaderEnableAllSwitch;
      MaterialSwitch notificationHeaderEnableAllSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderEnableAllSwitch == null) {
        break missingId;
      }

      // Reached only when all five children are non-null. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new NotificationHeaderBinding((ConstraintLayout) rootView, customizeTitleTextView,
          manageSubtitleLayout, manageSwitch, manageTitleTextView, notificationHeaderEnableAllSwitch);
    }
    // Names only the first missing view in lookup order. getResourceName throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
