/*
 * Collects a dialog's title, message, up to three buttons and a dismiss callback through chained
 * setters, then turns them into a Material alert dialog on show. Each setter stores its value and
 * returns the same builder, and string resource ids are resolved through the context at once. Only
 * fields that were set are passed on, and each button click calls the stored lambda with no
 * arguments.
 */
package fr.torrolix.midezo.clone.ui.component.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

import androidx.appcompat.app.AlertDialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder

interface DefaultDialog {
    class Builder(private val context: Context) {
        private var title: String? = null
        private var message: String? = null
        /**
         * Button label paired with the action to run; null means the button is not added.
         */
        private var positiveButton: Pair<String, () -> Unit>? = null
        private var negativeButton: Pair<String, () -> Unit>? = null
        private var neutralButton: Pair<String, () -> Unit>? = null
        private var dismissListener: ((DialogInterface) -> Unit)? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * Resolves the resource at call time, so a later setTitle call of either kind replaces the
         * stored text.
         */
        fun setTitle(@StringRes title: Int): Builder {
            this.title = context.getString(title)
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessage(@StringRes message: Int): Builder {
            this.message = context.getString(message)
            return this
        }

        fun setPositiveButton(text: String, onClick: () -> Unit): Builder {
            this.positiveButton = text to onClick
            return this
        }

        fun setPositiveButton(@StringRes text: Int, onClick: () -> Unit): Builder {
            this.positiveButton = context.getString(text) to onClick
            return this
        }

        fun setNegativeButton(text: String, onClick: () -> Unit): Builder {
            this.negativeButton = text to onClick
            return this
        }

        fun setNegativeButton(@StringRes text: Int, onClick: () -> Unit): Builder {
            this.negativeButton = context.getString(text) to onClick
            return this
        }

        fun setNeutralButton(text: String, onClick: () -> Unit): Builder {
            this.neutralButton = text to onClick
            return this
        }

        fun setNeutralButton(@StringRes text: Int, onClick: () -> Unit): Builder {
            this.neutralButton = context.getString(text) to onClick
            return this
        }

        fun onDismiss(onDismiss: (DialogInterface) -> Unit): Builder {
            this.dismissListener = onDismiss
            return this
        }

        /**
         * Builds and displays a new dialog from the current field values on every call; nothing is
         * cached between calls.
         */
        fun show() {
            MaterialAlertDialogBuilder(context).apply {
                title?.let { setTitle(it) }
                message?.let { setMessage(it) }
                // Dialog button listeners receive the interface and the button index; both are
                // ignored here.
                positiveButton?.let { button ->
                    setPositiveButton(button.first) { _, _ -> button.second() }
                }
                negativeButton?.let { button ->
                    setNegativeButton(button.first) { _, _ -> button.second() }
                }
                neutralButton?.let { button ->
                    setNeutralButton(button.first) { _, _ -> button.second() }
                }
            }.create().apply {
                val dialog: AlertDialog = this
                (dismissListener?.let {
                    setOnDismissListener { _ -> dismissListener?.invoke(dialog) }
                } ?: setOnDismissListener { _ -> dialog.dismiss() })
            }.show()
        }
    }
}
