package services

import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.presentation.user.ProfilePresenter
import fr.torrolix.midezo.clone.ui.profile.ProfileActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The third-party services that the profile screen lists, as the profile presenter filters them
 * for a profile (null when logged out).
 */
class ServicesRepository {
    private val profilePresenter by lazy { ProfilePresenter.instantiate() }

    fun getServices(profile: ProfileEntity?) = profilePresenter.getServices(profile)
}

/** The services for each profile that [user] emits, so the list follows login and logout. */
fun ProfileActivity.ServicesViewModel.profileServices(user: Flow<ProfileEntity?>) =
    user.map { servicesRepository.getServices(it) }
