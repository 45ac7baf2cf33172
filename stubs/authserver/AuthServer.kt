// Stand-in for the sign-in service (the auth library's authentication API), which is not rebuilt:
// a small local HTTPS server (JDK's com.sun.net.httpserver) that answers the calls the app's
// AuthenticatorImpl makes through the library, from the accounts of "<folder>/accounts.json":
// {"accounts": [{"id": ..., "email": ..., "password": ...}], "accessTokenSeconds": 86400}.
//
//  - POST oauth/token, grant "password" or ".../password-realm" (username, password): new tokens
//    for the account; an unknown e-mail or a wrong password answers 403 invalid_grant
//    "Wrong email or password.", as the service does.
//  - POST oauth/token, grant "refresh_token": new tokens for a refresh token it issued (the same
//    refresh token again), else 403 invalid_grant "Unknown or invalid refresh token.".
//  - any other grant (social token exchange, passwordless, MFA) and GET authorize (browser
//    sign-in): 503 temporarily_unavailable.
//  - POST dbconnections/signup (email, password): adds the account in memory; a known e-mail
//    answers 400 invalid_signup.
//  - POST dbconnections/change_password (email): 200; the address is kept in [resetRequests].
//  - POST oauth/revoke (token): the refresh token is forgotten.
// The access and id tokens are unsigned JWTs ({"sub", "email", "exp"}); the refresh token is random.
// The library only speaks HTTPS: at start the server makes itself a key pair and a certificate
// for 127.0.0.1 with the JDK's keytool; [trust] makes that certificate the JVM's trust store.
package authserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLContextSpi
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLServerSocketFactory
import javax.net.ssl.SSLSessionContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

class AuthServer(folder: File, port: Int = 0) {
    private class Account(val id: String, val email: String, val password: String)

    private val settings = File(folder, "accounts.json").takeIf { it.isFile }
        ?.let { Json.parseToJsonElement(it.readText()).jsonObject } ?: JsonObject(emptyMap())
    private val accounts = ConcurrentHashMap<String, Account>().apply {
        settings["accounts"]?.jsonArray?.map { it.jsonObject }?.forEach {
            val email = it.string("email")!!
            put(email.lowercase(), Account(it.string("id") ?: email, email, it.string("password")!!))
        }
    }
    private val accessTokenSeconds = settings.string("accessTokenSeconds")?.toLong() ?: 86400L
    private val refreshTokens = ConcurrentHashMap<String, Account>()
    private val password = UUID.randomUUID().toString()
    private val keyStore = Files.createTempDirectory("authserver").resolve("auth.p12").toFile()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests answered so far, as "METHOD path" (with the grant type for oauth/token). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The e-mails a password reset was asked for. */
    val resetRequests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The value for the app's sign-in host setting (midezo.auth.host). */
    val host: String get() = "127.0.0.1:${server.address.port}"

    init {
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(
            keytool, "-genkeypair", "-alias", "auth", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
            "-storetype", "PKCS12", "-keystore", keyStore.path, "-storepass", password, "-keypass", password,
        ).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        keyStore.deleteOnExit()
        keyStore.parentFile.deleteOnExit()
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keys, password.toCharArray()) }.keyManagers
        server.httpsConfigurator = HttpsConfigurator(ProviderTls(keyManagers))
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): AuthServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Makes this server's certificate the JVM's trust store, so that the library's client accepts it. */
    fun trust() {
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", password)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val body = exchange.requestBody.readBytes().decodeToString()
        val input = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull() ?: JsonObject(emptyMap())
        val grant = input.string("grant_type")
        requests += "${exchange.requestMethod} $path" + (grant?.let { " $it" } ?: "")
        when {
            path == "oauth/token" && (grant == "password" || grant == "http://auth0.com/oauth/grant-type/password-realm") -> {
                val account = accounts[input.string("username").orEmpty().lowercase()]
                if (account == null || account.password != input.string("password")) {
                    send(exchange, 403, error("invalid_grant", "Wrong email or password."))
                } else {
                    send(exchange, 200, tokens(account, UUID.randomUUID().toString()))
                }
            }
            path == "oauth/token" && grant == "refresh_token" -> {
                val refreshToken = input.string("refresh_token").orEmpty()
                val account = refreshTokens[refreshToken]
                if (account == null) send(exchange, 403, error("invalid_grant", "Unknown or invalid refresh token."))
                else send(exchange, 200, tokens(account, refreshToken))
            }
            path == "dbconnections/signup" -> {
                val email = input.string("email").orEmpty()
                val account = Account(UUID.randomUUID().toString(), email, input.string("password").orEmpty())
                if (email.isBlank() || accounts.putIfAbsent(email.lowercase(), account) != null) {
                    send(exchange, 400, buildJsonObject { put("code", "invalid_signup"); put("description", "Invalid sign up") })
                } else {
                    send(exchange, 200, buildJsonObject { put("_id", account.id); put("email", email); put("email_verified", false) })
                }
            }
            path == "dbconnections/change_password" -> {
                resetRequests += input.string("email").orEmpty()
                send(exchange, 200, null)
            }
            path == "oauth/revoke" -> {
                refreshTokens.remove(input.string("token"))
                send(exchange, 200, null)
            }
            else -> send(exchange, 503, error("temporarily_unavailable", "This sign-in is unavailable."))
        }
    }

    private fun tokens(account: Account, refreshToken: String): JsonObject {
        refreshTokens[refreshToken] = account
        val claims = buildJsonObject {
            put("sub", account.id)
            put("email", account.email)
            put("exp", System.currentTimeMillis() / 1000 + accessTokenSeconds)
            put("jti", UUID.randomUUID().toString())
        }
        return buildJsonObject {
            put("access_token", jwt(claims))
            put("id_token", jwt(claims))
            put("refresh_token", refreshToken)
            put("token_type", "Bearer")
            put("expires_in", accessTokenSeconds)
            put("scope", "openid profile email offline_access")
        }
    }

    private fun jwt(claims: JsonObject): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return listOf("""{"alg":"none","typ":"JWT"}""", claims.toString())
            .joinToString(".") { encoder.encodeToString(it.toByteArray()) } + "."
    }

    private fun error(code: String, description: String) =
        buildJsonObject { put("error", code); put("error_description", description) }

    private fun send(exchange: HttpExchange, status: Int, document: JsonObject?) {
        val bytes = document?.toString()?.toByteArray() ?: ByteArray(0)
        if (document != null) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun JsonObject.string(key: String) = (this[key] as? JsonPrimitive)?.content

    /**
     * TLS from the first security provider that offers it when a connection comes: a host (such as
     * Robolectric) may put its own provider first after the server started, and the JDK's TLS does
     * not run on another provider's algorithms.
     */
    private class ProviderTls(keyManagers: Array<KeyManager>) : SSLContext(Spi(keyManagers), null, "TLS") {
        private class Spi(private val keyManagers: Array<KeyManager>) : SSLContextSpi() {
            private val contexts = ConcurrentHashMap<Provider, SSLContext>()
            private val current: SSLContext
                get() = Security.getProviders("SSLContext.TLS").first().let { provider ->
                    contexts.getOrPut(provider) { SSLContext.getInstance("TLS", provider).apply { init(keyManagers, null, null) } }
                }

            override fun engineInit(km: Array<KeyManager>?, tm: Array<TrustManager>?, random: SecureRandom?) = Unit
            override fun engineGetSocketFactory(): SSLSocketFactory = current.socketFactory
            override fun engineGetServerSocketFactory(): SSLServerSocketFactory = current.serverSocketFactory
            override fun engineCreateSSLEngine(): SSLEngine = current.createSSLEngine()
            override fun engineCreateSSLEngine(host: String?, port: Int): SSLEngine = current.createSSLEngine(host, port)
            override fun engineGetServerSessionContext(): SSLSessionContext = current.serverSessionContext
            override fun engineGetClientSessionContext(): SSLSessionContext = current.clientSessionContext
        }
    }

    companion object {
        /** Starts the server: `AuthServer <folder> [port]` (port 8443 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = File(args.getOrNull(0) ?: error("Usage: AuthServer <folder> [port]"))
            val server = AuthServer(folder, args.getOrNull(1)?.toInt() ?: 8443).start()
            println("Sign-in stand-in on https://${server.host}/ with the accounts of $folder")
        }
    }
}
