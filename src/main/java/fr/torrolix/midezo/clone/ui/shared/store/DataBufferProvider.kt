package fr.torrolix.midezo.clone.ui.shared.store

/**
 * Provides a centralized way to create and manage DataBuffer instances.
 * Uses a factory pattern to allow different buffer creation strategies.
 */
object DataBufferProvider {

    /**
     * Factory interface for creating DataBuffer instances.
     * Supports both creating new instances and retrieving existing ones by key.
     */
    interface Factory {
        // Default factory implementation using a simple map to store buffers
        companion object {
            val defaultFactory : Factory = object : Factory {
                private val buffers = LinkedHashMap<String?, DataBuffer<Any>?>()

                override fun clear() {
                    buffers.clear()
                }

                override fun <T> create(key: String?): DataBuffer<T> {
                    // getOrPut returns the same buffer for a repeated key. The cast is unchecked
                    // because of type erasure, so every caller sharing a key must use the same T.
                    return buffers.getOrPut(key) { DataBuffer() } as DataBuffer<T>
                }

                override fun delete(key: String?) {
                    buffers.remove(key)
                }
            }
        }

        fun clear()

        fun <T> create(key: String? = null): DataBuffer<T>

        fun delete(key: String?)
    }

    // Track all registered factories for cleanup
    val factories: MutableList<Factory> = ArrayList()

    /**
     * Gets an existing DataBuffer or creates a new one if it doesn't exist.
     *
     * @param factory The factory to use for creation (defaults to defaultFactory)
     * @param key The key to identify the buffer
     * @return A DataBuffer instance
     */
    inline fun <reified T : Any> getOrCreateBuffer(factory: Factory = Factory.defaultFactory, key: String): DataBuffer<T> {
        // Each factory is registered once, so clear and clearAll can reach it later.
        if (!factories.contains(factory)) {
            factories.add(factory)
        }
        // The key gets the simple class name of T appended, so one key used with different types
        // gives separate buffers. For example, key "news" with String becomes "newsString".
        return factory.create<T>("$key${T::class.java.simpleName}")
    }

    /**
     * Deletes a specific buffer from all factories.
     *
     * @param key The key identifying the buffer to delete, as given to getOrCreateBuffer with T
     */
    inline fun <reified T : Any> clear(key: String?) {
        factories.forEach { it.delete("$key${T::class.java.simpleName}") }
    }

    /**
     * Clears all buffers from all registered factories
     */
    fun clearAll() {
        factories.forEach { it.clear() }
        // Factories are forgotten after being emptied. The next getOrCreateBuffer registers its
        // factory again.
        factories.clear()
    }
}
