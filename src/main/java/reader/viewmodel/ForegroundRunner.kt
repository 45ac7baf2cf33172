/*
 * Exposes runOnUiThread as a function value that takes the action to run.
 */
package reader.viewmodel

import com.evdarix.onereader.utils.runOnUiThread

object ForegroundRunner : (() -> Unit) -> Unit {

    override fun invoke(action: () -> Unit) {
        runOnUiThread(action)
    }
}
