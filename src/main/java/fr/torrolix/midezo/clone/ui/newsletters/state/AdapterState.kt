/*
 * Tells the newsletter adapter whether to rebuild its rows, empty them, or refresh only the listed
 * indexes.
 */
package fr.torrolix.midezo.clone.ui.newsletters.state

sealed class AdapterState<T>(val data: List<T>) {
    class ReplaceAll<T>(data: List<T>) : AdapterState<T>(data)
    class Update<T>(data: List<T>, vararg val updatedIndexes: Int) : AdapterState<T>(data)
    class Clear<T> : AdapterState<T>(emptyList())
}
