/*
 * Key for a typed attribute. Equality and hash use the name alone, so keys with the same name
 * match whatever their type argument is.
 */
package app.attributes

class AttributeKey<T : Any> constructor(val name: String) {
    init {
        if (name.isEmpty()) {
            throw IllegalStateException("Name can't be blank")
        }
    }

    override fun toString(): String = "AttributeKey: $name"
    override fun hashCode(): Int = name.hashCode()
    /**
     * Only the runtime class and the name are compared, never T.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttributeKey<*>

        if (name != other.name) return false

        return true
    }
}
