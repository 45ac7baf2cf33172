/*
 * Copies the map without null or blank values, keeping order: {a=null, b=" ", c="x"} gives {c=x}.
 */
package reader.routing

internal fun LinkedHashMap<String, String?>.withoutBlankValues(): Map<String, String> =
  mapNotNull { (key, value) -> value?.let { key to it } }
    .toMap()
    .entries
    .mapNotNull { entry -> entry.takeUnless { it.value.isBlank() } }
    .associateBy({ it.key }, { it.value })
