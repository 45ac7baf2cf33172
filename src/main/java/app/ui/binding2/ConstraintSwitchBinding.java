/*
 * Stores a ConstraintLayout root, one child view and a variant number, all fixed at construction;
 * getRoot() returns the root whatever the variant.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintSwitchBinding implements ItemBinding {

    // Which of the layouts sharing this binding it was built from.
    public final int variant;

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any widget is accepted, and its specific methods need a cast.
     */
    @NonNull
    public final View switche;

    public ConstraintSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull View switche,
                                   int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.switche = switche;
    }

    @Override
    @NonNull
    public View getRoot() {
        // variant is not read here, and no check limits its range.
        return rootView;
    }

}
