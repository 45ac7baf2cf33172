/*
 * Returns one object chosen by kind on each invoke: a new ProfileRestClient over the shared OkHttp
 * client, a sealed serializer for StoryBlockEntity, the result of Fenteno.k(), or the audio core's
 * component, which throws IAudioUninitialized when the core or its component is null.
 */
package app.di

import app.profile2.ProfileRestClient
import com.midezo.kmm.logic.stories.StoryBlockEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import iaudio.IAudioCore
import io.fenteno.ext.Fenteno
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
class ServiceProvider2(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ProfileRestClient(AppDependencies.okHttpClient)
        // Both arrays are empty, so no StoryBlockEntity subclasses are registered with this
        // serializer.
        1 -> SealedClassSerializer(
            "com.midezo.kmm.logic.stories.StoryBlockEntity",
            StoryBlockEntity::class, emptyArray(), emptyArray()
        )
        2 -> Fenteno.k()
        else -> IAudioCore.instance?.component
            ?: throw IAudioError.ConfigurationException.IAudioUninitialized
    }
}
