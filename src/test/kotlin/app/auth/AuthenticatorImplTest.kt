/*
 * Runs the user manager's sign-in, sign-up, password reset and sign-out against a content server
 * and an auth server, started once for the class on a temporary copy of the example content. The
 * copy gets an accounts file with one account and 30-second access tokens, and system properties
 * point the content and user hosts at the content server. Each test drives a flow, then checks the
 * requests the auth server recorded and the tokens the session manager holds.
 */
package app.auth

import authserver.AuthServer
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.di.DI
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.resetProcessSingletons
import testing.startAuthServer
import testing.stopAuthServer
import java.io.File
import java.nio.file.Files

/**
 * The app's account service against the sign-in stand-in, whose access tokens here last 30 s:
 * less than the minute the REST clients want left, so the session counts as expired.
 */
@RunWith(RobolectricTestRunner::class)
class AuthenticatorImplTest {
    companion object {
        private lateinit var server: ContentServer
        private lateinit var auth: AuthServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            // A temporary copy, so accounts.json can be written without changing the shared
            // example folder.
            val folder = Files.createTempDirectory("accounts").toFile()
            File("stubs/content-example").copyRecursively(folder)
            // writeText replaces any accounts.json the copy already holds.
            File(folder, "accounts.json").writeText(
                """{"accounts": [{"id": "u1", "email": "lecteur@example.org", "password": "Lecture-2024"}], "accessTokenSeconds": 30}"""
            )
            server = ContentServer(folder).start()
            // Both hosts go to the same server and are set before any test builds its REST
            // clients.
            System.setProperty("midezo.content.host", server.host)
            System.setProperty("midezo.user.host", server.host)
            // The auth server reads the accounts from the same folder.
            auth = startAuthServer(folder)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            server.stop()
            stopAuthServer(auth)
        }
    }

    @After
    fun tearDown() = resetProcessSingletons()

    @Test
    fun anExpiredSessionIsRenewedBeforeTheRequest() = runBlocking {
        // collect drains the login flow, so the sign-in has finished before the token is read.
        DI.provideUserManager().login("lecteur@example.org", "Lecture-2024").collect()
        val session = CoreModule.getInstance().sessionManager
        val first = session.getAccessToken()

        // With under a minute left on the 30-second token, this request first renews the session.
        val profile = CoreModule.getInstance().getRestClient("MideZoKit.REST_USER").get<ResultDTO.DataResultDTO<JsonObject>>("profile")

        assertEquals("Camille", profile!!.data!!["firstname"]!!.jsonPrimitive.content)
        // The recorded request is the method, the path and the grant type.
        assertTrue(auth.requests.contains("POST oauth/token refresh_token"))
        assertNotEquals(first, session.getAccessToken())
    }

    @Test
    fun signUpSignsTheNewAccountInAndAResetIsAskedForItsAddress() = runBlocking {
        val userManager = DI.provideUserManager()
        userManager.register("nouveau@example.org", "Nouveau-2024").collect()
        // Sign-up is followed by a password-realm token request, which is how the new account ends
        // up signed in.
        assertTrue(auth.requests.containsAll(listOf("POST dbconnections/signup", "POST oauth/token http://auth0.com/oauth/grant-type/password-realm")))
        assertTrue(CoreModule.getInstance().sessionManager.getAccessToken() != null)

        userManager.resetPassword("nouveau@example.org").collect()
        // resetRequests lists the addresses a reset was asked for.
        assertEquals(listOf("nouveau@example.org"), auth.resetRequests)
    }

    @Test
    fun signingOutRevokesAndClearsTheSession() = runBlocking {
        val userManager = DI.provideUserManager()
        userManager.login("lecteur@example.org", "Lecture-2024").collect()

        userManager.logout().collect()

        // Sign-out revokes on the server, then both the access and the refresh tokens are gone.
        assertTrue(auth.requests.contains("POST oauth/revoke"))
        assertNull(CoreModule.getInstance().sessionManager.getAccessToken())
        assertNull(CoreModule.getInstance().sessionManager.getRefreshToken())
    }
}
