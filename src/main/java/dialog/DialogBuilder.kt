package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import c6.b_2

/**
 * Every field is optional. Nothing reaches a dialog until show() is called.
 */
class DialogBuilder(private val context: Context) {
    /**
     * Each call builds a new dialog from the current fields, so setters used after show() only
     * affect later calls.
     */
    fun show() {
        val builder = b_2(context)
        title?.let { builder.d(it) }
        message?.let { builder.a.f = it }
        positiveButton?.let { builder.a.g = it.first; builder.a.h = PositiveButtonListener(it) }
        negativeButton?.let { builder.a.i = it.first; builder.a.j = NegativeButtonListener(it) }
        neutralButton?.let { builder.a.k = it.first; builder.a.l = NeutralButtonListener(it) }

        val dialog = builder.create()
        // Exactly one dismiss listener is attached. A custom action replaces the BillingCallbacks
        // listener rather than adding to it.
        if(onDismissListener != null) {
            //If we need to take an action on Dismiss, add listener.
            dialog.setOnDismissListener(DismissListener(this, dialog))
        }
        else {
            dialog.setOnDismissListener(BillingCallbacks(dialog))
        }

        dialog.show()
    }

    fun setTitle(@StringRes i: Int) {
        title = context.getString(i)
    }

    var title: String? = null

    fun setMessage(@StringRes i: Int) {
        message = context.getString(i)
    }

    var message: String? = null

    fun setPositiveButton(@StringRes i: Int, function: () -> Unit) {
        positiveButton = Pair(context.getString(i), function)
    }

    var positiveButton: Pair<String, () -> Unit>? = null

    fun setNegativeButton(@StringRes i: Int, function: () -> Unit) {
        negativeButton = Pair(context.getString(i), function)
    }

    var negativeButton: Pair<String, () -> Unit>? = null

    fun setNeutralButton(@StringRes i: Int, function: () -> Unit) {
        neutralButton = Pair(context.getString(i), function)
    }

    var neutralButton: Pair<String, () -> Unit>? = null


    var onDismissListener: ((DialogInterface) -> Unit)? = null
}
