/*
 * Checks that the user REST client renews a refused access token once and replays the request, and
 * that a failed renewal ends the session. setUp writes two JSON files, starts ContentServer and
 * installs one FakeAuthenticator both as AuthSession.authenticator and inside the client's
 * AuthInterceptor. It then builds CoreModule and seeds the session with the tokens "stale" and
 * "refresh-1". FakeAuthenticator records each refresh token it is asked to renew and counts
 * disconnections. Its refuse flag turns renewal into a failure. tearDown stops the server and
 * clears preference storage.
 */
package core

import android.app.Application
import app.connection.ConnectionException
import appcontext.AppContextHolder
import auth.AuthRepository
import auth.AuthResponse
import auth.AuthTokens
import com.midezo.kmm.auth.Auth0Tokens
import com.midezo.kmm.auth.Authenticator
import com.midezo.kmm.data.ResultDTO
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import kit.AuthInterceptor
import kit.AuthSession
import kit.UserResponseParser
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import requests.RequestPolicy
import testing.clearPreferenceStorage

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ContentServer
    /**
     * JUnit builds a new test instance per test, so renewed, refuse and disconnections start empty
     * in each test.
     */
    private val authenticator = FakeAuthenticator()

    @Before
    fun setUp() {
        // Only "fresh" is listed. The tests expect a request carrying the seeded "stale" token to
        // be refused and one carrying "fresh" to pass.
        folder.newFile("auth.json").writeText("""{"accessTokens": ["fresh"]}""")
        // The profile answer; the first test reads data.firstname from it.
        folder.newFile("profile.json").writeText("""{"data": {"firstname": "Ana"}}""")
        server = ContentServer(folder.root).start()
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        AuthSession.authenticator = authenticator
        val configs = LinkedHashMap<String, RestClient.Config>()
        configs["MideZoKit.REST_USER"] = RestClient.Config("http://${server.host}", RestClient.Config.Builder().apply {
            responseParser = UserResponseParser()
            policy = RequestPolicy.Standard
            // With an interceptor set, a refused request goes to the authenticator for renewal
            // before it is retried.
            authInterceptor = AuthInterceptor(authenticator)
        })
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(Json { ignoreUnknownKeys = true }, configs))
        // The session manager comes from CoreModule, so the tokens can only be seeded after the
        // instance is set; runBlocking is needed because the setters suspend.
        runBlocking {
            CoreModule.getInstance().sessionManager.setAccessToken("stale")
            CoreModule.getInstance().sessionManager.setRefreshToken("refresh-1")
        }
    }

    @After
    fun tearDown() {
        server.stop()
        clearPreferenceStorage()
    }

    /**
     * Blocking GET of "profile" through the registered client; returns the parsed answer or
     * throws.
     */
    private fun profile() = runBlocking {
        CoreModule.getInstance().getRestClient("MideZoKit.REST_USER").get<ResultDTO.DataResultDTO<JsonObject>>("profile")
    }

    @Test
    fun aRefusedTokenIsRefreshedAndTheRequestReplayed() {
        // Trace: "stale" is refused, renewToken("refresh-1") returns ("fresh", "refresh-2"), the
        // tokens are stored and the replay succeeds. So the server sees two GETs.
        val answer = profile()
        assertEquals("Ana", answer!!.data!!["firstname"]!!.jsonPrimitive.content)
        assertEquals(listOf("refresh-1"), authenticator.renewed)
        assertEquals(listOf("GET profile", "GET profile"), server.requests)
        val session = CoreModule.getInstance().sessionManager
        assertEquals("fresh", session.getAccessToken())
        assertEquals("refresh-2", session.getRefreshToken())
    }

    @Test
    fun aFailedRefreshClearsTheSessionAndDisconnects() {
        // Renewal now fails. The request is expected to fail, onDisconnected to run once and both
        // stored tokens to be cleared.
        authenticator.refuse = true
        assertTrue(runCatching { profile() }.isFailure)
        assertEquals(1, authenticator.disconnections)
        assertNull(CoreModule.getInstance().sessionManager.getAccessToken())
        assertNull(CoreModule.getInstance().sessionManager.getRefreshToken())
    }

    /**
     * Also used by FloatingAudioPlayerTest. Only renewToken and onDisconnected do anything. Every
     * other member throws UnsupportedOperationException, so any test path that reaches them fails
     * loudly.
     */
    class FakeAuthenticator : AuthRepository {
        val renewed = mutableListOf<String>()
        var refuse = false
        var disconnections = 0

        override suspend fun renewToken(refreshToken: String): Result<Auth0Tokens> {
            renewed += refreshToken
            // The renewal answer is a fixed token triple. The success test checks the access and
            // refresh tokens from it in the session.
            return if (refuse) Result.failure(IllegalStateException("refused")) else Result.success(AuthTokens("fresh", "refresh-2", "id"))
        }

        override fun onDisconnected() {
            disconnections++
        }

        override suspend fun login(email: String, password: String): Result<Auth0Tokens> = throw UnsupportedOperationException()
        override suspend fun loginSocial(token: String, social: Authenticator.Social): Result<Auth0Tokens> = throw UnsupportedOperationException()
        override suspend fun logout(refreshToken: String): Throwable? = throw UnsupportedOperationException()
        override suspend fun register(email: String, password: String): Result<Auth0Tokens> = throw UnsupportedOperationException()
        override suspend fun resetPassword(email: String): Throwable? = throw UnsupportedOperationException()
        override suspend fun loginSocial(accessCode: String, method: AuthRepository.LoginMethod): AuthResponse = throw UnsupportedOperationException()
        override fun loginWithPassword(username: String, password: String): AuthResponse = throw UnsupportedOperationException()
        override fun loginWithOtp(phone: String, opt: String): AuthResponse = throw UnsupportedOperationException()
        override fun startPasswordless(phone: String): ConnectionException? = throw UnsupportedOperationException()
        override fun startPasswordReset(email: String): ConnectionException? = throw UnsupportedOperationException()
    }
}
