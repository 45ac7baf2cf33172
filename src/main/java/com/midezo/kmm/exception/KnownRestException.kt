package com.midezo.kmm.exception

import fr.priralin.kmm.core.rest.exception.RestException

/**
 * A failure the API reports itself, with one of the codes below. The code is read from the error
 * answer (its meta error message, or its HTTP status).
 */
class KnownRestException(
    val errorCode: ErrorCode,
    message: String? = null,
    cause: Throwable? = null,
) : RestException(message ?: errorCode.name) {
    init {
        cause?.let { initCause(it) }
    }

    enum class ErrorCode {
        ACCESS_DENIED,
        ACCESS_UNAUTHORIZED,
        INVALID_REFRESH_TOKEN,
        INVALID_SIGNUP,
        INVALID_TOKEN,
        PASSWORD_ALREADY_USED,
        PASSWORD_LEAKED,
        PASSWORD_NOT_STRONG_ENOUGH,
        REFRESH_TOKEN_DELETED,
        RULE_ERROR,
        SESSION_EXPIRED,
        TOKEN_EXPIRED,
        TOO_MANY_ATTEMPTS,
        UNKNOWN,
        UNKNOWN_USER,
        VERIFICATION_REQUIRED,
        WRONG_CREDENTIALS;

        companion object {
            /** The code named by an error answer ("token_expired", "TOKEN_EXPIRED"), else UNKNOWN. */
            fun from(value: String?): ErrorCode =
                values().firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: UNKNOWN
        }
    }
}
