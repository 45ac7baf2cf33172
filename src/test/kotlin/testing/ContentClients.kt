package testing

import appcontext.AppContextHolder
import contentserver.ContentServer
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.rest.client.RestClient
import io.ktor.http.URLBuilder
import kit.AppFlavor
import kit.AuthSession
import kit.ContentResponseParser
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * For a test that runs without the application's start: points the content host setting at
 * [server] and installs CoreModule with the clients [ids], each on the content API's address and
 * parser, as MainApplication builds them.
 */
fun installContentClients(server: ContentServer, vararg ids: String = arrayOf("MideZoKit.REST_CONTENT")) {
    System.setProperty("midezo.content.host", server.host)
    AppContextHolder.app = RuntimeEnvironment.getApplication()
    AuthSession.siteConfig = AppFlavor.LA_PROVENCE.siteConfig
    val url = URLBuilder().apply { host = AuthSession.currentSite().hosts[AuthSession.currentEnvironment()]!!.host }.buildString()
    val configs = LinkedHashMap<String, RestClient.Config>()
    ids.forEach { configs[it] = RestClient.Config(url, RestClient.Config.Builder().apply { responseParser = ContentResponseParser() }) }
    CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(AuthSession.json, configs))
}

/** Signs the example reader (u1) in, as a stored session with an access token. */
fun signIn() = kotlinx.coroutines.runBlocking {
    CoreModule.getInstance().sessionManager.setAccessToken("token")
    CoreModule.getInstance().sessionManager.setUserId("u1")
}

/** Starts the stand-in content server on [folder] and points the app's content and user hosts at it. */
fun startContentServer(folder: File = File("stubs/content-example")): ContentServer =
    ContentServer(folder).start().also {
        System.setProperty("midezo.content.host", it.host)
        System.setProperty("midezo.user.host", it.host)
    }

/**
 * A test class's stand-in content server, as a class rule: started on [folder] (made when the
 * class starts) with the app's content and user hosts pointing at it, then stopped and the host
 * settings cleared once the class's tests have run.
 */
class ContentServerRule(private val folder: () -> File = { File("stubs/content-example") }) : org.junit.rules.ExternalResource() {
    private lateinit var server: ContentServer

    val host: String get() = server.host

    /** The requests the server has answered, as "METHOD path". */
    val requests: MutableList<String> get() = server.requests

    override fun before() {
        server = startContentServer(folder())
    }

    override fun after() {
        server.stop()
        listOf("midezo.content.host", "midezo.user.host").forEach(System::clearProperty)
    }

    /** Runs [block] with the hosts on an empty server, where every request fails, then back on this one. */
    fun withEmptyServer(block: (ContentServer) -> Unit) {
        val empty = startContentServer(kotlin.io.path.createTempDirectory().toFile())
        try {
            block(empty)
        } finally {
            empty.stop()
            listOf("midezo.content.host", "midezo.user.host").forEach { System.setProperty(it, host) }
        }
    }
}
