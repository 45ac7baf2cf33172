package app.mapping

import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.user.ProfileManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Requests deletion of the user profile, then emits an empty result.
 */
internal fun askForProfileDelete(profileManager: ProfileManager): Flow<ResultWrapper.NoDataResult> = flow {
    // Runs on collection; if deletion throws, nothing is emitted.
    profileManager.profileDataSource.deleteProfile()
    emit(ResultWrapper.NoDataResult.create())
}
