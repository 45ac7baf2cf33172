/*
 * Round-trips sealed entities through two serializers that pair a hand-built side with the
 * entities' own serializer. Article blocks are written with ArticleBlockEntitySerializerFactory
 * and read back with ArticleBlockEntity.serializer(). A universe Topics block is written with its
 * own serializer and read back with UniverseBlockEntityDescriptor. Equality after the round trip
 * shows both sides agree on the "type" tag and on the fields.
 */
package com.midezo.kmm.logic

import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleBlockEntitySerializerFactory
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntityDescriptor
import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EntitySerializerFactoryTest {

    @Test
    fun handBuiltSealedSerializersWriteWhatTheEntitiesReadBack() {
        // Covers a plain HTML block, the object Premium and a block that wraps formatted text, so
        // each shape is encoded once.
        val blocks = listOf(
            ArticleBlockEntity.TextHtml("<p>Hi</p>"),
            ArticleBlockEntity.Premium,
            ArticleBlockEntity.Text(FormatableTextEntity.Html("<b>x</b>")),
        )
        // Encoding goes through the hand-built factory, one element at a time via ListSerializer.
        val text = Json.encodeToString(ListSerializer(ArticleBlockEntitySerializerFactory()), blocks)

        // The discriminator written for the Premium object is the string PREMIUM under the "type"
        // key.
        assertEquals("PREMIUM", Json.parseToJsonElement(text).jsonArray[1].jsonObject["type"]!!.jsonPrimitive.content)
        // Decoding with the other serializer must rebuild equal values, which checks that the
        // field names match.
        assertEquals(blocks, Json.decodeFromString(ListSerializer(ArticleBlockEntity.serializer()), text))

        // The cast is unchecked; a mismatch would show only when decoding uses it.
        @Suppress("UNCHECKED_CAST")
        val universe = UniverseBlockEntityDescriptor() as KSerializer<UniverseBlockEntity>
        val topics = UniverseBlockEntity.Topics("Cities", listOf(TopicEntity("t1", "Paris", TopicEntity.Type.LOCALE)))
        // The write side here is the generated serializer and the read side is the hand-built one,
        // the reverse of the article case.
        assertEquals(topics, Json.decodeFromString(universe, Json.encodeToString(UniverseBlockEntity.serializer(), topics)))
    }
}
