package common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

/**
 * Runs each block in its own coroutine while the owner is at least STARTED: the blocks are
 * cancelled on stop and started again on the next start.
 */
fun LifecycleOwner.collectWithLifecycle(vararg blocks: suspend () -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            blocks.forEach { launch { it() } }
        }
    }
}
