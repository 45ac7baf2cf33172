package app.content

import util.Consumer

/**
 * Represents an entity that is notified about memory trim requests.
 */
interface TrimMemorySource {
    /**
     * Registers [listener] to receive notifications about memory trim requests.
     */
    fun addOnTrimMemoryListener(listener: Consumer<Int>)

    /**
     * Unregisters previously [registered][addOnTrimMemoryListener] [listener].
     */
    fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
