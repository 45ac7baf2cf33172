package app.mapping

import com.midezo.kmm.logic.ResultWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Triggers the password reset flow for the given email.
 */
internal fun UserManager.resetPasswordFlow(email: String): Flow<ResultWrapper.NoDataResult> = flow {
    // A non-null result is an error; rethrowing it stops the flow before emitting.
    authenticator.resetPassword(email)?.also { throw it }
    emit(ResultWrapper.NoDataResult.create())
}
