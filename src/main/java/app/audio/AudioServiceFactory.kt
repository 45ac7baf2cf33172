/*
 * Creates a new object on each call, chosen by the integer mode: 0 gives a sealed serializer for
 * the audio page block types, 1 gives an HTTP client adapter over a fresh OkHttpClient, and any
 * other value defers to PLYManager.
 */
package app.audio

import app.http.HttpClientAdapter
import app.serializers.SealedSerializer
import com.midezo.kmm.logic.audio.AudioPageBlockEntity
import io.fenteno.managers.PLYManager
import okhttp3.OkHttpClient

class AudioServiceFactory(val factoryType: Int) : Function0<Any> {
    override fun invoke(): Any = when (factoryType) {
        // Subclasses and serializers pair up by position, so both arrays must list the six block
        // types in the same order; class annotations are set to an empty list.
        0 -> SealedSerializer(
            serialName = "com.midezo.kmm.logic.audio.AudioPageBlockEntity",
            baseClass = AudioPageBlockEntity::class,
            subclasses = arrayOf(
                AudioPageBlockEntity.Advertising::class,
                AudioPageBlockEntity.AiDisclaimer::class,
                AudioPageBlockEntity.Cta::class,
                AudioPageBlockEntity.Playlists::class,
                AudioPageBlockEntity.Podcast::class,
                AudioPageBlockEntity.Podcasts::class
            ),
            serializers = arrayOf(
                AudioPageBlockEntity.Advertising.serializer(),
                AudioPageBlockEntity.AiDisclaimer.serializer(),
                AudioPageBlockEntity.Cta.serializer(),
                AudioPageBlockEntity.Playlists.serializer(),
                AudioPageBlockEntity.Podcast.serializer(),
                AudioPageBlockEntity.Podcasts.serializer()
            )
        ).apply { classAnnotations = emptyArray<Annotation>().asList() }
        1 -> HttpClientAdapter(OkHttpClient())
        else -> PLYManager.b()
    }
}
