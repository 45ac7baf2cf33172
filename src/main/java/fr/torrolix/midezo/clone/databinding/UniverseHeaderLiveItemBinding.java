/*
 * Binds a header row made of a ConstraintLayout root and one MaterialButton. inflate builds the
 * row and passes it to bind. bind requires that button by id and otherwise throws with the
 * button's resource name, so a binding exposes both the root and the button.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class UniverseHeaderLiveItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * bind stores the view found under this id as a MaterialButton, so a view of another type there
   * throws ClassCastException during binding.
   */
  @NonNull
  public final MaterialButton directHeaderUpdateTextView;

  public UniverseHeaderLiveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton directHeaderUpdateTextView) {
    this.root = rootView;
    this.directHeaderUpdateTextView = directHeaderUpdateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseHeaderLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseHeaderLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only; when attachToParent is true it must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.universe_header_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseHeaderLiveItemBinding bind(@NonNull View rootView) {
    int id;
    // There is a single required child; if it is absent, control breaks to the throw below with id
    // still set to it.
    missingId: {
      id = R.id.directHeaderUpdateTextView;
      MaterialButton directHeaderUpdateTextView = ViewBindings.findChildViewById(rootView, id);
      if (directHeaderUpdateTextView == null) {
        break missingId;
      }

      return new UniverseHeaderLiveItemBinding((ConstraintLayout) rootView,
          directHeaderUpdateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
