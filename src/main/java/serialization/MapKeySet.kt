/*
 * Exposes the keys of a MapBuilder as a mutable set. Reads, additions, removals and iteration all
 * go straight to the map, so the set and the map change together.
 */
package serialization

import java.io.NotSerializableException
import java.io.Serializable

class MapKeySet<E>(val map: MapBuilder<E, *>) : AbstractMutableSet<E>(), Serializable {

	companion object {
		val EMPTY = MapKeySet<Nothing>(MapBuilder.EMPTY)
	}

	/**
	 * Serialization is allowed only once the map is read-only; the set is then replaced by a
	 * BoxesUiUpdater tagged 1.
	 */
	private fun writeReplace(): Any {
		if (!map.isReadOnly) throw NotSerializableException("The set cannot be serialized while it is being built.")
		return BoxesUiUpdater(1, this)
	}

	override val size: Int get() = map.size
	override fun isEmpty(): Boolean = map.isEmpty()
	override fun contains(element: E): Boolean = map.containsKey(element)
	/**
	 * Reports true only when addIndex returns a non-negative index.
	 */
	override fun add(element: E): Boolean = map.addIndex(element) >= 0
	override fun remove(element: E): Boolean {
		map.ensureMutable()
		val index = map.indexOf(element)
		return if (index >= 0) {
			map.removeAt(index)
			true
		} else false
	}

	override fun addAll(elements: Collection<E>): Boolean {
		map.ensureMutable()
		return super.addAll(elements)
	}

	override fun removeAll(elements: Collection<E>): Boolean {
		map.ensureMutable()
		return super.removeAll(elements)
	}

	override fun retainAll(elements: Collection<E>): Boolean {
		map.ensureMutable()
		return super.retainAll(elements)
	}

	override fun clear() {
		map.clear()
	}

	override fun iterator(): MutableIterator<E> = MapBuilder.KeysIterator(map)

}
