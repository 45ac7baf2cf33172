/*
 * Revokes the stored refresh token, then deletes the local session and emits an empty result.
 */
package app.mapping

import app.errors.AppException
import app.logging.AppLogger
import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Revokes the refresh token remotely, then deletes the local session.
 */
internal fun UserManager.logoutFlow(): Flow<ResultWrapper.NoDataResult> = flow {
    AppLogger.debug("[UserManager] logout: clearing user session data")

    // A missing refresh token, or a non-null throwable from revokeToken, is thrown, so
    // deleteSession is skipped and nothing is emitted.
    sessionManager.refreshToken
        ?.also { authenticator.revokeToken(it)?.also { throwable -> throw throwable } }
        ?: throw AppException(AppException.AuthErrorType.INVALID_REFRESH_TOKEN, null)

    deleteSession()

    emit(ResultWrapper.NoDataResult.create())
}
