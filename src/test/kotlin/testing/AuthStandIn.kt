package testing

import authserver.AuthServer
import java.io.File

/**
 * Starts the sign-in stand-in on [folder]'s accounts and points the app's sign-in host setting at
 * it, trusting its certificate; [stopAuthServer] undoes both.
 */
fun startAuthServer(folder: File = File("stubs/content-example")): AuthServer = AuthServer(folder).start().also {
    it.trust()
    System.setProperty("midezo.auth.host", it.host)
}

fun stopAuthServer(server: AuthServer) {
    server.stop()
    listOf("midezo.auth.host", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType")
        .forEach(System::clearProperty)
}

/** The sign-in stand-in for a test class's tests (a class rule), on the example's accounts. */
class AuthServerRule : org.junit.rules.ExternalResource() {
    lateinit var server: AuthServer

    override fun before() {
        server = startAuthServer()
    }

    override fun after() = stopAuthServer(server)
}
