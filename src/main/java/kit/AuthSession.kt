package kit

import auth.AuthRepository
import core.JsonSettings
import jsonformat.JsonFactory
import kotlinx.serialization.json.Json

/**
 * Process-wide session settings. MainApplication sets the site, the environment and the
 * authenticator before any REST client is built.
 */
object AuthSession {
    lateinit var siteConfig: SiteConfig
    var environment: Environment = Environment.PROD
    var authenticator: AuthRepository? = null

    val json: Json by lazy { JsonFactory.create(JsonSettings(0)) }

    fun currentSite(): SiteConfig = siteConfig

    fun currentEnvironment(): Environment = environment

    enum class Environment { PROD, PREPROD, DEV }
}
