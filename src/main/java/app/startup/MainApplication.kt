/*
 * Sets up process-wide singletons once, in a fixed order, when the application starts: the consent
 * SDK, the auth session, the named REST client configs handed to CoreModule, ad providers and
 * trackers, the Fenteno SDK, a process lifecycle observer, and last the audio engine, caches and
 * shared player view model. Later steps rely on earlier ones; for example, the REST configs read
 * the site and environment that AuthSession was given just before. Foreground and background
 * changes only set flags in shared preferences, and onTerminate drops the weak activity
 * references. The nested classes pass audio module callbacks on to TrackerManager and to standard
 * output.
 */
package app.startup

import advertising.AdManager
import advertising.AdProvider
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import appcontext.AppContextHolder
import iaudio.IAudio
import app.logging.AppLogger
import app.audio.tracker.AudioEventType
import app.audio.tracker.AudioTrackerEvent
import audiotracking.AudioTrackerListener
import app.auth.AuthenticatorImpl
import app.car.media.CarMediaSource
import fr.torrolix.midezo.clone.core.consent.ConsentChangedListener
import fr.priralin.kmm.core.CoreModule
import core.JsonSettings
import iaudio.player.AudioCache
import fr.torrolix.midezo.clone.iaudio.ui.SharedPlayerViewModel
import io.ktor.http.URLBuilder
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore
import jsonformat.JsonFactory
import kit.AppFlavor
import kit.AuthInterceptor
import kit.AuthSession
import kit.ContentResponseParser
import kit.LogoraAuthResponseParser
import kit.UserResponseParser
import fr.priralin.kmm.core.log.SharedLogger
import fr.torrolix.midezo.clone.core.log.LoggerDelegate
import mediacache.MediaCache
import app.di.ComponentProvider
import providers.InstanceProvider
import fenteno.PresentationResultHandler
import fenteno.InitResultLogger
import fr.torrolix.midezo.clone.core.inapp.FentenoEventListener
import fenteno.ViewModelFactoryProvider
import refs.ActivityRegistry
import requests.RequestPolicy
import fr.priralin.kmm.core.rest.client.RestClient
import setup.CacheFolderProvider
import setup.ConsentUpdater
import analytics.Tracker
import analytics.TrackerManager
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

abstract class MainApplication : Application() {
    @JvmField
    var activityRef: WeakReference<BaseActivity?>? = null
    /**
     * Each lazy runs its factory at most once, on the first read of value; adProviders and
     * trackers are first read in onCreate, while consentSdks is not read anywhere in this file.
     */
    internal val consentSdks: Lazy<Any?> = lazy(SdkListFactory(this))
    private val adProviders: Lazy<Any?> = lazy(OutbrainInitializer(this))
    private val trackers: Lazy<Any?> = lazy(ComponentProvider(1))

    /**
     * Final, so subclasses cannot override this setup sequence.
     */
    final override fun onCreate() {
        super.onCreate()

        // Stored before any other setup step, so AppContextHolder.app is already set when every
        // later step runs.
        AppContextHolder.app = this

        // One ConsentUpdater is shared by the ready callback and the change listener, so consent
        // is pushed once on readiness and again on every later change.
        val consentUpdater = ConsentUpdater(this, 2)
        val instance = Didomi.getInstance()
        // If initialize throws, the ready callback and listener are never registered; the failure
        // is only logged and startup continues.
        try {
            instance.initialize(
                this,
                DidomiInitializeParameters(
                    "YOUR_DIDOMI_API_KEY",
                    null,
                    null,
                    null,
                    false,
                    null,
                    "YOUR_DIDOMI_NOTICE_ID"
                )
            )
            instance.onReady { consentUpdater.invoke() }
            instance.addEventListener(ConsentChangedListener(consentUpdater))
        } catch (ex: Exception) {
            Log.e("Didomi", "", ex)
        }

        // The site, environment and authenticator are set before the currentSite() and
        // currentEnvironment() calls below, and the same authenticator also backs the shared
        // interceptor.
        val authenticator = AuthenticatorImpl(this)
        AuthSession.siteConfig = AppFlavor.LA_PROVENCE.siteConfig
        AuthSession.environment = AuthSession.Environment.PROD
        AuthSession.authenticator = authenticator
        SharedLogger.delegate = LoggerDelegate
        // One interceptor instance is shared by the first three client configs; the last config
        // gets none.
        val authInterceptor = AuthInterceptor(authenticator)

        JsonFactory.create(JsonSettings(0))

        // Insertion-ordered map from client key to config, passed whole to CoreModule once all
        // four entries are added.
        val apiClientMap = LinkedHashMap<String, RestClient.Config>()
        val json = AuthSession.json

        // Content API: requires a host for the current environment, token header is optional
        val contentUrlBuilder = URLBuilder()
        // A missing host for the current environment stops startup; for example, with PROD set
        // above and no PROD entry in hosts, onCreate throws IllegalStateException here.
        val contentHost = AuthSession.currentSite().hosts[AuthSession.currentEnvironment()]
            ?: throw IllegalStateException("No content host defined for " + AuthSession.currentEnvironment())
        contentUrlBuilder.host = contentHost.host
        val contentUrl = contentUrlBuilder.buildString()
        val contentBuilder = RestClient.Config.Builder()
        contentBuilder.responseParser = ContentResponseParser()
        // The Standard policy is applied to the content and user clients only; the last two
        // builders set no policy.
        val requestPolicy = RequestPolicy.Standard
        contentBuilder.policy = requestPolicy
        contentBuilder.authInterceptor = authInterceptor
        // Reads the same hosts entry that was required above, but only its authToken is optional;
        // when present, it is added as an X-AUTH-TOKEN header on top of the builder's existing
        // headers.
        val authToken = AuthSession.currentSite().hosts[AuthSession.currentEnvironment()]?.authToken
        if (authToken != null) {
            contentBuilder.headers = contentBuilder.headers + ("X-AUTH-TOKEN" to authToken)
        }
        apiClientMap["MideZoKit.REST_CONTENT"] = RestClient.Config(contentUrl, contentBuilder)

        // This client and the next one both target userHost() and differ only in parser and
        // policy.
        val userUrlBuilder = URLBuilder()
        userUrlBuilder.host = AuthSession.currentSite().userHost()
        val userUrl = userUrlBuilder.buildString()
        val userBuilder = RestClient.Config.Builder()
        userBuilder.responseParser = UserResponseParser()
        userBuilder.policy = requestPolicy
        userBuilder.authInterceptor = authInterceptor
        apiClientMap["MideZoKit.REST_USER"] = RestClient.Config(userUrl, userBuilder)

        val logoraAuthUrlBuilder = URLBuilder()
        logoraAuthUrlBuilder.host = AuthSession.currentSite().userHost()
        val logoraAuthUrl = logoraAuthUrlBuilder.buildString()
        val logoraAuthBuilder = RestClient.Config.Builder()
        logoraAuthBuilder.responseParser = LogoraAuthResponseParser()
        logoraAuthBuilder.authInterceptor = authInterceptor
        apiClientMap["MideZoKit.LOGORA_AUTH"] = RestClient.Config(logoraAuthUrl, logoraAuthBuilder)

        val logoraUrlBuilder = URLBuilder()
        // A JVM system property can override the host; when it is unset, this client uses the same
        // host as the content client, and it has no parser, policy or interceptor.
        logoraUrlBuilder.host = System.getProperty("midezo.comments.host") ?: contentHost.host
        val logoraUrl = logoraUrlBuilder.buildString()
        val logoraBuilder = RestClient.Config.Builder()
        apiClientMap["MideZoKit.REST_LOGORA"] = RestClient.Config(logoraUrl, logoraBuilder)

        // Built only after all four configs are in the map, so every client key above is present
        // when CoreModule is created.
        CoreModule.instance = CoreModule(CoreModule.CoreModuleConfig(json, apiClientMap))

        // Reading the lazies here runs OutbrainInitializer and ComponentProvider(1) for the first
        // time; the unchecked casts assume their lists hold AdProvider and Tracker elements.
        AdManager.providers.addAll(adProviders.value as List<AdProvider>)
        TrackerManager.trackers.addAll(trackers.value as List<Tracker>)

        // Runs after the trackers were added to TrackerManager.trackers.
        TrackerManager.instance.initialize(this)

        // The SDK is built and started before its event listener and default presentation handler
        // are set.
        Fenteno.Builder(applicationContext)
            .apiKey("YOUR_FENTENO_API_KEY")
            .logLevel(LogLevel.ERROR)
            .readyToOpenDeeplink(true)
            .runningMode(PLYRunningMode.Full)
            .stores(listOf(GoogleStore()))
            .build()

        Fenteno.start(InitResultLogger())

        Fenteno.setEventListener(FentenoEventListener())

        // The lazy is created and read at once, so ViewModelFactoryProvider runs here; the cast
        // assumes it yields a ProfileViewModel, which then backs the default presentation result
        // handler.
        val profileViewModel = lazy(ViewModelFactoryProvider(this)).value as ProfileViewModel

        Fenteno.setDefaultPresentationResultHandler(PresentationResultHandler(profileViewModel))

        // Observing the process lifecycle means onForeground and onBackground fire when the app as
        // a whole enters or leaves the foreground, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ForegroundObserver(::onForeground, this, ::onBackground))

        val audioContext = applicationContext
        val carMediaSource = CarMediaSource()
        val urlOpener = UrlOpener()
        val logPrinter = LogPrinter()
        val trackerEventListener = TrackerEventListener()
        // IAudio may be created only once per process: an existing instance makes onCreate throw
        // instead of being replaced, while the caches below are kept if already present.
        if (IAudio.instance != null) {
            throw IllegalStateException("IAudio already initialized")
        }
        IAudio.instance = IAudio(logPrinter, trackerEventListener, carMediaSource, urlOpener)
        if (AudioCache.instance == null) {
            val logger = IAudio.logger()
            // The available memory is only logged; AudioCache is created from the context alone
            // and does not use this figure.
            val manager = audioContext.getSystemService(ActivityManager::class.java)!!
            val info = ActivityManager.MemoryInfo()
            manager.getMemoryInfo(info)
            logger.debug("File Cache - available space: " + (info.availMem * 1.0).toLong() + " bytes")
            AudioCache.instance = AudioCache(audioContext.applicationContext)
        }
        // The media cache starts with no entries; the cache folder lazy is read at once, and if
        // the folder neither exists nor can be created, startup fails with RuntimeException.
        if (MediaCache.instance == null) {
            val mediaCache = MediaCache()
            mediaCache.entries = emptyList()
            MediaCache.instance = mediaCache
            val cacheFolder: Lazy<File> = lazy(CacheFolderProvider(audioContext, 2))
            lazy(InstanceProvider(5))
            if (!cacheFolder.value.exists() && !cacheFolder.value.mkdirs()) {
                throw RuntimeException("Couldn't create folder for cache " + cacheFolder.value.absolutePath)
            }
        }
        if (SharedPlayerViewModel.instance == null) {
            SharedPlayerViewModel.instance = SharedPlayerViewModel(audioContext)
        }
    }

    private fun onForeground(context: Context) {
        // The flag is only ever set to true here, never reset.
        context.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("DID_GO_IN_FOREGROUND", true).apply()
    }

    /**
     * Like the foreground flag, this one is saved asynchronously by apply() and is never reset in
     * this class.
     */
    private fun onBackground(context: Context) {
        context.getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
            .edit().putBoolean("DID_GO_IN_BACKGROUND", true).apply()
    }


    /**
     * Clears each weak reference in ActivityRegistry before emptying the list, then drops
     * activityRef; Android calls onTerminate only in emulated process environments, not on
     * production devices.
     */
    final override fun onTerminate() {
        val references = ActivityRegistry.references
        for (reference in references) {
            reference.clear()
        }
        references.clear()

        activityRef?.clear()
        activityRef = null

        super.onTerminate()
    }

    /**
     * Maps each tracker event type to the matching TrackerManager call, passing its title, URL and
     * car-connection flag; every event is printed first.
     */
    class TrackerEventListener : AudioTrackerListener {
        override fun onTrackerEvent(event: AudioTrackerEvent) {
            println("[IAUDIOTRACKER] event $event")
            when (event.event) {
                AudioEventType.NEXT -> TrackerManager.instance.trackNext(event.title, event.url, event.isCarConnected)
                AudioEventType.PREVIOUS -> TrackerManager.instance.trackPrevious(event.title, event.url, event.isCarConnected)
                AudioEventType.PLAY -> TrackerManager.instance.trackPlay(event.title, event.url, event.isCarConnected)
                AudioEventType.PAUSE -> TrackerManager.instance.trackPause(event.title, event.url, event.isCarConnected)
            }
        }
    }

    /**
     * Both levels print with the same [IAUDIO] prefix, so debug and error lines cannot be told
     * apart in the output.
     */
    class LogPrinter : AppLogger {
        override fun debug(message: String) {
            println("[IAUDIO] $message")
        }

        override fun error(message: String) {
            println("[IAUDIO] $message")
        }
    }

    /**
     * Compile-time constant 0; nothing in this file reads it.
     */
    companion object {
        const val mode: Int = 0
    }
}
