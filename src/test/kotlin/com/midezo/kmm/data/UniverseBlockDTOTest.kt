/*
 * Decodes a list of universe blocks and passes it through UniverseBlockMapper. The checks show
 * that each block's type picks its kind, and that a block or nested item that fails to map is
 * skipped instead of failing the whole list. Of five input entries, three survive: the article a1,
 * the container and the topics block. The article a3 with no title and the WEATHER block of
 * unknown type are dropped.
 */
package com.midezo.kmm.data

import com.midezo.kmm.data.universe.UniverseBlockDTO
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.logic.universe.UniverseBlockMapper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UniverseBlockDTOTest {

    /**
     * Unknown keys are ignored, so extra fields in a block don't stop decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun blocksPickTheirKindByTypeAndOneThatFailsIsSkipped() {
        // The inner lists also carry bad items: a topic with no id, and a contained article with
        // no id.
        val body = """[
            {"type":"ARTICLE","layout":"BIG_PICTURE","visibility":"SUBSCRIBED_ONLY",
             "article":{"id":"a1","title":"One","creationDate":"2024-05-01T10:00:00Z","topics":[{"id":"t1","name":"Sport","type":"MAIN"},{"name":"no id"}]}},
            {"type":"ARTICLES_CONTAINER","title":"Top","theme":"HIGHLIGHT","articles":[
               {"layout":"SMALL_PICTURE","article":{"id":"a2","title":"Two","creationDate":"2024-05-01T11:00:00Z"}},
               {"layout":"SMALL_PICTURE","article":{"title":"no id"}}]},
            {"type":"ARTICLE","article":{"id":"a3"}},
            {"type":"WEATHER"},
            {"type":"TOPICS","topics":[{"id":"t2","name":"Paris","type":"LOCALE","live":true}]}
        ]"""

        val blocks = UniverseBlockMapper(json.decodeFromString(ListSerializer(UniverseBlockDTO.serializer()), body))

        // Five entries in, three out: a1, the container and the topics block.
        assertEquals(3, blocks.size)
        val article = blocks[0] as UniverseBlockEntity.Article
        assertEquals(UniverseBlockEntity.Article.Layout.BIG_PICTURE, article.layout)
        // Visibility is read through a method; here it comes from the block's own visibility
        // field.
        assertEquals(UniverseBlockEntity.Visibility.SUBSCRIBED_ONLY, article.visibility())
        // The topic with no id is dropped, so only t1 remains.
        assertEquals(listOf("t1"), article.article.topics.map { it.id })
        val container = blocks[1] as UniverseBlockEntity.ArticlesContainer
        assertEquals(UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT, container.theme)
        // The contained article with no id is dropped, so a2 is the only one left.
        assertEquals(listOf("a2"), container.articles.map { it.article.id })
        // The container has no visibility field, and it reads as ALWAYS.
        assertEquals(UniverseBlockEntity.Visibility.ALWAYS, container.visibility())
        // The live flag on a topic inside a TOPICS block is carried through.
        assertEquals(true, (blocks[2] as UniverseBlockEntity.Topics).topics.single().live)
    }
}
