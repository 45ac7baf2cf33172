package utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs each block in its own coroutine while the owner is at least CREATED, so one endless
 * collector does not hold back the others.
 */
fun LifecycleOwner.launchAll(vararg blocks: suspend () -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            blocks.forEach { launch { it() } }
        }
    }
}
