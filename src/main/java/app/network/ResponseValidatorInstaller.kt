/*
 * Builds a Ktor HttpCallValidator configuration in two stages: validateResponse first turns 3xx,
 * 5xx and higher codes into exceptions, then handleResponseExceptionWithRequest converts server,
 * timeout and unknown-host exceptions into NetworkException and rethrows any other exception
 * unchanged.
 */
package app.network

import app.connection.NetworkException
import app.connection.NetworkException.ErrorKind
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.statement.request
import io.fenteno.models.PLYPlan
import java.net.UnknownHostException
import app.logging.AppLogger

/**
 * Installs Ktor [HttpCallValidator] behavior:
 * 1) Validate response → turn 3xx and 5xx+ HTTP codes into [ResponseException]
 * 2) Map thrown exceptions → [NetworkException]
 */
internal fun ResponseValidatorInstaller(): HttpCallValidator.Config.() -> Unit = {

    // Validate responses and map error HTTP statuses to ResponseException
    validateResponse { response ->
        val code = response.f().a

        // Any code above 200, including other 2xx values such as 204, is logged at debug level
        // before the branching below.
        if (code > 200) {
            AppLogger.debug("[HTTP] call from ${response.request.j().a()} return code $code", null)
        }

        // Codes of 299 or less match no branch, so validation passes; for example, 302 throws
        // RedirectResponseException and 503 throws ServerResponseException.
        when (code) {
            in 300..399 -> throw RedirectResponseException(response, "[$code] ${response.request.j().a()}")
            in 400..499 -> return@validateResponse // 4xx statuses are not turned into exceptions here
            in 500..599 -> throw ServerResponseException(response, "[$code] ${response.request.j().a()}")
            in 600..Int.MAX_VALUE -> throw ResponseException(response, "[$code] ${response.request.j().a()}")
        }
    }

    // Map thrown exceptions to NetworkException
    handleResponseExceptionWithRequest { cause, _ ->
        when (cause) {
            is ServerResponseException -> {
                throw NetworkException(cause.b)
            }
            is SocketTimeoutException, is HttpRequestTimeoutException -> {
                // Socket timeouts and whole-request timeouts both map to the same TIMEOUT kind,
                // and the original exception goes along as the cause.
                throw NetworkException(ErrorKind.TIMEOUT, cause)
            }
            is UnknownHostException -> {
                throw NetworkException(ErrorKind.NETWORK, cause)
            }
            else -> {
                AppLogger.debug("[HTTP] about to throw up", null)
                // The RedirectResponseException and the plain ResponseException thrown by
                // validateResponse reach this branch, so they propagate as they are rather than as
                // NetworkException.
                throw cause
            }
        }
    }
}

internal val ignorePlan: (PLYPlan) -> Unit = {}
