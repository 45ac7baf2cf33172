/*
 * Chosen by kind, builds a CommentStatusFetcher over the navigationSource client, the
 * MelodyDisclaimer s0_2 value, a Jd.n_2 over MenuSectionItemEntity's subtypes, or SelectType.a().
 * Any other kind returns the IAudio configuration and throws IAudioUninitialized when
 * IAudio.instance or its config is null.
 */
package app.di

import Nd.s0_2
import app.comments.CommentStatusFetcher
import app.rest.RestClient
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import iaudio.IAudio
import io.fenteno.models.SelectType

class MenuModuleProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> CommentStatusFetcher(AppDependencies.navigationSource.value as RestClient)
        // Takes the same arguments as the MelodyDisclaimer entry in ArticleModuleProvider kind 1,
        // and s0_2 is called again on each invoke.
        1 -> s0_2("MELODY_DISCLAIMER", ArticleBlockEntity.MelodyDisclaimer, emptyArray<Annotation>())
        2 -> {
            val annotations = emptyArray<Annotation>()
            // The subtype classes and their serializers share the same five-item order.
            val serializer = Jd.n_2(
                "com.midezo.kmm.logic.menu.MenuSectionItemEntity",
                MenuSectionItemEntity::class,
                arrayOf(
                    MenuSectionItemEntity.App::class,
                    MenuSectionItemEntity.Link::class,
                    MenuSectionItemEntity.SearchMyCity::class,
                    MenuSectionItemEntity.Topic::class,
                    MenuSectionItemEntity.Topics::class
                ),
                arrayOf(
                    MenuSectionItemEntity.App.serializer(),
                    MenuSectionItemEntity.Link.serializer(),
                    MenuSectionItemEntity.SearchMyCity.serializer(),
                    MenuSectionItemEntity.Topic.serializer(),
                    MenuSectionItemEntity.Topics.serializer()
                )
            )
            serializer.b = Ac.h_2.b(annotations)
            serializer
        }
        3 -> SelectType.a()
        else -> IAudio.instance?.config ?: throw IAudioError.ConfigurationException.IAudioUninitialized
    }
}
