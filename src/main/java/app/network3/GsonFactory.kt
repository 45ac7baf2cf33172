/*
 * Registers the multimedia ping serializer on a GsonBuilder. Because instance is a lambda, every
 * invocation builds a new builder and a new result.
 */
package app.network3

import com.google.gson.GsonBuilder
import com.galrerel.compass.core.model.multimedia.MultimediaPingDataSerializer

internal object GsonFactory {

    val instance = {
        GsonBuilder().apply {
            b(
                com.galrerel.compass.core.model.multimedia.a_2::class.java,
                MultimediaPingDataSerializer()
            )
            androidx.car.app.utils.a_2.d(this)
        }.a()
    }

}
