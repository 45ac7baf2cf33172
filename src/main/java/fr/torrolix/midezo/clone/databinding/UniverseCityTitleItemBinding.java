/*
 * Binds a city title row whose ConstraintLayout root holds a MaterialButton and a TextView, both
 * found by id. The inflate methods inflate the row layout and hand its root to bind. bind checks
 * the button first and the title second, and it throws naming the first one missing, so a returned
 * binding always has both.
 */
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

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class UniverseCityTitleItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton citiesButton;

  @NonNull
  public final TextView cityTitleTextView;

  public UniverseCityTitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton citiesButton, @NonNull TextView cityTitleTextView) {
    this.root = rootView;
    this.citiesButton = citiesButton;
    this.cityTitleTextView = cityTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UniverseCityTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniverseCityTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params; when attachment is requested it happens
    // explicitly below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.universe_city_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniverseCityTitleItemBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the id just looked up, and control moves to the throw after the
    // block.
    missingId: {
      id = R.id.citiesButton;
      MaterialButton citiesButton = ViewBindings.findChildViewById(rootView, id);
      if (citiesButton == null) {
        break missingId;
      }

      id = R.id.cityTitleTextView;
      TextView cityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTitleTextView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the layout's root is
      // of another type.
      return new UniverseCityTitleItemBinding((ConstraintLayout) rootView, citiesButton,
          cityTitleTextView);
    }
    // The missing view is reported by resource name; for example, citiesButton is the one named
    // when the button is absent, even if the title is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
