/*
 * Maps a cached result through a ProviderFunction1 built from the given profile, which may be
 * null.
 */
package app.universe

import app.serializers.ProviderFunction1
import com.midezo.kmm.logic.user.ProfileEntity
import fr.priralin.kmm.core.cache.CachableResultWrapper
import fr.priralin.kmm.core.cache.map

internal object UniverseProfileContinuation {
    suspend operator fun invoke(cache: CachableResultWrapper<Nothing?>, profile: ProfileEntity?) =
        cache.map(ProviderFunction1(profile, 1))
}
