/*
 * Holds a named boolean flag as a value object whose equality, hash and text form all depend on
 * both name and value.
 */
package app.gate

class GateKeeper(val name: String, val value: Boolean) {
    override fun equals(other: Any?) = if (this === other) true
    else if (other !is GateKeeper) false
    else if (name != other.name) false
    else if (value != other.value) false
    else true

    override fun hashCode() = name.hashCode() * 31 + if (value) 1 else 0

    override fun toString() = "GateKeeper(name=$name, value=$value)"
}
