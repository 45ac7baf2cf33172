package login

import android.content.DialogInterface
import login.G_2

/** Listener for cancel, dialog events  */
class CancelListener(val owner: G_2) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the dialog cancels its owner.
        owner.cancel()
    }
}
