/*
 * Reading queue before it is assigned throws, because it is lateinit.
 */
package app.sessions

import app.tasks4.PageLoadEntry
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds PageLoaderQueue's entries.
 */
class QueueHolder {
    lateinit var queue: ConcurrentLinkedQueue<PageLoadEntry>
}
