package fr.torrolix.midezo.clone.ui.shared.store

/**
 * A utility class for storing data temporarily in memory.
 *
 * @param <T> The type of data stored in the buffer
 */
class DataBuffer<T> {
    // Internal storage for the buffered data
    private val items: ArrayList<T> = ArrayList()

    /**
     * Stores data in the buffer if it's currently empty.
     *
     * @param data The list of items to store
     * @return true if data was stored, false if buffer already contains data
     */
    fun store(data: List<T>): Boolean {
        // Data is stored only into an empty buffer, so a second store before retrieve or clear is
        // dropped rather than merged. Storing an empty list leaves the buffer empty, and the next
        // store still succeeds.
        return if(items.isEmpty()) {
            items.addAll(data)
            true
        } else false
    }

    /**
     * Reads a single item at the specified position without removing it.
     *
     * @param position The index of the item to read
     * @return The item at the specified position, or null if position is out of bounds
     */
    fun read(position: Int): T? {
        return items.getOrNull(position)
    }

    /**
     * Retrieves all data from the buffer and clears it.
     * Only for use cases when data can be only consumed once !
     *
     * @return A copy of all stored items
     */
    fun retrieve(): List<T> {
        // The copy is taken before clearing, so the returned list keeps the items after the buffer
        // is emptied.
        val data = items.toList()
        items.clear()
        return data
    }

    /**
     * Reads data from the buffer without clearing it.
     *
     * @return A copy of all stored items
     */
    fun readAsCopy(): List<T> {
        return items.toList()
    }

    /**
     * Removes all data from the buffer.
     */
    fun clear() {
        items.clear()
    }
}
