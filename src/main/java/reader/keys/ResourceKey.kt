/*
 * Identifies a resource by provider, name and kind, with value-based equality.
 */
package reader.keys

import reader.pages.PageSource
import reader.pages.PageType

class ResourceKey(val provider: PageSource, val name: String?, val kind: PageType) : Key() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other is ResourceKey -> provider == other.provider && name == other.name && kind == other.kind
        else -> false
    }

    /**
     * Combines all three fields with factor 31, a null name counting as 0, consistent with equals.
     */
    override fun hashCode() = provider.hashCode().run {
        31 * this + (name?.hashCode() ?: 0)
    }.run {
        31 * this + kind.hashCode()
    }
}
