/*
 * Exposes runOnBGThread as a function value that takes the action to run.
 */
package reader.viewmodel

import com.evdarix.onereader.utils.runOnBGThread

object BackgroundRunner : (() -> Unit) -> Unit {

    override fun invoke(action: () -> Unit) {
        runOnBGThread(action)
    }
}
