package kit

import auth.AuthRepository
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders

/**
 * Puts the stored access token on a request of a REST client, as its bearer Authorization header
 * (replacing any earlier one, so a replayed request carries the refreshed token).
 */
class AuthInterceptor(private val authenticator: AuthRepository) : (HttpRequestBuilder, String) -> Unit {
    override fun invoke(request: HttpRequestBuilder, accessToken: String) {
        request.headers[HttpHeaders.Authorization] = "Bearer $accessToken"
    }
}
