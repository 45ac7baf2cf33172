/*
 * Pairs a ConstraintLayout root with the BottomNavigationView inside it; the constructor only
 * stores both, and getRoot() returns the root unchanged.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import core.ItemBinding;

public final class BottomNavBinding implements ItemBinding {

    /**
     * Both fields are final, so one binding stays tied to one view tree.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final BottomNavigationView navView;

    public BottomNavBinding(@NonNull ConstraintLayout rootView,
                            @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.navView = navView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
