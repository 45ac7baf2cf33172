package kit

import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.exception.KnownRestException
import com.midezo.kmm.exception.KnownRestException.ErrorCode
import fr.priralin.kmm.core.rest.exception.KnownRestExceptionBuilder
import io.ktor.client.statement.HttpResponse

/**
 * Reads the API's errors: an answer whose meta has status "error" names its code in
 * error_message; an answer with no usable body is known by its status (401, 403).
 */
open class ContentResponseParser(
    private val unauthorized: ErrorCode = ErrorCode.ACCESS_UNAUTHORIZED,
) : KnownRestExceptionBuilder<KnownRestException> {
    override fun fromResponse(response: Any, httpResponse: HttpResponse): KnownRestException? {
        val meta = (response as? ResultDTO)?.meta ?: return null
        if (!meta.status.equals("error", ignoreCase = true)) return null
        return KnownRestException(ErrorCode.from(meta.error_message), meta.error_message)
    }

    override fun fromStatusCode(statusCode: Int): KnownRestException? = when (statusCode) {
        401 -> KnownRestException(unauthorized, "[401]")
        403 -> KnownRestException(ErrorCode.ACCESS_DENIED, "[403]")
        else -> null
    }
}

/** The user API's errors: a 401 there is a token the API no longer takes, so it is refreshed. */
class UserResponseParser : ContentResponseParser(ErrorCode.INVALID_TOKEN)

/** The errors of the comment service's sign-in on the user API. */
class LogoraAuthResponseParser : ContentResponseParser(ErrorCode.INVALID_TOKEN)
