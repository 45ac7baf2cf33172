/*
 * Exposes one call that returns a SerializersModule for use in serialization.
 */
package app.serializers

import kotlinx.serialization.modules.SerializersModule

public interface ValueProvider {
    public fun describe(): SerializersModule
}
