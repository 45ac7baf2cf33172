package snackbar

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/**
 * A banner set up step by step (type colour, message, one action, margin) and shown by show().
 */
class CustomSnackbar(private val view: View) {
    enum class SnackbarType(val backgroundColor: Int) {
        SUCCESS(android.R.color.holo_green_dark),
        ERROR(android.R.color.holo_red_dark),
    }

    private var type: SnackbarType? = null
    private var message = ""
    private var action: Pair<String, () -> Unit>? = null
    private var margin = 0

    fun setType(type: SnackbarType) = apply { this.type = type }
    fun setMessage(message: String) = apply { this.message = message }
    fun setAction(action: Pair<String, () -> Unit>) = apply { this.action = action }
    fun setMargin(margin: Int) = apply { this.margin = margin }

    fun show() {
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        type?.let { snackbar.setBackgroundTint(view.context.getColor(it.backgroundColor)) }
        // The action runs its callback, and the banner closes as any snackbar action does.
        action?.let { (label, onClick) -> snackbar.setAction(label) { onClick() } }
        (snackbar.view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, margin, margin, margin)
        snackbar.show()
    }
}
