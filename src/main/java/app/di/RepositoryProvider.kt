/*
 * Returns one object chosen by kind on each invoke. Kinds 0 and 1 build new instances, kinds 2 and
 * 3 return existing shared objects, and any kind above 4 returns the shared player view model,
 * throwing IAudioUninitialized when it is null.
 */
package app.di

import app.story.data.StoryDataSource
import auth.AuthSession
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import fr.torrolix.midezo.clone.iaudio.core.error.IAudioError
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import io.fenteno.storage.PLYPurchasesStorage
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
class RepositoryProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> StoryDataSource(AppDependencies.httpClient)
        // The two arrays are paired by position, so the subclasses and their serializers must stay
        // in the same order: Html, then Plain.
        1 -> SealedClassSerializer(
            "com.midezo.kmm.logic.article.html.FormatableTextEntity",
            FormatableTextEntity::class,
            arrayOf(FormatableTextEntity.Html::class, FormatableTextEntity.Plain::class),
            arrayOf(
                FormatableTextEntity.Html.serializer(),
                FormatableTextEntity.Plain.serializer()
            )
        )
        2 -> AppDependencies.preferenceStorage
        3 -> AuthSession.getInstance().client
        4 -> PLYPurchasesStorage.a()
        else -> SharedPlayerViewModel.instance
            ?: throw IAudioError.ConfigurationException.IAudioUninitialized
    }
}
