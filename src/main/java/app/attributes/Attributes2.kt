/*
 * Typed store contract keyed by AttributeKey, where each key's type parameter fixes the value type
 * read or written.
 */
package app.attributes

interface Attributes2 {
    operator fun <T : Any> get(key: AttributeKey<T>): T?
    fun <T : Any> require(key: AttributeKey<T>): T
    fun <T : Any> put(key: AttributeKey<T>, value: T): Unit
    fun contains(key: AttributeKey<*>): Boolean
    fun keys(): List<AttributeKey<*>>
    fun <T : Any> computeIfAbsent(key: AttributeKey<T>, block: () -> T): T

}
