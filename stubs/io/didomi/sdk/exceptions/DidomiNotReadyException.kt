// Stand-in for the consent SDK's not-ready error (not served by any registry).
package io.didomi.sdk.exceptions

class DidomiNotReadyException(message: String? = null) : Exception(message)
