/*
 * DI is an object whose functions build a fresh presenter graph on each call. Managers get the
 * cache, session and preference services from CoreModule, and data sources get a named REST
 * client. Nothing is memoised, since every property is a getter, so two presenters never share a
 * manager instance, and a manager function called inside another creates its own copy.
 */
package com.midezo.kmm.di

import com.midezo.kmm.presentation.article.ArticlePresenter
import com.midezo.kmm.data.article.ArticleDataSource
import com.midezo.kmm.data.city.CityDataSource
import com.midezo.kmm.data.comment.CommentAuthDataSource
import com.midezo.kmm.data.comment.CommentsDataSource
import com.midezo.kmm.logic.comment.CommentsManager
import com.midezo.kmm.presentation.comments.CommentsPresenter
import com.midezo.kmm.data.menu.MenuDataSource
import com.midezo.kmm.data.profile.ProfileDataSource
import com.midezo.kmm.data.push.PushTagDataSource
import com.midezo.kmm.data.topic.TopicDataSource
import com.midezo.kmm.presentation.user.UserPresenter
import com.midezo.kmm.presentation.topic.CityPresenter
import com.midezo.kmm.presentation.storage.StoragePresenter
import com.midezo.kmm.presentation.kiosk.KioskPresenter
import com.midezo.kmm.presentation.evdarix.EvdarixPresenter
import com.midezo.kmm.logic.kiosk.KioskManager
import com.midezo.kmm.data.kiosk.KioskDataSource
import com.midezo.kmm.presentation.story.StoryPresenter
import com.midezo.kmm.logic.story.StoryManager
import com.midezo.kmm.data.story.StoryDataSource
import com.midezo.kmm.logic.article.ArticleManager
import com.midezo.kmm.logic.city.CityManager
import com.midezo.kmm.logic.topic.TopicManager
import com.midezo.kmm.logic.user.ProfileManager
import com.midezo.kmm.presentation.user.ProfilePresenter
import com.midezo.kmm.logic.user.UserManager
import kit.AuthSession
import com.midezo.kmm.presentation.audio.AudioPresenter
import com.midezo.kmm.logic.audio.AudioManager
import com.midezo.kmm.data.audio.AudioRemoteDataSource
import com.midezo.kmm.logic.menu.MenuManager
import com.midezo.kmm.presentation.menu.MenuPresenter
import fr.priralin.kmm.core.CoreModule
import fr.priralin.kmm.core.storage.PreferenceStorage
import com.midezo.kmm.data.universe.UniverseDataSource
import com.midezo.kmm.logic.universe.UniverseManager
import com.midezo.kmm.presentation.universe.UniversePresenter
import com.midezo.kmm.presentation.topic.TopicPresenter
import core.JsonSettings
import jsonformat.JsonFactory

/**
 * Builds the presenters with their managers and data sources, on the cache and the REST clients
 * that the application registered in CoreModule (content client "MideZoKit.REST_CONTENT", user
 * client "MideZoKit.REST_USER").
 */
object DI {
    /**
     * A getter, so CoreModule.getInstance() runs on every access rather than once when DI loads.
     */
    private val core: CoreModule
        get() = CoreModule.getInstance()

    /**
     * Looked up again on each access; the content client feeds the article, city, kiosk, menu,
     * story, universe, audio and push-tag data sources.
     */
    private val contentClient
        get() = core.getRestClient("MideZoKit.REST_CONTENT")

    /**
     * The user client feeds ProfileDataSource and TopicDataSource.
     */
    private val userClient
        get() = core.getRestClient("MideZoKit.REST_USER")

    val preferenceStorage: PreferenceStorage
        get() = core.preferenceStorage

    /**
     * Builds five managers. Since provideUserManager throws IllegalStateException when AuthSession
     * has no authenticator, this presenter cannot be built before one is set.
     */
    fun provideUserPresenter(): UserPresenter =
        UserPresenter(provideUserManager(), provideProfileManager(), provideTopicManager(), provideArticleManager(), provideMenuManager())

    fun provideCityPresenter(): CityPresenter = CityPresenter(provideCityManager())

    fun provideStoragePresenter(): StoragePresenter = StoragePresenter(core.cacheManager)

    /**
     * Besides CityManager, StoryManager is the only manager built here that receives the
     * preference storage.
     */
    fun provideStoryPresenter(): StoryPresenter =
        StoryPresenter(StoryManager(core.cacheManager, core.preferenceStorage, StoryDataSource(contentClient)))

    fun provideKioskPresenter(): KioskPresenter = KioskPresenter(KioskManager(core.cacheManager, KioskDataSource(contentClient)))

    /**
     * Builds its own KioskManager, distinct from the one in provideKioskPresenter, and also passes
     * the public file manager. Being internal, it is visible only inside this module.
     */
    internal fun provideEvdarixPresenter(): EvdarixPresenter =
        EvdarixPresenter(core.publicFileManager, KioskManager(core.cacheManager, KioskDataSource(contentClient)))

    fun provideMenuManager(): MenuManager = MenuManager(core.cacheManager, MenuDataSource(contentClient))

    fun provideCityManager(): CityManager = CityManager(core.cacheManager, CityDataSource(contentClient), core.preferenceStorage)

    /**
     * Each TopicManager builds its own CityManager through provideCityManager, and it reads topics
     * and profiles through the user client.
     */
    fun provideTopicManager(): TopicManager =
        TopicManager(core.cacheManager, core.sessionManager, provideCityManager(), TopicDataSource(userClient), ProfileDataSource(userClient))

    /**
     * Profile data comes from the user client, while push tags go through the content client.
     */
    fun provideProfileManager(): ProfileManager =
        ProfileManager(core.cacheManager, core.sessionManager, ProfileDataSource(userClient), PushTagDataSource(contentClient))

    /**
     * ArticleManager reads articles from the content client and profiles from the user client.
     */
    fun provideArticleManager(): ArticleManager =
        ArticleManager(core.cacheManager, ArticleDataSource(contentClient), ProfileDataSource(userClient), core.sessionManager)

    /**
     * On the authenticator that the application set in [AuthSession]; Logora logs in through the
     * "MideZoKit.LOGORA_AUTH" client.
     */
    fun provideUserManager(): UserManager = UserManager(
        core.sessionManager,
        AuthSession.authenticator ?: throw IllegalStateException("No authenticator set in AuthSession"),
        CommentAuthDataSource(core.getRestClient("MideZoKit.LOGORA_AUTH")),
    )

    /**
     * Gets its own ArticleManager and ProfileManager, separate from those built for UserPresenter.
     */
    fun provideArticlePresenter(): ArticlePresenter = ArticlePresenter(provideArticleManager(), provideProfileManager())

    fun provideProfilePresenter(): ProfilePresenter = ProfilePresenter(provideProfileManager(), provideTopicManager())

    fun provideMenuPresenter(): MenuPresenter = MenuPresenter(provideMenuManager())

    fun provideTopicPresenter(): TopicPresenter = TopicPresenter(provideTopicManager())

    /** The universe blocks are read as JSON elements, then decoded with the application's JSON settings. */
    fun provideUniversePresenter(): UniversePresenter = UniversePresenter(
        UniverseManager(core.cacheManager, UniverseDataSource(contentClient, JsonFactory.create(JsonSettings(0)))),
        provideTopicManager(),
        provideProfileManager(),
    )

    /** The comment status is read through the "MideZoKit.REST_LOGORA" client. */
    fun provideAudioPresenter(): AudioPresenter =
        AudioPresenter(AudioManager(core.cacheManager, AudioRemoteDataSource(contentClient, AuthSession.json)))

    /**
     * CommentsDataSource uses the "MideZoKit.REST_LOGORA" client, which is fetched by name on each
     * call, like the other clients.
     */
    fun provideCommentsPresenter(): CommentsPresenter =
        CommentsPresenter(CommentsManager(core.cacheManager, CommentsDataSource(core.getRestClient("MideZoKit.REST_LOGORA"))))
}
