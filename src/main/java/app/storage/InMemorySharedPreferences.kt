/*
 * Implements SharedPreferences with a concurrent in-memory map, so nothing outlives the object.
 * Reads cast the stored value to the requested type, or fall back to the default when the key is
 * absent. Writes go through one shared editor, which gathers puts in a pending map and deletions
 * in a queue. Commit or apply first deletes the queued keys, then copies the pending entries into
 * the live map.
 */
package app.storage

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet

class InMemorySharedPreferences : SharedPreferences {

    private val values = ConcurrentHashMap<String, Any?>()

    /**
     * Every edit() call returns this same editor, so uncommitted changes from separate callers
     * share one pending map.
     */
    private val editor = InMemoryEditor(values, ConcurrentHashMap<String, Any?>())

    private val listeners = CopyOnWriteArraySet<OnSharedPreferenceChangeListener>()

    override fun contains(key: String) = values.containsKey(key)

    override fun edit(): Editor {
        return editor
    }

    override fun getAll(): Map<String, *> {
        // Returns the live map itself, so later commits show through it.
        return values
    }

    /**
     * A missing key gives null, so the default applies; a stored value of another type fails the
     * cast with ClassCastException.
     */
    override fun getBoolean(key: String, defValue: Boolean) = values[key] as Boolean? ?: defValue

    override fun getFloat(key: String, defValue: Float) = values[key] as Float? ?: defValue

    override fun getInt(key: String, defValue: Int) = values[key] as Int? ?: defValue

    override fun getLong(key: String, defValue: Long) = values[key] as Long? ?: defValue

    override fun getString(key: String, defValue: String?) = values.getOrDefault(key, defValue) as String?

    override fun getStringSet(key: String, defValues: Set<String?>?) = values.getOrDefault(key, defValues) as Set<String>?

    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        listeners.add(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
        listeners.remove(listener)
    }

    private class InMemoryEditor(
        private val target: ConcurrentHashMap<String, Any?>,
        private val pending: ConcurrentHashMap<String, Any?>
    ) : Editor {

        // keep removals separate
        private val removals = ConcurrentLinkedQueue<String>()

        override fun apply() {
            commit()
        }

        override fun clear(): Editor {
            removals.clear()
            // Empties the live map at once, without waiting for commit, and drops everything
            // pending.
            target.clear()
            pending.clear()
            return this
        }

        override fun commit(): Boolean {
            // Removals run before puts, so remove(k) then putInt(k, 5) in one batch leaves k at 5.
            while (true) {
                val key = removals.poll() ?: break
                target.remove(key)
            }

            pending.forEach { (key, value) ->
                target[key] = value
            }

            removals.clear()
            pending.clear()
            return true
        }

        override fun putBoolean(key: String, value: Boolean): Editor {
            pending[key] = value
            return this
        }

        override fun putFloat(key: String, value: Float): Editor {
            pending[key] = value
            return this
        }

        override fun putInt(key: String, value: Int): Editor {
            pending[key] = value
            return this
        }

        override fun putLong(key: String, value: Long): Editor {
            pending[key] = value
            return this
        }

        override fun putString(key: String, value: String?): Editor {
            // A null value drops only the pending put; an already committed value under that key
            // stays.
            if(value == null) {
                pending.remove(key)
            }
            else {
                pending[key] = value
            }
            return this
        }

        override fun putStringSet(key: String, value: Set<String?>?): Editor {
            if(value == null) {
                pending.remove(key)
            }
            else {
                pending[key] = value
            }
            return this
        }

        override fun remove(key: String): Editor {
            // Dropping the pending put means put(k) then remove(k) in one batch ends with k
            // deleted.
            pending.remove(key)
            removals.add(key)
            return this
        }

    } // InMemoryEditor
} // InMemorySharedPreferences
