package app.image2

import android.view.View

/**
 * A [DrawableTarget] bound to a view.
 */
interface ViewTarget<T : View> : DrawableTarget {
    /** The view to display the image on. */
    val view: T
}
