package com.evdarix.onereader.repository

import com.evdarix.onereader.data.error.ReaderError

/**
 * The goal of this interface is to provide callbacks when the results are ready.
 *
 * The method `onFailure(readerError :ReaderError)` is used to communicate a failure.
 */
interface BaseListener<T> {
    /**
     * Communicate a success for the specific interface
     * @param result the expected parsed result
     */
    fun onSuccessListener(result: T)

    /**
     * Communicate a failure. Does nothing by default.
     * @param readerError the failure description
     */
    fun onFailure(readerError: ReaderError) {
    }

}
