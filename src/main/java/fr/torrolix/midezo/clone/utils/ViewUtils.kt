package fr.torrolix.midezo.clone.utils

import android.view.View
import androidx.core.view.ViewCompat
import insetmargins.SafeMarginListener
import insetpaddings.SafePaddingListener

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
        ViewCompat.setOnApplyWindowInsetsListener(this, SafeMarginListener(sides, 4))
    }

    /**
     * Allow a view to be inset by the system bar
     */
    fun View.setSafePaddings(vararg sides: InsetSide) {
        ViewCompat.setOnApplyWindowInsetsListener(this, SafePaddingListener(sides, 5))
    }
}
