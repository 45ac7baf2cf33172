/*
 * Holds the core services as lazy properties, each built by its factory on first read and then
 * cached, so creation order follows access order. Factories receive this module to reach its
 * config or other services. The private rest client map is read only through getRestClient and
 * refreshToken.
 */
package core.di

import app.rest.RestClient
import core.components.AnalyticsFactory
import core.components.ApiFactory
import core.components.CacheFactory
import core.components.SessionFactory
import core.migration.LoggerFactory
import core.migration.MigrationsFactory
import core.network.NetworkStateFactory
import core.preferences.PreferencesFactory
import core.rest.ClockFactory
import core.rest.JsonFactory
import core.rest.RestClientsFactory
import core.result.ApiResult
import core.services.DispatcherFactory
import core.services.PaywallFactory
import core.services.SubscriptionsFactory
import core.services.TopicsFactory
import core.token.TokenStoreFactory
import fr.priralin.kmm.core.cache.CacheManager
import kotlinx.serialization.json.Json

class CoreModule(val config: CoreModuleConfig) {

    companion object {
        /**
         * Not assigned in this class, so it stays null until set from outside.
         */
        var instance: CoreModule? = null
    }

    class CoreModuleConfig(
        val json: Json,
        val restClientConfigs: LinkedHashMap<String, RestClient.RestClientConfig>
    )

    /**
     * The default lazy mode is synchronized, so each factory runs once even under concurrent first
     * reads; a factory that throws is run again on the next read.
     */
    val tokenStore by lazy(TokenStoreFactory(this, 1))
    val networkState by lazy(NetworkStateFactory(this, 1))
    val preferences by lazy(PreferencesFactory(this, 2))
    /**
     * ServiceFactory and FileDirFactory return Any?, so these properties are Any? and need casts
     * where used.
     */
    val storage by lazy(ServiceFactory(0))
    val analytics by lazy(AnalyticsFactory(this, 2))
    val fileStorage by lazy(FileDirFactory(0))
    val cache by lazy(CacheFactory(this, 1))
    val session by lazy(SessionFactory(this, 2))
    val api by lazy(ApiFactory(this, 2))
    val topics by lazy(TopicsFactory(this, 1))
    val subscriptions by lazy(SubscriptionsFactory(this, 1))
    val paywall by lazy(PaywallFactory(this, 1))
    val migrations by lazy(MigrationsFactory(this, 1))
    val dispatcher by lazy(DispatcherFactory(1))
    val logger by lazy(LoggerFactory(this, 2))
    private val restClients by lazy(RestClientsFactory(this, 2))
    val clock by lazy(ClockFactory(this, 1))
    val json by lazy(JsonFactory(this, 1))

    /**
     * Reading cache triggers its creation; a non-CacheManager result throws ClassCastException.
     */
    fun getCacheManager(): CacheManager = cache as CacheManager

    /**
     * A missing name or a null entry throws a Throwable naming the client.
     */
    fun getRestClient(clientName: String): RestClient =
        (restClients as Map<*, *>)[clientName] as RestClient?
            ?: throw Throwable("Unknown restClient (id: $clientName)")

    /**
     * Runs [call] on the rest client registered under [clientId],
     * falling back to the first registered client when none matches.
     */
    suspend fun refreshToken(
        clientId: String?,
        endpoint: String,
        call: suspend RestClient.(endpoint: String) -> ApiResult
    ): ApiResult {
        // A null clientId also falls back; an empty map makes first() throw
        // NoSuchElementException.
        val client = (restClients as Map<*, *>)[clientId] as RestClient?
            ?: (restClients as Map<*, *>).values.first() as RestClient
        return call(client, endpoint)
    }
}
