/*
 * Maps Viafoura REST errors to ApiFailure values. errorForStatus handles a bare HTTP status.
 * toError takes a body that is already a ViafouraErrorDto or can be parsed into one; if neither
 * works, it matches a string body against ViafouraStatus labels. All of these paths end in
 * ViafouraErrorDto.fromHttpStatus, which turns a status code into a failure kind.
 */
package com.midezo.kmm.data.comment

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ok.ViafouraStatus
import sj.ApiError
import sj.ErrorMapper
import zd.ApiFailure
import zd.ApiFailure.Kind.UNKNOWN
import zd.ApiFailure.Kind.VIAFOURA_SERVER_ERROR
import zd.ApiFailure.Kind.VIAFOURA_UNAUTHORIZED
import zd.ApiFailure.Kind.VIAFOURA_UNKNOWN

object ViafouraKnownRestExceptionBuilder : ErrorMapper {

    override fun errorForStatus(status: Int): ApiError? {
        return ViafouraErrorDto.fromHttpStatus(status, null)
    }

    /**
     * Parsing runs inside runBlocking, so the calling thread blocks until parseErrorBody finishes.
     * The string fallback is tried only when no dto is obtained.
     */
    override fun toError(body: Any?): ApiError? {
        // Use the body directly if it is already a ViafouraErrorDto, otherwise try to parse it.
        val dto = body as? ViafouraErrorDto ?: runBlocking { body.parseErrorBody<ViafouraErrorDto>() }

        return dto?.let {
            // A status that fromHttpStatus does not map falls back to the ApiFailure kind whose
            // code equals the error text. For example, httpStatus 200 with an error that matches
            // no kind code gives ApiFailure(UNKNOWN, error).
            ViafouraErrorDto.fromHttpStatus(it.httpStatus, it.fullErrorMessage)
                ?: ApiFailure(ApiFailure.Kind.values().firstOrNull { kind -> kind.code == it.error } ?: UNKNOWN, it.error)
        } ?: (body as? String)?.takeIf { it.isNotBlank() }?.let { message ->
            ViafouraStatus.ALL.firstOrNull { status ->
                status.label.lowercase() == message.lowercase()
            }
        }?.let {
            // The label match ignores case. A matched status whose code fromHttpStatus does not
            // map makes toError return null.
            ViafouraErrorDto.fromHttpStatus(it.code, message = body as String)
        }
    }

    @Serializable
    class ViafouraErrorDto(
        @SerialName("http_status")
        val httpStatus: Int,
        val error: String,
        @SerialName("api_code_data")
        val apiCodeData: String? = null,
        @SerialName("api_code")
        val apiCode: Int? = null,
    ) {
        /**
         * Computed once at construction, and null optionals show as "null": error "bad" with no
         * api fields gives "error: bad\napiCodeData: null\napiCode: null".
         */
        val fullErrorMessage: String = "error: $error\napiCodeData: $apiCodeData\napiCode: $apiCode"

        /**
         * Equality covers only the four constructor fields, and hashCode combines the same fields,
         * so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViafouraErrorDto) return false

            if (httpStatus != other.httpStatus) return false
            if (error != other.error) return false
            if (apiCodeData != other.apiCodeData) return false
            if (apiCode != other.apiCode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = httpStatus
            result = 31 * result + error.hashCode()
            result = 31 * result + (apiCodeData?.hashCode() ?: 0)
            result = 31 * result + (apiCode?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ViafouraErrorDto(httpStatus=$httpStatus, error=$error, apiCodeData=$apiCodeData, apiCode=$apiCode)"
        }
        companion object {
            /**
             * UNAUTHORIZED's code is checked before the ranges, so it wins over them. Codes
             * outside it and 400..599 yield null, which lets callers choose their own fallback.
             */
            fun fromHttpStatus(status: Int, message: String?): ApiFailure? = when {
                status == ViafouraStatus.UNAUTHORIZED.code -> ApiFailure(VIAFOURA_UNAUTHORIZED, Throwable(message))
                status in 400..499 -> ApiFailure(VIAFOURA_UNKNOWN, Throwable(message))
                status in 500..599 -> ApiFailure(VIAFOURA_SERVER_ERROR, Throwable(message))
                else -> null
            }
        }
    }
}
