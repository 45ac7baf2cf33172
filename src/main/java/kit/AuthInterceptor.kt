package kit

import auth.AuthRepository
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth

/**
 * Puts the stored access token on a request of a REST client, as a bearer Authorization header.
 */
class AuthInterceptor(private val authenticator: AuthRepository) : (HttpRequestBuilder, String) -> Unit {
    override fun invoke(request: HttpRequestBuilder, accessToken: String) {
        request.bearerAuth(accessToken)
    }
}
