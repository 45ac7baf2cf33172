/*
 * Wraps the show extension as a function value that shows the view it is given.
 */
package reader.ui

import android.view.View
import com.evdarix.onereader.utils.show

class ViewShowFunction : Function1<View, Unit> {
    override fun invoke(view: View) {
        view.show()
    }
}
