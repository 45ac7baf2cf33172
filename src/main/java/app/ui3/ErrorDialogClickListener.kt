package app.ui3

import android.content.DialogInterface

internal class ErrorDialogClickListener(private val error: Throwable, private val onDone: (() -> Unit)?) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // The error is removed from the shown errors before onDone, which may be null, runs.
        forgetShownError(error)
        onDone?.invoke()
    }
}

internal class OkClickListener(private val error: Throwable, private val onOk: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        // As on dismiss, the error is removed from the shown errors before onOk runs.
        forgetShownError(error)
        onOk?.invoke()
    }
}
