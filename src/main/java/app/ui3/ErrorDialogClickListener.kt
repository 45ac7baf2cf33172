package app.ui3

import android.content.DialogInterface

internal class ErrorDialogClickListener(private val error: Throwable, private val onDone: (() -> Unit)?) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // The error is removed from the shown errors before onDone, which may be null, runs.
        removeShownError(error)
        onDone?.invoke()
    }
}
