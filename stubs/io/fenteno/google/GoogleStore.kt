// Stand-in for the purchase SDK's Google Play store (not served by any registry): it sells nothing,
// so no purchase and no entitlement ever come from it.
package io.fenteno.google

class GoogleStore {
    val name = "Google Play"
}
