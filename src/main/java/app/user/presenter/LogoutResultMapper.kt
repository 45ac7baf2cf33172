/*
 * Ignores the incoming result entirely and always returns NoDataResult.create(), whatever data the
 * input held.
 */
package app.user.presenter

import com.midezo.kmm.logic.ResultWrapper.DataResult
import com.midezo.kmm.logic.ResultWrapper.NoDataResult

object LogoutResultMapper : (DataResult<*>) -> NoDataResult {
    override fun invoke(source: DataResult<*>): NoDataResult {
        return NoDataResult.create()
    }
}
