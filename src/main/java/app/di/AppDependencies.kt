/*
 * Acts as a process-wide registry in which every entry is a Lazy wrapping a provider, whose kind
 * number picks what that provider builds. Nothing is built when the object loads. The first read
 * of value runs the provider once and caches the result, and Kotlin's default lazy is
 * synchronized, so concurrent readers get one instance. Providers get their own inputs by reading
 * other entries, so the graph is built on demand in the order reads happen. The typed accessors at
 * the end cast those cached values.
 */
package app.di

import app.rest.RestClient
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileManager
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.cache.CacheManager
import fr.priralin.kmm.core.storage.StorageManager

/**
 * Application-level dependency container.
 *
 * All properties are lazy-initialized on first access.
 */
object AppDependencies {
    /**
     * Entries are typed Any, so a provider result of the wrong type shows up only as a
     * ClassCastException where it is cast. If a provider throws, the value stays unset and the
     * next read runs the provider again.
     */
    @JvmField val appContext: Lazy<Any> = lazy(AudioProvider(0))
    @JvmField val remoteConfig: Lazy<Any> = lazy(ReaderProvider(0))
    @JvmField val cacheManager: Lazy<Any> = lazy(DependencyProvider(0))
    /**
     * Shared through getHttpClient by ContentApi (PlaylistModuleProvider kind 0) and
     * CityTopicClient (StoryModuleProvider kind 0).
     */
    @JvmField val httpClient: Lazy<Any> = lazy(RestProvider(0))
    @JvmField val preferencesStore: Lazy<Any> = lazy(RestUserProvider(0))
    @JvmField val sessionManager: Lazy<Any> = lazy(AuthProvider(0))
    @JvmField val navigationSource: Lazy<Any> = lazy(SettingsProvider(0))
    @JvmField val storage: Lazy<Any> = lazy(StorageProvider(0))
    @JvmField val tagRegistry: Lazy<Any> = lazy(ServiceProvider(0))
    @JvmField val authenticator: Lazy<Any> = lazy(AuthenticatorProvider(0))
    @JvmField val mediaStore: Lazy<Any> = lazy(ServiceProvider2(0))
    @JvmField val user: Lazy<Any> = lazy(UserDataProvider(0))
    @JvmField val consentManager: Lazy<Any> = lazy(ComponentProvider(0))
    @JvmField val notificationService: Lazy<Any> = lazy(FactoryProvider(0))
    @JvmField val menuState: Lazy<Any> = lazy(MiscProvider(0))
    /**
     * Built by ModuleProvider kind 0, so its value is a MenuManager over cacheManager and
     * menuState.
     */
    @JvmField val playerController: Lazy<Any> = lazy(ModuleProvider(0))
    @JvmField val downloadManager: Lazy<Any> = lazy(UtilityProvider(0))
    @JvmField val localeSource: Lazy<Any> = lazy(ButtonProvider(0))
    @JvmField val imageLoader: Lazy<Any> = lazy(StoryModuleProvider(0))
    @JvmField val analyticsTracker: Lazy<Any> = lazy(CityProvider())
    @JvmField val searchIndex: Lazy<Any> = lazy(PresenterProvider(0))
    @JvmField val subscriptionService: Lazy<Any> = lazy(SessionProvider(0))
    @JvmField val articleCache: Lazy<Any> = lazy(PlaylistModuleProvider(0))
    @JvmField val articleService: Lazy<Any> = lazy(ArticleModuleProvider(0))
    @JvmField val eventBus: Lazy<Any> = lazy(AudioProvider2(0))
    @JvmField val themeProvider: Lazy<Any> = lazy(AudioLogicProvider(0))
    @JvmField val settingsStore: Lazy<Any> = lazy(CacheProvider(0))
    @JvmField val logger: Lazy<Any> = lazy(MenuModuleProvider(0))
    @JvmField val deviceInfo: Lazy<Any> = lazy(KioskProvider(0))

    init {
        // Created but never stored.
        lazy(SpareProvider(0))
    }

    @JvmField val connectivityMonitor: Lazy<Any> = lazy(ImpressionProvider(0))
    @JvmField val storyRepository: Lazy<Any> = lazy(StoryProvider(0))
    @JvmField val pageLoader: Lazy<Any> = lazy(EditionProvider(0))
    @JvmField val sourceFactory: Lazy<Any> = lazy(CommentProvider(0))
    @JvmField val auxiliaryService: Lazy<Any> = lazy(AuxiliaryProvider(0))
    @JvmField val storyIndex: Lazy<Any> = lazy(UserProvider(0))
    @JvmField val supportService: Lazy<Any> = lazy(SupportProvider(0))

    // ── Convenience accessors ───────────────────────────────────────────
    @JvmStatic fun getCacheManager(): CacheManager = cacheManager.value as CacheManager
    @JvmStatic fun getHttpClient(): RestClient = httpClient.value as RestClient
    @JvmStatic fun getStorage(): StorageManager = storage.value as StorageManager
    @JvmStatic fun getRemoteConfig(): CoreModule = remoteConfig.value as CoreModule
    @JvmStatic fun getUser(): ProfileManager = user.value as ProfileManager
    @JvmStatic fun getArticleService(): ArticleManager = articleService.value as ArticleManager
    /**
     * Reads localeSource, so the TopicManager comes from ButtonProvider(0), not from an entry
     * named for topics.
     */
    @JvmStatic fun getTopic(): TopicManager = localeSource.value as TopicManager
}
