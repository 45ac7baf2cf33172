/*
 * Checks how the REST client turns error answers into exceptions. setUp writes two JSON bodies
 * into a temporary folder and serves that folder with ContentServer. It then installs a CoreModule
 * with one client config that parses through ContentResponseParser, and takes that client.
 * failure() runs a GET and hands back whatever it throws, so each test only casts the result and
 * compares codes. A wrong exception type fails the test as a ClassCastException.
 */
package core

import android.app.Application
import appcontext.AppContextHolder
import com.midezo.kmm.data.ResultDTO
import com.midezo.kmm.exception.KnownRestException
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import kit.ContentResponseParser
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestErrorTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: ContentServer
    private lateinit var client: RestClient

    @Before
    fun setUp() {
        // An error answer carrying an error_message; the test expects it to map to
        // ErrorCode.ACCESS_DENIED.
        folder.newFile("denied.json").writeText("""{"meta": {"status": "error", "error_message": "access_denied"}}""")
        // Status 500 with no error_message; expected to come back as an UnknownRestException of
        // type SERVER rather than a known code.
        folder.newFile("broken.json").writeText("""{"@status": 500, "meta": {"status": "error"}}""")
        server = ContentServer(folder.root).start()
        AppContextHolder.app = RuntimeEnvironment.getApplication()
        val configs = LinkedHashMap<String, RestClient.Config>()
        // The key must match the name passed to getRestClient below, or no client is found.
        configs["MideZoKit.REST_CONTENT"] = RestClient.Config("http://${server.host}", RestClient.Config.Builder().apply { responseParser = ContentResponseParser() })
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(Json { ignoreUnknownKeys = true }, configs))
        client = CoreModule.getInstance().getRestClient("MideZoKit.REST_CONTENT")
    }

    @After
    fun tearDown() = server.stop()

    private fun failure(path: String): Throwable = runBlocking {
        // fail() throws an AssertionError, which the Throwable catch also takes and returns. The
        // cast in the test then fails, so a request that succeeds still fails the test.
        try {
            client.get<ResultDTO.NoDataResultDTO>(path)
            fail("no error for $path")
            // Never reached. fail() is typed as returning Unit, so this throw makes the try branch
            // Nothing and the whole expression a Throwable.
            throw AssertionError()
        } catch (e: Throwable) {
            e
        }
    }

    @Test
    fun anErrorAnswerIsAKnownRestException() {
        val error = failure("denied") as KnownRestException
        assertEquals(KnownRestException.ErrorCode.ACCESS_DENIED, error.errorCode)
    }

    @Test
    fun aServerFailureOrAMissingPageIsAnUnknownRestException() {
        assertEquals(UnknownRestException.Type.SERVER, (failure("broken") as UnknownRestException).type)
        // No "nowhere" file exists in the folder, so the server's missing-page answer is expected
        // to map to SERVER as well.
        assertEquals(UnknownRestException.Type.SERVER, (failure("nowhere") as UnknownRestException).type)
    }
}
