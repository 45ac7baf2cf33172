/*
 * Converts newsletter preference DTOs to entities and decides from a menu item's type whether
 * bookmark toggling applies.
 */
package app.mapping

import app.errors.MissingResultException
import app.logging.AppLogger
import com.midezo.kmm.data.profile.NewsletterPreferenceDTO
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import listeners.MenuAdapter

internal class NewsletterMapper {

    fun fetchAllNewsletterPreferences(newsletterResultDTO: List<NewsletterPreferenceDTO?>?): List<NewsletterPreferenceEntity> {
        // Null DTOs and those whose conversion throws are dropped with a log; a null list or no
        // entity left throws MissingResultException, so [null, unparsable] throws.
        return newsletterResultDTO
            ?.mapNotNullTo(mutableListOf()) { dto ->
                try {
                    dto?.toEntity()
                } catch (throwable: Throwable) {
                    AppLogger.d("Fail to parse newsletter preference (skipped)", throwable)
                    null
                }
            }
            ?.takeIf { it.isNotEmpty() }
            ?: throw MissingResultException("newsletter preferences")
    }

    fun toggleArticleBookmark(articleMenuItem: MenuAdapter.MenuItem2): Boolean {
        // True for every item except ArticleItem.
        return articleMenuItem !is MenuAdapter.MenuItem2.ArticleItem
    }

}
