/*
 * Keeps a ConstraintLayout root together with one MaterialButton, both set once in the
 * constructor; getRoot() hands back the root for adding to a parent.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import core.ItemBinding;

public final class ConstraintButtonBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;
    /**
     * The constructor does not check that this button lies inside rootView.
     */
    @NonNull
    public final MaterialButton button;

    public ConstraintButtonBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
