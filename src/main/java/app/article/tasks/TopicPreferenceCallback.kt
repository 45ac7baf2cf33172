/*
 * Selects by taskType: 0 maps article DTOs to entities, dropping nulls and logging items whose
 * conversion throws; 1 logs a Throwable and returns Unit; others pass a value's descriptor to
 * Ad.b_2.d.
 */
package app.article.tasks

import com.midezo.kmm.data.article.ArticleDTO
import logging.Logger

class TopicPreferenceCallback(val taskType: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = when (taskType) {
        0 -> (value as List<ArticleDTO?>?)?.mapNotNull { dto ->
            runCatching {
                dto?.toArticleEntity()
            }.onFailure { error ->
                Logger.instance.d("Fail to parse article (skipped)", error)
            }.getOrNull()
        }.orEmpty()
        1 -> (value as Throwable).let { cause ->
            Logger.instance.d("Failed to set topic preferences", cause)
            Unit
        }
        else -> Ad.b_2.d((value as Jd.e_2).descriptor)
    }
}
