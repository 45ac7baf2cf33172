/*
 * Pairs a ConstraintLayout root with the DropCapView it contains. getRoot hands back the root, and
 * the drop-cap view is reached only through its own field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdarix.onereader.feature.base.view.DropCapView;

import core.ItemBinding;

public final class DropCapBinding implements ItemBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final DropCapView dropCapView;

    public DropCapBinding(@NonNull ConstraintLayout rootLayout, @NonNull DropCapView dropCapView) {
        this.rootLayout = rootLayout;
        this.dropCapView = dropCapView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
