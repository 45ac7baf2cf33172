package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ui.base.BaseBindingFragment

fun BaseBindingFragment<*>.launchInScope(vararg block: suspend () -> Unit) {
    // Scope is cancelled when the fragment's view is destroyed; blocks run concurrently.
    viewLifecycleOwner.lifecycleScope.launch {
        block.forEach { launch { it() } }
    }
}

fun BaseBindingFragment<*>.launchWithStarted(vararg block: suspend () -> Unit) {

    viewLifecycleOwner.lifecycleScope.launch {
        // Blocks are cancelled on STOP and restarted from scratch on every START.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each block runs in its own coroutine while the view is at least STARTED
            block.forEach { launch { it() } }
        }
    }
}
