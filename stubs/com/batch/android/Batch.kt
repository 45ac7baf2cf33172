// Stand-in for the push SDK (not served by any registry): only the members this app calls. Opt-out
// is kept in the app's preferences, the user's tag collections in memory; no push is ever received.
package com.batch.android

import android.app.Activity
import android.content.Context
import android.content.Intent

interface BatchTagCollectionsFetchListener {
    fun onSuccess(map: Map<String, Set<String>>)
    fun onError()
}

object Batch {
    private const val PREFS = "batch_standin"
    private const val OPTED_OUT = "opted_out"
    private val tagCollections = mutableMapOf<String, MutableSet<String>>()

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** The intent that last opened an activity, as a push would deliver it. */
    var lastIntent: Intent? = null
        private set

    @JvmStatic
    fun onNewIntent(activity: Activity, intent: Intent?) {
        lastIntent = intent
    }

    @JvmStatic
    fun isOptedOut(context: Context): Boolean = prefs(context).getBoolean(OPTED_OUT, false)

    @JvmStatic
    fun optIn(context: Context) = prefs(context).edit().putBoolean(OPTED_OUT, false).apply()

    @JvmStatic
    fun optOut(context: Context) = prefs(context).edit().putBoolean(OPTED_OUT, true).apply()

    object User {
        @JvmStatic
        fun editor() = BatchUserDataEditor()

        @JvmStatic
        fun fetchTagCollections(context: Context, listener: BatchTagCollectionsFetchListener) {
            listener.onSuccess(synchronized(tagCollections) { tagCollections.mapValues { it.value.toSet() } })
        }

        internal fun save(changes: List<Pair<String, (MutableSet<String>) -> Unit>>) = synchronized(tagCollections) {
            changes.forEach { (collection, change) -> change(tagCollections.getOrPut(collection) { mutableSetOf() }) }
        }
    }
}

/** Queues tag changes; save() writes them in order. */
class BatchUserDataEditor internal constructor() {
    private val changes = mutableListOf<Pair<String, (MutableSet<String>) -> Unit>>()

    fun addTag(collection: String, tag: String) = apply { changes += collection to { it += tag } }
    fun removeTag(collection: String, tag: String) = apply { changes += collection to { it -= tag } }
    fun clearTagCollection(collection: String) = apply { changes += collection to { it.clear() } }
    fun save() = Batch.User.save(changes.toList())
}
