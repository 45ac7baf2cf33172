/*
 * Discards any data result, whatever it holds, and returns a fresh NoDataResult.ping().
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.logic.ResultWrapper

object PingMapper: (ResultWrapper.DataResult<*>) -> ResultWrapper.NoDataResult{
    override fun invoke(it: ResultWrapper.DataResult<*>): ResultWrapper.NoDataResult = ResultWrapper.NoDataResult.ping()
}
