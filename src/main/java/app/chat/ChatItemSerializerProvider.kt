/*
 * Produces a new value on every call, chosen by the variant: 0 builds the polymorphic serializer
 * for ChatResponseItemEntity and its four subtypes, and any other value returns PLYManager.i().
 */
package app.chat

import com.midezo.kmm.logic.chat.ChatResponseItemEntity
import io.fenteno.managers.PLYManager
import kotlinx.serialization.SealedClassSerializer

// The variant selects which value this provider produces
internal class ChatItemSerializerProvider(private val variant: Int) : () -> Any? {

    override fun invoke(): Any? = when (variant) {
        // SealedClassSerializer matches subclasses to serializers by position, so both arrays must
        // list the same subtypes in the same order, and a new subtype needs an entry in each at
        // the same index.
        0 -> SealedClassSerializer(
            "com.midezo.kmm.logic.chat.ChatResponseItemEntity",
            ChatResponseItemEntity::class,
            arrayOf(
                ChatResponseItemEntity.Articles::class,
                ChatResponseItemEntity.Suggestions::class,
                ChatResponseItemEntity.Text::class,
                ChatResponseItemEntity.UserPrompt::class,
            ),
            arrayOf(
                ChatResponseItemEntity.Articles.serializer(),
                ChatResponseItemEntity.Suggestions.serializer(),
                ChatResponseItemEntity.Text.serializer(),
                ChatResponseItemEntity.UserPrompt.serializer(),
            ),
        )
        else -> PLYManager.i()
    }

}
