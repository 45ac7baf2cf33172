/*
 * Holds a ConstraintLayout root and one TextView child, both assigned once by the constructor;
 * getRoot() returns that root.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintLabelBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Any TextView subclass is accepted, and nothing checks that it sits under rootView.
     */
    @NonNull
    public final TextView textView;

    public ConstraintLabelBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
