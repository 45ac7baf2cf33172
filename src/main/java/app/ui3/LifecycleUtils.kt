/*
 * Extension helpers that start suspend blocks tied to a lifecycle. Each launches one coroutine in
 * lifecycleScope that runs repeatOnLifecycle, so the blocks start once the given state is reached,
 * are cancelled when it is left, and start again on each return. The fragment variants follow
 * viewLifecycleOwner.
 */
@file:JvmName("LifecycleUtils")

package app.ui3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import host.LifecycleOwnerHolder
import kotlinx.coroutines.launch
import ui.base.BaseBindingFragment

fun BaseBindingFragment<*>.launchWithCreated(vararg action: suspend () -> Unit) {
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            // Each block gets its own child coroutine, so a block that suspends forever does not
            // hold back the blocks after it.
            action.forEach { block ->
                launch { block() }
            }
        }
    }
}

fun BaseBindingFragment<*>.launchWithResumed(vararg action: suspend () -> Unit) {
    lifecycleScope.launch {
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            action.forEach { block ->
                launch { block() }
            }
        }
    }
}

fun LifecycleOwnerHolder.launchWithCreated(vararg action: suspend () -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            action.forEach { block ->
                launch { block() }
            }
        }
    }
}
