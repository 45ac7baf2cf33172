/*
 * Collects a title, a message, up to three labelled buttons with click actions and an optional
 * dismiss callback, and builds an AppCompat AlertDialog from them in show(). The set functions
 * resolve string resource ids through the context straight away, while the public properties also
 * accept plain strings. show() reads this state when it is called, so everything must be set
 * before it.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

class DialogBuilder(private val context: Context) {
    /**
     * Each part is applied only when it is non-null, so an unset button is never added. Each
     * button action ignores the dialog and which-button arguments.
     */
    fun show() {
        val builder = AlertDialog.Builder(context)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        positiveButton?.let { builder.setPositiveButton(it.first) { _, _ -> it.second() } }
        negativeButton?.let { builder.setNegativeButton(it.first) { _, _ -> it.second() } }
        neutralButton?.let { builder.setNeutralButton(it.first) { _, _ -> it.second() } }

        val dialog = builder.create()
        // DismissListener keeps the builder rather than the lambda, so onDismissListener is read
        // when the dialog closes.
        if(onDismissListener != null) {
            //If we need to take an action on Dismiss, add listener.
            dialog.setOnDismissListener(DismissListener(this, dialog))
        }

        dialog.show()
    }

    fun setTitle(@StringRes resId: Int) {
        title = context.getString(resId)
    }

    var title: String? = null

    fun setMessage(@StringRes resId: Int) {
        message = context.getString(resId)
    }

    var message: String? = null

    fun setPositiveButton(@StringRes resId: Int, function: () -> Unit) {
        positiveButton = Pair(context.getString(resId), function)
    }

    var positiveButton: Pair<String, () -> Unit>? = null

    fun setNegativeButton(@StringRes resId: Int, function: () -> Unit) {
        negativeButton = Pair(context.getString(resId), function)
    }

    var negativeButton: Pair<String, () -> Unit>? = null

    fun setNeutralButton(@StringRes resId: Int, function: () -> Unit) {
        neutralButton = Pair(context.getString(resId), function)
    }

    var neutralButton: Pair<String, () -> Unit>? = null


    var onDismissListener: ((DialogInterface) -> Unit)? = null
}
