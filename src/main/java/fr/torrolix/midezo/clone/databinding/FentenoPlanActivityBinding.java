/*
 * Wraps the fenteno_plan_activity layout. inflate builds the view tree and passes its root to
 * bind. bind finds the two FrameLayout children by id and stores them, with the root, in a new
 * instance. bind also works on a tree inflated elsewhere, as long as its root is a
 * ConstraintLayout holding both ids.
 */
package fr.torrolix.midezo.clone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Typed references to the views of fenteno_plan_activity. Each field is resolved once in bind
 * and never changes.
 */
public final class FentenoPlanActivityBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout planActivityLoadingView;

    @NonNull
    public final FrameLayout planActivityFentenoView;

    public FentenoPlanActivityBinding(
        @NonNull ConstraintLayout root,
        @NonNull FrameLayout planActivityLoadingView,
        @NonNull FrameLayout planActivityFentenoView
    ) {
        this.root = root;
        this.planActivityLoadingView = planActivityLoadingView;
        this.planActivityFentenoView = planActivityFentenoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FentenoPlanActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FentenoPlanActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params from it. Attaching is
        // done by hand below, so attachToParent true with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(fr.torrolix.midezo.clone.R.layout.fenteno_plan_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FentenoPlanActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id before searching, so a break leaves id on the first missing
        // view. The loading view is checked first, so it is the one named when both are absent.
        missingId: {
            id = fr.torrolix.midezo.clone.R.id.planActivityLoadingView;
            FrameLayout planActivityLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (planActivityLoadingView == null) {
                break missingId;
            }

            id = fr.torrolix.midezo.clone.R.id.planActivityFentenoView;
            FrameLayout planActivityFentenoView = ViewBindings.findChildViewById(rootView, id);
            if (planActivityFentenoView == null) {
                break missingId;
            }

            return new FentenoPlanActivityBinding((ConstraintLayout) rootView, planActivityLoadingView,
                    planActivityFentenoView);
        }
        // Turns the numeric id into its full resource name for the message thrown below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
