/*
 * Wraps the hide extension as a function value that hides the view it is given.
 */
package reader.ui

import android.view.View
import com.evdarix.onereader.utils.hide

class ViewHideFunction : Function1<View, Unit> {
    override fun invoke(view: View) {
        view.hide()
    }
}
