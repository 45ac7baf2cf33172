/*
 * Wraps the radio_pick_item layout, whose root is itself a RadioButton, so bind needs no child
 * lookups and only casts the root.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.R;

public final class RadioPickItemBinding implements ViewBinding {

    @NonNull
    public final RadioButton root;

    public RadioPickItemBinding(@NonNull RadioButton root) {
        this.root = root;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return root;
    }

    @NonNull
    public static RadioPickItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioPickItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent means no layout params come from a parent. With attachToParent true the
        // parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.radio_pick_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioPickItemBinding bind(@NonNull View rootView) {
        // No lookup dereferences rootView, so this check is what rejects a null root. Without it
        // the cast would let null through.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RadioPickItemBinding((RadioButton) rootView);
    }
}
