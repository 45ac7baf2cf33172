/*
 * Builds story blocks from a football article search and tracks which stories the user has read.
 * getStories maps every emission of ArticleManager.searchArticles into a PaginatedResult of
 * StoryBlockEntity.Article. On each emission it reloads the read-id list from PreferenceStorage
 * and inserts one fixed sponsored story in the middle. setArticleRead and clearReadStories rewrite
 * that same stored list under KEY_STORIES, so their effect shows in the stories only on the flow's
 * next emission.
 */
package com.midezo.kmm.logic.stories

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity

import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.storage.PreferenceStorage
import fr.priralin.kmm.core.storage.getList
import fr.priralin.kmm.core.storage.putList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.serializer

import kotlin.random.Random

@Deprecated(message = "use StoryManager instead")
class StoriesManager(
    private val preferenceStorage: PreferenceStorage,
    private val articleManager: ArticleManager,
) {

    /**
     * Read ids are kept as one serialized list of strings, and getStories reads them only through
     * this method.
     */
    private fun getReadArticleIds(): List<String> {
        return preferenceStorage.getList(
            key = KEY_STORIES,
            serializer = String.serializer()
        )
    }

    /**
     * Stores an empty list rather than removing the key, so every story, including the fixed
     * sponsored one, comes back unread on the next emission.
     */
    fun clearReadStories() {
        preferenceStorage.putList(
            key = KEY_STORIES,
            values = emptyList(),
            serializer = String.serializer()
        )
    }

    /**
     * Always requests page 1 with 20 items, so only that first page becomes stories, and page,
     * totalItems and itemsPerPage are copied from the search result unchanged. Sponsored articles
     * get a duration of 10, all others 5.
     */
    internal fun getStories(strategyType: StrategyType): Flow<ResultWrapper.PaginatedResult<List<StoryBlockEntity>>> {
        return articleManager.searchArticles(
            searchQuery = "football",
            page = 1,
            itemsPerPage = 20
        ).map { result ->
            val readArticleIds = getReadArticleIds()
            // isRead is a plain membership test against the list read just above, so a story
            // counts as read only once setArticleRead has stored its article id.
            ResultWrapper.PaginatedResult(
                data = result
                    .data
                    .map { article ->
                        StoryBlockEntity.Article(
                            duration = if (article.sponsor != null) 10 else 5,
                            isRead = readArticleIds.contains(article.id),
                            fetchDate = result.date,
                            article = article,
                            thoughts = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Ut nulla tellus, dignissim vel congue quis, dapibus a mi. Quisque libero ipsum, interdum ut libero at, blandit ornare arcu. Maecenas non lobortis mauris. Suspendisse potenti. Nunc accumsan in ante ac pretium. Proin aliquet fermentum nibh, quis volutpat metus semper eget. Cras a venenatis nisi. Praesent sit amet mattis arcu, congue sollicitudin felis. Ut pharetra urna lectus, vitae aliquet nulla cursus at. Suspendisse aliquam condimentum nisi, ut convallis magna scelerisque nec. Aenean non vulputate tellus.",
                        )
                    }
                    .toMutableList()
                    .apply {
                        // Sponsored sample story inserted in the middle of the list
                        val index = size / 2
                        // The insertion index is size / 2 over the mapped articles. With 20
                        // articles the story goes to position 10, with 7 to position 3, and with
                        // an empty result to 0, leaving it as the only story. The same index seeds
                        // Random for the picture path, so a given list size always yields the same
                        // picture.
                        add(
                            index,
                            StoryBlockEntity.Article(
                                duration = 10,
                                isRead = readArticleIds.contains("12345678901234567890"),
                                fetchDate = result.date,
                                article = ArticleEntity(
                                    "12345678901234567890",
                                    "Les docteurs la déteste ! Découvrez le secret de cette personne pour rester jeune !",
                                    ArticleEntity.ArticleType.CLASSIC,
                                    null,
                                    null,
                                    emptyList(),
                                    null,
                                    false,
                                    SponsorEntity(
                                        name = "Otto Psie",
                                        picture = PictureEntity(
                                            "https://picsum.photos/seed/" + Random(index).nextInt() + "/[width]/[height]",
                                            "Lorem ipsum",
                                            null,
                                            null
                                        ),
                                        moreInfoUrl = "https://coda.io/@sample-author/random-quote",
                                        type = SponsorEntity.SponsorType.DEFAULT
                                    ),
                                    false,
                                    null
                                ),
                                thoughts = "We chase what's sexy and miss what matters.\n" +
                                        "While excitement starts something, execution completes it.\n" +
                                        "While speed makes a good story, velocity makes an outcome.\n" +
                                        "While complexity makes you sound smart, focusing on the key basics matters more.\n" +
                                        "While new commands our attention, nature offers insight."
                            )
                        )
                    },
                page = result.page,
                date = result.date,
                targeting = result.targeting,
                tracking = result.tracking,
                itemsPerPage = result.itemsPerPage,
                totalItems = result.totalItems
            )
        }
    }

    fun setArticleRead(
        story: StoryBlockEntity.Article
    ): List<String> {
        // Appends the id, then toSet drops duplicates while keeping first-seen order: [a, b] plus
        // a stays [a, b], and [a, b] plus c gives [a, b, c].
        val readArticleIds = preferenceStorage
            .getList(
                key = KEY_STORIES,
                serializer = String.serializer()
            )
            .plus(story.article.id)
            .toSet()
            .toList()
        preferenceStorage.putList(
            key = KEY_STORIES,
            values = readArticleIds,
            serializer = String.serializer()
        )
        // Returns the deduplicated list exactly as written, so callers can update read state
        // without reading storage again.
        return readArticleIds
    }

    companion object {
        private const val PREFERENCE_KEY = "LPK_DATA_StoriesManager"

        /**
         * Resolves to LPK_DATA_StoriesManager.KEY_STORIES. Changing it leaves ids stored under the
         * old key unread, so every story would show as unread.
         */
        private const val KEY_STORIES = "$PREFERENCE_KEY.KEY_STORIES"
    }
}
