/*
 * Wraps a bare ConstraintLayout root with no child references, so getRoot() is the only way this
 * binding exposes the layout.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import core.ItemBinding;

public final class ConstraintRootBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public ConstraintRootBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
