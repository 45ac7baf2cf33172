/*
 * Binds the debug_feature_flag_item layout, whose root view is itself the MaterialSwitch, so no
 * child lookup by ID takes place. inflate builds the tree and bind casts its root, storing that
 * one switch in both fields.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.materialswitch.MaterialSwitch;

import fr.torrolix.midezo.clone.R;

public final class DebugFeatureFlagItemBinding implements ViewBinding {
  @NonNull
  public final MaterialSwitch rootView;

  /**
   * This is the same object as rootView, so a change made through either field affects the other.
   */
  @NonNull
  public final MaterialSwitch featureFlagItemSwitch;

  public DebugFeatureFlagItemBinding(@NonNull MaterialSwitch rootView,
      @NonNull MaterialSwitch featureFlagItemSwitch) {
    this.rootView = rootView;
    this.featureFlagItemSwitch = featureFlagItemSwitch;
  }

  @Override
  @NonNull
  public MaterialSwitch getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugFeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugFeatureFlagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attachment happens through addView below.
    View root = inflater.inflate(R.layout.debug_feature_flag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugFeatureFlagItemBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView", before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's root is anything other than a
    // MaterialSwitch.
    MaterialSwitch featureFlagItemSwitch = (MaterialSwitch) rootView;

    return new DebugFeatureFlagItemBinding((MaterialSwitch) rootView, featureFlagItemSwitch);
  }
}
