/*
 * Closes the reader activity whichever dialog button is pressed, since the button index is
 * ignored.
 */
package app.reader2

import android.content.DialogInterface
import com.evdarix.onereader.feature.OneReaderActivity

class FinishClickListener(
    private val activity: OneReaderActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
