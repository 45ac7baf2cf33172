/*
 * Intercepts the back key in a dialog and hands it to the owning fragment's animated dismiss.
 */
package summary

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyDialogListener(val owner: ArticleSummaryFragment) : DialogInterface.OnKeyListener {
    override fun onKey(
        dialog: DialogInterface?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.animateDismiss()
            // Returning true consumes the key, so the dialog does not also close itself.
            return true
        }
        return false
    }
}
