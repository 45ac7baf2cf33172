/*
 * Chosen by kind, returns the MenuManager, Od.s_2.b, a Jd.n_2 over UniverseBlockEntity's subtypes,
 * or Qb.a_2(0). Any other kind gives a SimpleDateFormat with pattern "EEE dd MMM": short weekday
 * name, two-digit day and short month name. The formatter takes the locale and time zone that are
 * the defaults at creation. Later changes to those defaults do not reach an instance already
 * cached by a Lazy.
 */
package app.di

import app.menu2.MenuDataSource
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

// ── Providers ─────────────────────────────────────────────────────────────────

class ModuleProvider(val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Forces cacheManager before menuState on first read.
        0 -> MenuManager(AppDependencies.getCacheManager(), AppDependencies.menuState.value as MenuDataSource)
        1 -> Od.s_2.b
        2 -> {
            val annotations = emptyArray<Annotation>()
            // The eight subtype classes and their serializers are listed in matching order.
            val serializer = Jd.n_2(
                "com.midezo.kmm.logic.universe.UniverseBlockEntity",
                UniverseBlockEntity::class,
                arrayOf(
                    UniverseBlockEntity.Advertising::class,
                    UniverseBlockEntity.Article::class,
                    UniverseBlockEntity.ArticlesContainer::class,
                    UniverseBlockEntity.CityTitle::class,
                    UniverseBlockEntity.Cta::class,
                    UniverseBlockEntity.ScoreBoard::class,
                    UniverseBlockEntity.SponsorHeader::class,
                    UniverseBlockEntity.Topics::class
                ),
                arrayOf(
                    UniverseBlockEntity.Advertising.serializer(),
                    UniverseBlockEntity.Article.serializer(),
                    UniverseBlockEntity.ArticlesContainer.serializer(),
                    UniverseBlockEntity.CityTitle.serializer(),
                    UniverseBlockEntity.Cta.serializer(),
                    UniverseBlockEntity.ScoreBoard.serializer(),
                    UniverseBlockEntity.SponsorHeader.serializer(),
                    UniverseBlockEntity.Topics.serializer()
                )
            )
            serializer.b = Ac.h_2.b(annotations)
            serializer
        }
        3 -> Qb.a_2(0)
        else -> SimpleDateFormat("EEE dd MMM", Locale.getDefault()).apply { timeZone = TimeZone.getDefault() }
    }
}
