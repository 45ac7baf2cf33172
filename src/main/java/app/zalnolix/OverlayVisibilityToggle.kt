/*
 * Shows or hides the holder's progress bar according to the flag fixed when the toggle is built.
 */
package app.zalnolix

import com.evdarix.onereader.utils.hide
import com.evdarix.onereader.utils.show

class OverlayVisibilityToggle(
    private val visible: Boolean, private val holder: ZoomPageViewHolder
) : () -> Unit {

    override fun invoke() {
        if (visible) holder.binding.progressBar.show() else holder.binding.progressBar.hide()
    }

}
