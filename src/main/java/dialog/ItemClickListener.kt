/*
 * On click, passes its stored item to the callback, then dismisses the owning dialog.
 */
package dialog

import android.app.Dialog
import android.view.View

class ItemClickListener(private val function: (Any?) -> Unit, private val item: Any?, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        function(item)
        dialog.dismiss()
    }
}
