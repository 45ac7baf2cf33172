/*
 * Builds one of several values for AppDependencies entries, chosen by kind. Kind 0 assembles the
 * ArticleManager from four other entries, and kind 1 a Jd.n_2 over ArticleBlockEntity's subtypes.
 * Kind 2 builds a filtered list, kind 3 returns Qb.a_2(0), kind 4 PLYPresentationViewModel.b(),
 * and kind 5 the "Notre Sélection" playlist entity with id "1". Any other kind builds a
 * ProfileStore from getUser and getTopic, which forces the user and localeSource entries.
 */
package app.di

import Nd.s0_2
import app.article.data.ContentApi
import app.profile2.ProfileRestClient
import app.user.presenter.ProfileStore
import app.visibility.InteractiveVisibility
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleManager
import fr.torrolix.midezo.clone.iaudio.core.entities.IPlaylistEntity
import io.fenteno.views.presentation.PLYPresentationViewModel

class ArticleModuleProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Arguments are evaluated left to right, so first use forces cacheManager, articleCache,
        // mediaStore and tagRegistry in that order, each built on its first read.
        0 -> ArticleManager(
            AppDependencies.getCacheManager(),
            AppDependencies.articleCache.value as ContentApi,
            AppDependencies.mediaStore.value as ProfileRestClient,
            AppDependencies.tagRegistry.value as InteractiveVisibility
        )
        1 -> {
            // Both arrays list the same 15 subtypes in the same order. Premium and
            // MelodyDisclaimer appear as singleton values with a fixed name rather than a
            // serializer() call. A new block type must be added at the same position in both
            // arrays.
            val serializer = Jd.n_2(
                "com.midezo.kmm.logic.article.ArticleBlockEntity",
                ArticleBlockEntity::class,
                arrayOf(
                    ArticleBlockEntity.Advertising::class,
                    ArticleBlockEntity.Premium::class,
                    ArticleBlockEntity.Audio::class,
                    ArticleBlockEntity.Cta::class,
                    ArticleBlockEntity.Iframe::class,
                    ArticleBlockEntity.LiveUpdate::class,
                    ArticleBlockEntity.Logora::class,
                    ArticleBlockEntity.MelodyDisclaimer::class,
                    ArticleBlockEntity.Picture::class,
                    ArticleBlockEntity.Pictures::class,
                    ArticleBlockEntity.RelatedArticles::class,
                    ArticleBlockEntity.ScoreBoard::class,
                    ArticleBlockEntity.Text::class,
                    ArticleBlockEntity.TextHtml::class,
                    ArticleBlockEntity.Video::class
                ),
                arrayOf(
                    ArticleBlockEntity.Advertising.serializer(),
                    s0_2("PREMIUM", ArticleBlockEntity.Premium, emptyArray<Annotation>()),
                    ArticleBlockEntity.Audio.serializer(),
                    ArticleBlockEntity.Cta.serializer(),
                    ArticleBlockEntity.Iframe.serializer(),
                    ArticleBlockEntity.LiveUpdate.serializer(),
                    ArticleBlockEntity.Logora.serializer(),
                    s0_2("MELODY_DISCLAIMER", ArticleBlockEntity.MelodyDisclaimer, emptyArray<Annotation>()),
                    ArticleBlockEntity.Picture.serializer(),
                    ArticleBlockEntity.Pictures.serializer(),
                    ArticleBlockEntity.RelatedArticles.serializer(),
                    ArticleBlockEntity.ScoreBoard.serializer(),
                    ArticleBlockEntity.Text.serializer(),
                    ArticleBlockEntity.TextHtml.serializer(),
                    ArticleBlockEntity.Video.serializer()
                )
            )
            serializer.b = Ac.h_2.b(emptyArray<Annotation>())
            serializer
        }
        2 -> {
            val sorted = Wc.q.b0(P3.s_2(0), i4.r_2.b.value as List<*>)
            val result = ArrayList<Any>()
            for (index in 0 until sorted.size) {
                // Only non-null results of a() are kept, in the order of the sorted list, so an
                // empty input or all-null results give an empty list.
                val factory = (sorted[index] as i4.d_2).a()
                if (factory != null) {
                    result.add(factory)
                }
            }
            result
        }
        3 -> Qb.a_2(0)
        4 -> PLYPresentationViewModel.b()
        5 -> IPlaylistEntity("1", "Notre Sélection")
        else -> ProfileStore(AppDependencies.getUser(), AppDependencies.getTopic())
    }
}
