/*
 * Decodes one live-sport article from JSON and maps it to its entity with get(), checking how the
 * mapping builds the block list and the score board header. The input carries five blocks. One has
 * an unknown kind and one lacks its content, so both are dropped. Because the article is not free,
 * a premium block is inserted before the Outbrain advertising block.
 */
package com.midezo.kmm.data

import com.midezo.kmm.data.article.ArticleDetailsDTO
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleEntity
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ArticleDetailsDTOTest {

    /**
     * Lets the decoder skip JSON keys the DTO classes don't declare instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun blocksPickTheirKindByTypeAndAPaidArticleGetsThePremiumBlockBeforeOutbrain() {
        // Block order in the input: text, an unknown kind, a picture with no content, an Outbrain
        // ad, a video.
        val body = """
            {"id":"a1","title":"Match report","type":"LIVE_SPORT","creationDate":"2024-05-01T10:00:00Z","free":false,
             "header":{"type":"SCORE_BOARD","scoreBoard":{"team1Score":{"team":{"name":"Lyon"},"score":"2"},
                       "team2Score":{"team":{"shortname":"OM"}},"status":"ONGOING"}},
             "blocks":[
               {"type":"TEXT","text":"<p>Hello</p>"},
               {"type":"HOLOGRAM","url":"x"},
               {"type":"PICTURE"},
               {"type":"ADVERTISING","advertising":{"provider":"OUTBRAIN","params":{"widget_id":"W1"}}},
               {"type":"VIDEO","video":{"source":"YOUTUBE","url":"https://v.example/1"}}
             ]}
        """.trimIndent()

        // get() maps the decoded DTO to the domain entity, and that mapping is where blocks get
        // filtered and the premium block is added.
        val entity = json.decodeFromString(ArticleDetailsDTO.serializer(), body).get()

        assertEquals(ArticleEntity.ArticleType.LIVE_SPORT, entity.type)
        // Unknown kinds and blocks missing their content are dropped; the premium block sits before Outbrain
        assertEquals(
            listOf(ArticleBlockEntity.TextHtml::class, ArticleBlockEntity.Premium::class,
                ArticleBlockEntity.Advertising::class, ArticleBlockEntity.Video::class),
            entity.blocks.map { it::class },
        )
        // Index 2: after two blocks are dropped, text sits at 0 and the inserted premium block at
        // 1, which pushes the ad to 2.
        val ad = entity.blocks[2] as ArticleBlockEntity.Advertising
        assertEquals(AdvertisingEntity.Provider.OUTBRAIN, ad.advertising.provider)
        // The widget id comes from the ad's widget_id param; false is the flag widgetId takes.
        assertEquals("W1", ad.advertising.widgetId(false))
        // A score board header is passed apart, the team missing a score shows "0"
        val scoreBoard = (entity.header as ArticleBlockEntity.ScoreBoard).board
        // The second team's entry in the JSON has no score field.
        assertEquals("0", scoreBoard.team2Score.score)
        // That team has only a shortname in the JSON, and the entity's name carries it.
        assertEquals("OM", scoreBoard.team2Score.team.name)
        assertTrue(!entity.free)
        // The JSON has no update date, so it maps to null.
        assertNull(entity.updateDate)
    }
}
