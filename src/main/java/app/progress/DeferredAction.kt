/*
 * Callable branching on kind: 0 hides a ProgressBarView past its lock; others return a Storage's
 * shared preferences.
 */
package app.progress

import android.view.View
import app.storage.Storage

class DeferredAction(val target: Any, val kind: Int) : () -> Any {
  override fun invoke(): Any {
    return when (kind) {
      0 -> (target as ProgressBarView).setVisibilityUnlocked(View.GONE)
      else -> (target as Storage).context.getSharedPreferences("RawStorage", 0)
    }
  }
}
