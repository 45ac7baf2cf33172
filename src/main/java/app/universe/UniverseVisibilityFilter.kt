/*
 * Filters universe blocks by each block's visibility rule against a profile, where a null profile
 * means an anonymous user who also counts as unsubscribed; each hidden block is logged at debug
 * level and dropped.
 */
package app.universe

import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import app.logging.AppLogger

internal class UniverseVisibilityFilter(
    private val profile: ProfileEntity?,
) : (List<UniverseBlockEntity>) -> List<UniverseBlockEntity> {
    override operator fun invoke(blocks: List<UniverseBlockEntity>): List<UniverseBlockEntity> {
        val isAnonymous = profile == null
        val hasActiveSubscription = profile?.hasActiveSubscription ?: false

        // filter keeps the visible blocks in their original order.
        return blocks.filter { block ->
            when (block.visibility) {
                UniverseBlockEntity.Visibility.ALWAYS -> true
                UniverseBlockEntity.Visibility.ANONYMOUS_ONLY -> isAnonymous
                UniverseBlockEntity.Visibility.CONNECTED_ONLY -> isAnonymous.not()
                // Anonymous users pass here too, so a null profile sees ALWAYS, ANONYMOUS_ONLY and
                // UNSUBSCRIBED_ONLY blocks but not CONNECTED_ONLY.
                UniverseBlockEntity.Visibility.UNSUBSCRIBED_ONLY -> hasActiveSubscription.not()
                UniverseBlockEntity.Visibility.CONNECTED_UNSUBSCRIBED_ONLY -> isAnonymous.not() && hasActiveSubscription.not()
                UniverseBlockEntity.Visibility.SUBSCRIBED_ONLY -> hasActiveSubscription
            }.also { isVisible ->
                if (isVisible.not()) {
                    AppLogger.debug(
                        "Skipped block ${block::class.simpleName} for visibility ${block.visibility} for ${if (isAnonymous) "anonynmous" else "connected"} user ${profile?.id} isSbscribed: $hasActiveSubscription",
                    )
                }
            }
        }
    }
}
