/*
 * Serializable value holding one audio item's metadata, plus a millisecond duration derived from
 * the seconds field.
 */
package midezo.midezo.iaudio.core.entities

import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
data class IAudioEntity(
        val id: String,
        val title: String,
        val playLabel: String,
        val authors: String,
        val articleUrl: String?,
        val audioUrl: String,
        /** Duration in seconds. */
        val durationInS: Long,
        val imageUrl: String?,
        @DrawableRes
        val imagePlaceholderResId: Int,
        val link: LinkEntity?
) : IEntity {
    /**
     * Derived at construction, e.g. 90 s becomes 90000 ms; being outside the constructor, equals
     * and copy ignore it.
     */
    val durationInMs: Long = TimeUnit.SECONDS.toMillis(durationInS)
}
