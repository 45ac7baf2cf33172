/*
 * Throwable carrying the value that failed a predicate check, with a fixed message.
 */
package com.midezo.kmm.utils

data class UnverifiedPredicateException(val data: Any) : Throwable("Predicate isn't verified")
