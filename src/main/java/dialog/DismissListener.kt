/*
 * Passes a dialog's dismissal to the builder's onDismissListener with the AlertDialog, then
 * dismisses it.
 */
package dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

//Called on Dialog Dismiss
class DismissListener(private val builder: DialogBuilder, private val dialog: AlertDialog) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface) {
        builder.onDismissListener!!(dialog)
        dialog.dismiss()
    }
}
