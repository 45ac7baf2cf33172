/*
 * Runs the token result through map with a block returning null, discarding the tokens.
 */
package com.midezo.kmm.presentation.user

import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.logic.ResultWrapper

object DataResultMapper: (ResultWrapper.DataResult<Auth0Tokens>) -> ResultWrapper.DataResult<Nothing?>{
    override fun invoke(dataResult: ResultWrapper.DataResult<Auth0Tokens>) = dataResult.map {
        null
    }

}
