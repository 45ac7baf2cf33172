package fr.torrolix.midezo.clone.utils

import android.view.View
import androidx.core.view.ViewCompat
import app.callbacks.MarginInsetsListener
import insets.InsetsPaddingListener
import app.ui3.InsetSide

/**
 * Helper methods common to all views
 */
object ViewUtils {

    /**
     * Allow a view to be inset by the system bar
     */
    fun View.setSafeMargins(vararg sides: InsetSide) {
        // A view holds one insets listener, so this replaces any earlier one; margins and paddings
        // cannot both be set on the same view this way.
        ViewCompat.setOnApplyWindowInsetsListener(this, MarginInsetsListener(sides, 4))
    }

    /**
     * Allow a view to be inset by the system bar
     */
    fun View.setSafePaddings(vararg sides: InsetSide) {
        ViewCompat.setOnApplyWindowInsetsListener(this, InsetsPaddingListener(*sides))
    }
}
