/*
 * Four one-argument callbacks chosen by kind: a class serializer lookup, a no-op, converting story
 * DTOs into entities, and reading a profile id. Any kind above 2 takes the profile branch. Both
 * data branches throw MissingResultException when nothing usable remains.
 */
package app.serializers

import Nd.x0_2
import app.errors.MissingResultException
import app.logging.AppLogger
import com.midezo.kmm.data.profile.ProfileDTO
import com.midezo.kmm.data.story.StoryDTO
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.serializerOrNull
import kotlin.reflect.KClass

class StoryParseLambda(
    @JvmField val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? =
        when (kind) {
            0 -> {
                val p = p as KClass<Any>
                // Returns the class's serializer, else a PolymorphicSerializer when x0_2.h accepts
                // the class, else null.
                p.serializerOrNull() ?: run {
                    if (x0_2.h(p)) PolymorphicSerializer(p) else null
                }
            }
            1 -> Unit
            2 -> {
                val p = p as List<StoryDTO?>?
                p?.mapNotNull { item ->
                    item?.let {
                        try {
                            it.toEntity()
                        } catch (e: Throwable) {
                            AppLogger.d("Fail to parse story (skipped): ${it}", e)
                            null
                        }
                    }
                }?.takeIf { it.isNotEmpty() }
                    ?: throw MissingResultException("stories")
            }
            else -> {
                val p = p as ProfileDTO?
                if (p == null) throw MissingResultException("profile")
                p.id
            }
        }
}
