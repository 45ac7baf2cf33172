/*
 * Binds the single TextView xxxx inside the root ConstraintLayout of R.layout.audio_cta_item;
 * inflate creates the tree and bind finds xxxx by id, throwing a NullPointerException with its
 * resource name when it is absent.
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

import fr.torrolix.midezo.clone.R;

public final class AudioCtaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView xxxx;

  public AudioCtaItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView xxxx) {
    this.rootView = rootView;
    this.xxxx = xxxx;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCtaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioCtaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView so the returned
    // root is the inflated layout, and attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.audio_cta_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioCtaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.xxxx;
      TextView xxxx = ViewBindings.findChildViewById(rootView, id);
      if (xxxx == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout.
      return new AudioCtaItemBinding((ConstraintLayout) rootView, xxxx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
