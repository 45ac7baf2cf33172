/*
 * Holds one shared set of lazily built services: preference, cache and file storages, the session
 * manager, the cache manager with its cache strategies, and REST clients keyed by id. The instance
 * comes from ConfigurationBuilder.build(), which stores it in the companion, or from the public
 * constructor, after which the application sets it itself; getInstance() throws until then. Each
 * property is created on first access and pulls in what it depends on, so reading cacheManager
 * also creates cacheStorage, sessionManager and preferenceStorage. The storage factories get
 * Android app locations only when nothing was set earlier, so other locations must be set before
 * the first access.
 */
package fr.priralin.kmm.core

import fr.priralin.kmm.core.auth.AuthTokens
import fr.priralin.kmm.core.auth.SessionManager
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.cache.strategy.AsyncOrCacheStrategy
import fr.priralin.kmm.core.cache.strategy.CacheOrAsyncStrategy
import fr.priralin.kmm.core.cache.strategy.CacheThenAsyncStrategy
import app.cache.strategy.JustAsyncStrategy
import app.cache.strategy.JustCacheStrategy
import app.cache.strategy.NoCacheStrategy
import appcontext.AppContextHolder
import fr.priralin.kmm.core.rest.HttpClientEngineFactory
import fr.priralin.kmm.core.rest.KHttpClient
import fr.priralin.kmm.core.rest.client.PublicRestClient
import fr.priralin.kmm.core.rest.client.RestClient
import fr.priralin.kmm.core.storage.CacheStorage
import fr.priralin.kmm.core.storage.PreferenceStorage
import fr.priralin.kmm.core.storage.file.AbstractFileManager
import fr.priralin.kmm.core.storage.file.DefaultFileStorage
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

class CoreModule private constructor(
    private val config: Configuration,
) {
    /**
     * Built by the application from the JSON settings and the REST client configs it registers,
     * in registration order.
     */
    constructor(config: CoreModuleConfig) : this(Configuration(false, config.json, LinkedHashMap(config.restClientConfigs)))

    /**
     * Its map keys are non-null, so a client with a null id can only be registered through
     * ConfigurationBuilder.
     */
    class CoreModuleConfig(val json: Json, val restClientConfigs: LinkedHashMap<String, RestClient.Config>)

    private val json: Json by lazy { config.json }

    val preferenceStorage: PreferenceStorage by lazy {
        // The storages are kept in the application's files unless set before first use.
        if (!PreferenceStorage.Factory.isSet()) {
            PreferenceStorage.Factory.sharedPreferences = AppContextHolder.app.getSharedPreferences("MideZoKit", 0)
        }
        PreferenceStorage.Factory.create(json)
    }
    val cacheStorage: CacheStorage by lazy {
        if (!CacheStorage.Factory.isSet()) {
            // mkdirs() creates the folder and any missing parents; its result is not checked.
            CacheStorage.Factory.storageDir = AppContextHolder.app.cacheDir.resolve("midezokit").apply { mkdirs() }
        }
        CacheStorage.Factory.create()
    }

    val sessionManager: SessionManager by lazy { SessionManager(preferenceStorage) }

    internal val defaultFileStorage: DefaultFileStorage by lazy {
        if (!DefaultFileStorage.Factory.isSet()) {
            // Unlike the cache storage, files go straight into filesDir with no subfolder.
            DefaultFileStorage.Factory.fileDir = AppContextHolder.app.filesDir
        }
        DefaultFileStorage.Factory.create()
    }

    val cacheManager: CacheManager by lazy { CacheManager(cacheStorage, json, sessionManager) }

    /**
     * All strategies share one cacheManager, so they read and write the same cache and session.
     */
    internal val justAsyncStrategy: JustAsyncStrategy by lazy { JustAsyncStrategy(cacheManager) }
    internal val justCacheStrategy: JustCacheStrategy by lazy { JustCacheStrategy(cacheManager) }
    internal val cacheOrAsyncStrategy: CacheOrAsyncStrategy by lazy { CacheOrAsyncStrategy(cacheManager) }
    internal val cacheThenAsyncStrategy: CacheThenAsyncStrategy by lazy { CacheThenAsyncStrategy(cacheManager) }
    internal val asyncOrCacheStrategy: AsyncOrCacheStrategy by lazy { AsyncOrCacheStrategy(cacheManager) }
    internal val noCacheStrategy: NoCacheStrategy by lazy { NoCacheStrategy(cacheManager) }

    private val serializers by lazy { SerializersModule { } }

    /**
     * Every client is built at the first lookup, each sharing json, sessionManager and the debug
     * flag; mapValues keeps registration order, which the fallback in refreshToken relies on.
     */
    private val restClients: Map<String?, RestClient> by lazy {
        config.restClientConfigs.mapValues { RestClient(it.value, json, sessionManager, config.debugMode) }
    }

    /**
     * A null id is a valid key when the builder registered addRestClient(null, ...).
     */
    fun getRestClient(restClientId: String?): RestClient = restClients[restClientId] ?: throw Throwable("Unknown restClient (id: $restClientId)")

    /**
     * Gets its own HTTP client from the engine factory, without any registered config or
     * sessionManager.
     */
    val publicRestClient: PublicRestClient by lazy { PublicRestClient(KHttpClient.client(HttpClientEngineFactory.create(), json, config.debugMode)) }

    val publicFileManager: AbstractFileManager.PublicFileManager by lazy { AbstractFileManager.PublicFileManager(publicRestClient, defaultFileStorage) }

    // Falls back to the first registered rest client when the id is unknown
    @PublishedApi
    internal suspend fun refreshToken(
        restClientId: String?,
        refreshToken: String,
        refreshTokenInvoker: suspend (RestClient?, String) -> AuthTokens,
    ): AuthTokens {
        // With no registered clients at all, the invoker receives null.
        val restClient = restClients[restClientId] ?: restClients.values.firstOrNull()
        return refreshTokenInvoker(restClient, refreshToken)
    }

    companion object {
        /**
         * Set by the application once its REST clients are registered (or by build()).
         */
        @JvmField
        var instance: CoreModule? = null

        /**
         * Throws until the instance is set.
         */
        fun getInstance(): CoreModule = instance ?: throw IllegalStateException("CoreModule must be initialized before usage")

        /**
         * Only build() calls this, and each call replaces any earlier instance.
         */
        private fun init(configuration: Configuration) {
            instance = CoreModule(configuration)
        }
    }

    class ConfigurationBuilder {
        private var debugMode = false
        /**
         * Defaults: unknown JSON keys are ignored, default values are written and null fields are
         * left out of the output.
         */
        private var json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            prettyPrint = true
            explicitNulls = false
        }
        /**
         * Adding an id a second time replaces its config but keeps its first position.
         */
        private val restClientConfigs = LinkedHashMap<String?, RestClient.Config>()

        fun withDebugMode(debugMode: Boolean) = apply {
            this.debugMode = debugMode
        }
        fun withJson(json: Json) = apply {
            this.json = json
        }

        /**
         * configHandler runs on a fresh builder, and its result becomes the config for this id.
         */
        fun addRestClient(id: String?, rootUrl: String, configHandler: RestClient.Config.Builder.() -> Unit) = apply {
            val builder = RestClient.Config.Builder()
                .also(configHandler)
            restClientConfigs[id] = RestClient.Config(rootUrl, builder)
        }

        fun build() {
            init(
                Configuration(
                    debugMode = debugMode,
                    json = json,
                    restClientConfigs = restClientConfigs,
                ),
            )
        }
    }

    internal class Configuration(
        val debugMode: Boolean,
        val json: Json,
        val restClientConfigs: LinkedHashMap<String?, RestClient.Config>,
    )
}
