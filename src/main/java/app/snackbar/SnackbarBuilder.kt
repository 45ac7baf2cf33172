package app.snackbar

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * Collects a banner's settings; nothing is shown until show().
 */
class SnackbarBuilder(private val view: View) {
    var type: SnackbarType? = null
    var gravity: Int = Gravity.BOTTOM
    var message: String? = null

    fun show() {
        val snackbar = Snackbar.make(view, message.orEmpty(), Snackbar.LENGTH_LONG)
        type?.let { snackbar.setBackgroundTint(view.context.getColor(it.backgroundColor)) }
        // The banner's own view sits in the parent found by Snackbar.make: a frame or a
        // coordinator, whose layout params take the gravity.
        when (val params = snackbar.view.layoutParams) {
            is FrameLayout.LayoutParams -> params.gravity = gravity
            is CoordinatorLayout.LayoutParams -> params.gravity = gravity
        }
        snackbar.show()
    }

    enum class SnackbarType(val backgroundColor: Int) {
        ERROR(android.R.color.holo_red_dark),
    }
}
