package app.ui.inflate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a layout with the inflater of the given view's context.
 */
object ViewInflater {
    @JvmStatic
    fun inflate(contextView: View, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(contextView.context).inflate(layoutId, root, attachToRoot)
}
