/*
 * Reports a sessions flag, reading it either from a fixed in-memory value or from the
 * application's manifest meta-data bundle. The result is null when the bundle lacks the key.
 */
package app.sessions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import java.util.concurrent.atomic.AtomicReference

class MetaDataReader {
    /**
     * Holds either an AtomicReference<Boolean?> or a Bundle. sessionsEnabled casts to one of
     * these, so any other object fails there.
     */
    val holder: Any

    constructor() {
        // The no-argument form always reports false.
        this.holder = AtomicReference<Boolean?>(false)
    }

    /**
     * Falls back to an empty Bundle when the app declares no meta-data, which makes
     * sessionsEnabled return null.
     */
    constructor(context: Context) : this(
        context
            .packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData ?: Bundle.EMPTY
    )

    constructor(holder: Any) {
        this.holder = holder
    }

    val sessionsEnabled: Boolean?
        get() {
            (holder as? AtomicReference<*>)?.let { return it.get() as Boolean? }
            val bundle = holder as Bundle
            // Checking the key first keeps a missing entry as null instead of getBoolean's false
            // default.
            if (bundle.containsKey(FIREBASE_SESSIONS_ENABLED)) {
                return bundle.getBoolean(FIREBASE_SESSIONS_ENABLED)
            }
            return null
        }

    companion object {
        private const val FIREBASE_SESSIONS_ENABLED = "firebase_sessions_enabled"
    }
}
