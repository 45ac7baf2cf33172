/*
 * Builds one of several values chosen by the index given at construction, as a Function0 that
 * creates a new value on every invoke. Index 0 gives a sealed serializer for StoryMediaEntity, 1
 * the constant 5, 2 a KioskInitializer, 3 and 4 the results of PLYEventManager.d() and Styled.a(),
 * and any other index Unit.
 */
package app.story2

import app.di.AppDependencies
import app.kiosk.KioskInitializer
import app.serializers.KSerializer
import app.serializers.SealedSerializer
import com.midezo.kmm.logic.kiosk.KioskCacheStore
import com.midezo.kmm.logic.story.StoryMediaEntity
import io.fenteno.managers.PLYEventManager
import io.fenteno.views.presentation.models.Styled

class LazyValueFactory(private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (index) {
            // The subclass and serializer arrays pair by position, so Picture is the only concrete
            // subtype this serializer handles.
            0 -> SealedSerializer<StoryMediaEntity>(
                "com.midezo.kmm.logic.story.StoryMediaEntity",
                StoryMediaEntity::class,
                arrayOf(
                    StoryMediaEntity.Picture::class
                ),
                arrayOf<KSerializer<out StoryMediaEntity>>(
                    StoryMediaEntity.Picture.serializer()
                ),
                arrayOf()
            )

            1 -> 5
            // Throws ClassCastException if deviceInfo's value is not a KioskCacheStore.
            2 -> KioskInitializer(
                AppDependencies.deviceInfo.value as KioskCacheStore
            )

            3 -> PLYEventManager.d()
            4 -> Styled.a()
            else -> Unit
        }
    }
}
