package app.universe

import com.midezo.kmm.logic.user.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The throwable is dropped; downstream sees only the null profile.
 */
internal object UniverseErrorContinuation {
    // On failure no profile is emitted, so blocks are filtered as for an anonymous user.
    suspend operator fun invoke(collector: FlowCollector<ProfileEntity?>, e: Throwable) =
        collector.emit(null)
}
