/*
 * Writes profile data through ProfileDataSource and reads each change back from the server:
 * favorite articles, newsletter preferences and the profile's first name. The data source uses the
 * user client, registered under MideZoKit.REST_USER with UserResponseParser. The steps depend on
 * one another, because each read sees what the writes before it left on the server.
 */
package core

import android.app.Application
import appcontext.AppContextHolder
import com.midezo.kmm.data.profile.NewsletterEditParam
import com.midezo.kmm.data.profile.ProfileDataSource
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import kit.AuthSession
import kit.UserResponseParser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** What the profile data source writes to the stand-in server comes back on the next read. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileWriteTest {
    private lateinit var server: ContentServer
    private lateinit var profile: ProfileDataSource

    @Before
    fun setUp() {
        server = ContentServer(File("stubs/content-example")).start()
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        val configs = LinkedHashMap<String, RestClient.Config>()
        // Only the user client is registered, so this test needs no content client.
        configs["MideZoKit.REST_USER"] = RestClient.Config("http://${server.host}", RestClient.Config.Builder().apply { responseParser = UserResponseParser() })
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, configs))
        profile = ProfileDataSource(CoreModule.getInstance().getRestClient("MideZoKit.REST_USER"))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun favoritesNewslettersAndProfileEditsAreKept() = runBlocking {
        profile.addArticleToFavorites("a2")
        // The server already lists a1, so adding a2 gives both.
        assertEquals(setOf("a1", "a2"), profile.getFavoriteArticleIds().data)
        profile.removeArticleFromFavorites("a1")
        assertEquals(setOf("a2"), profile.getFavoriteArticleIds().data)

        profile.editNewsletterPreferences(listOf(NewsletterEditParam("sport", true)))
        // Elements and keys may be null, hence the safe calls; the sport preference must now be
        // enabled.
        assertEquals(true, profile.getNewsletterPreferences().data!!.single { it?.key == "sport" }!!.enabled)

        // Only the first name is passed.
        profile.editProfile(firstname = "Alex")
        val edited = profile.getProfile().data!!
        assertEquals("Alex", edited.firstname)
        // The last name the server already held stays unchanged.
        assertEquals("Martin", edited.lastname)
    }
}
