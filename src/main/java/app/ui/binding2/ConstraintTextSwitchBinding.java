/*
 * Holds a ConstraintLayout root, one TextView and a variant number, all final and set by the
 * constructor; getRoot() returns the root for every variant.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintTextSwitchBinding implements ItemBinding {
    // Which of the layouts sharing this binding it was built from.
    public final int variant;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView textView;

    public ConstraintTextSwitchBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView textView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Nothing in this class reads variant, unlike AppBarBinding, where it selects the cast of
        // the root.
        return rootView;
    }

}
