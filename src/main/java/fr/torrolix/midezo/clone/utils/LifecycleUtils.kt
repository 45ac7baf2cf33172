/*
 * Runs several suspend blocks at once, each restarted whenever the lifecycle re-enters the given
 * state and cancelled when it drops below it.
 */
package fr.torrolix.midezo.clone.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

object LifecycleUtils {

	fun Fragment.launchWithCreated(vararg blocks: suspend () -> Unit) {
		// Tied to the view lifecycle, so call this only once the fragment has a view, e.g. from
		// onViewCreated.
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
				// Each block gets its own child coroutine, so a never-ending collector cannot hold
				// up the blocks after it.
				blocks.forEach { launch { it() } }
			}
		}
	}

	fun Fragment.launchWithResumed(vararg blocks: suspend () -> Unit) {
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				blocks.forEach { launch { it() } }
			}
		}
	}

	fun Fragment.launchWithStarted(vararg blocks: suspend () -> Unit) {
		viewLifecycleOwner.lifecycleScope.launch {
			viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				blocks.forEach { launch { it() } }
			}
		}
	}

	fun AppCompatActivity.launchWithCreated(vararg blocks: suspend () -> Unit) {
		// Follows the activity's own lifecycle, not a view's.
		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				blocks.forEach { launch { it() } }
			}
		}
	}
}
