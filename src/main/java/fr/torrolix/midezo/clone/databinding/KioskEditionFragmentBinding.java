/*
 * Binds the kiosk_edition_fragment layout: a button, a text tag, a RecyclerView and two guidelines
 * under a ConstraintLayout root. inflate creates the tree detached, optionally adds it to a
 * parent, then calls bind. bind resolves the five children in the order listed, has no nested
 * bindings, and throws naming the first id it cannot find.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.torrolix.midezo.clone.R;

public final class KioskEditionFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton kioskEditionFragmentEditionButton;

    @NonNull
    public final TextView kioskEditionFragmentEditionTag;

    @NonNull
    public final RecyclerView kioskEditionFragmentRecyclerView;

    /**
     * Guidelines are looked up like ordinary widgets, so a layout without either guideline fails
     * to bind even though guidelines draw nothing.
     */
    @NonNull
    public final Guideline kioskFragmentEndGuide;

    @NonNull
    public final Guideline kioskFragmentStartGuide;

    /**
     * Assigns the references as given, with no checks; bind is the path that guarantees each one
     * was found.
     */
    public KioskEditionFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton kioskEditionFragmentEditionButton,
            @NonNull TextView kioskEditionFragmentEditionTag,
            @NonNull RecyclerView kioskEditionFragmentRecyclerView,
            @NonNull Guideline kioskFragmentEndGuide, @NonNull Guideline kioskFragmentStartGuide) {
        this.rootView = rootView;
        this.kioskEditionFragmentEditionButton = kioskEditionFragmentEditionButton;
        this.kioskEditionFragmentEditionTag = kioskEditionFragmentEditionTag;
        this.kioskEditionFragmentRecyclerView = kioskEditionFragmentRecyclerView;
        this.kioskFragmentEndGuide = kioskFragmentEndGuide;
        this.kioskFragmentStartGuide = kioskFragmentStartGuide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KioskEditionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KioskEditionFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params here; attaching happens separately, so
        // the value passed to bind is always the inflated root.
        View root = inflater.inflate(R.layout.kiosk_edition_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KioskEditionFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the shared error path below, so at most one missing id is
        // reported even if several views are absent.
        missingId: {
            id = R.id.kioskEditionFragmentEditionButton;
            MaterialButton kioskEditionFragmentEditionButton = ViewBindings.findChildViewById(rootView, id);
            if (kioskEditionFragmentEditionButton == null) {
                break missingId;
            }

            id = R.id.kioskEditionFragmentEditionTag;
            TextView kioskEditionFragmentEditionTag = ViewBindings.findChildViewById(rootView, id);
            if (kioskEditionFragmentEditionTag == null) {
                break missingId;
            }

            id = R.id.kioskEditionFragmentRecyclerView;
            RecyclerView kioskEditionFragmentRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (kioskEditionFragmentRecyclerView == null) {
                break missingId;
            }

            id = R.id.kioskFragmentEndGuide;
            Guideline kioskFragmentEndGuide = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentEndGuide == null) {
                break missingId;
            }

            id = R.id.kioskFragmentStartGuide;
            Guideline kioskFragmentStartGuide = ViewBindings.findChildViewById(rootView, id);
            if (kioskFragmentStartGuide == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // instead of the missing-view exception.
            return new KioskEditionFragmentBinding((ConstraintLayout) rootView,
                    kioskEditionFragmentEditionButton, kioskEditionFragmentEditionTag,
                    kioskEditionFragmentRecyclerView, kioskFragmentEndGuide, kioskFragmentStartGuide);
        }
        // If only the start guideline is missing, the four earlier lookups succeed, id ends as
        // R.id.kioskFragmentStartGuide, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
