package account

import com.midezo.kmm.presentation.user.ProfilePresenter
import fr.priralin.kmm.core.cache.strategy.StrategyType
import fr.priralin.kmm.core.presentation.PresenterScope

/**
 * What the signed-in account is entitled to, as the server's profile grants it: refresh() asks for
 * the profile again, which keeps the session's stored copy (subscription, games, kiosk) current.
 */
object AccountFeatures {
    private val scope by lazy { PresenterScope() }
    private val presenter by lazy { ProfilePresenter.instantiate() }

    fun refresh() {
        scope.invokeCachable(presenter.getProfile(StrategyType.JUST_ASYNC), {}, {}, {}, {})
    }
}
