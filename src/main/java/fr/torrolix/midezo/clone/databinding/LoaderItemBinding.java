/*
 * Binds the loader_item layout, which exposes no child views, so the binding holds only its
 * ConstraintLayout root. inflate creates the root and passes it to bind, which checks it for null
 * and casts it.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fr.torrolix.midezo.clone.R;

public final class LoaderItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public LoaderItemBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loader_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Without child lookups, bind has no missing-id path; its only failures are a null root or a
     * root that is not a ConstraintLayout.
     */
    @NonNull
    public static LoaderItemBinding bind(@NonNull View rootView) {
        // This explicit check is needed because nothing else dereferences rootView here, and
        // casting null succeeds in Java, so without it a binding with a null root could be
        // returned.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a ConstraintLayout.
        return new LoaderItemBinding((ConstraintLayout) rootView);
    }
}
