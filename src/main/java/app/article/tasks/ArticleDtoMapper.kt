/*
 * Maps a value by mode: 0 turns article DTOs into entities, 1 logs a Throwable and returns Unit,
 * and any other mode wraps a String message in a ZiplineException.
 */
package app.article.tasks

import app.cash.zipline.ZiplineException
import com.midezo.kmm.data.article.ArticleDTO
import logging.Logger

class ArticleDtoMapper(val mode: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? = when (mode) {
        // A null list yields an empty list, and null or failing items are dropped.
        0 -> (value as List<ArticleDTO?>?)?.mapNotNull { articleDto ->
            runCatching {
                articleDto?.toArticleEntity()
            }.onFailure { cause ->
                Logger.instance.d("Fail to parse article (skipped)", cause)
            }.getOrNull()
        }.orEmpty()
        1 -> (value as Throwable).let { error ->
            Logger.instance.d("Failed to get topic preferences", error)
            Unit
        }
        else -> (value as String).let { message ->
            ZiplineException(message)
        }
    }
}
