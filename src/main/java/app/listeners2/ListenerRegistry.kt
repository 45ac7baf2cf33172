/*
 * Holds a thread-safe set of listeners and the current BaseActivity.
 */
package app.listeners2

import base.BaseActivity
import java.util.concurrent.CopyOnWriteArraySet

class ListenerRegistry {
    val listeners = CopyOnWriteArraySet<Listener>()

    @Volatile
    var current: BaseActivity? = null
}
