package refs

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Weak references to activities held process-wide; the application clears them on terminate.
 */
object ActivityRegistry {
    @JvmField
    val references: MutableList<WeakReference<Activity>> = ArrayList()
}
