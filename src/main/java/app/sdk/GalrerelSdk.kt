/*
 * Lazily builds and shares the SDK's storage, session tracking, HTTP client, tracker and events
 * objects for the whole process. appContext must be set before storage or the interceptor is first
 * used, or checkNotNull throws IllegalStateException. Storage, CompassTracker and ApiClient are
 * each created once and passed to createSdk, the tracker and the events, so all of them share the
 * same instances.
 */
package app.sdk

import android.annotation.SuppressLint
import android.content.Context
import app.network3.ApiClient
import app.session2.SessionViewModel
import app.session2.SessionViewModelFactory
import app.storage.CompassTracker
import app.storage.Storage
import core.Sdk
import dispatch.BackgroundDispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import tracking.Events
import tracking.Tracker

/**
 * Lint warns about a Context held in a static field, and that warning is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
object GalrerelSdk {
    internal var appContext : Context? = null
    private val api by lazy { createApiClient() }
    private val storage by lazy {
        Storage(checkNotNull(appContext), BackgroundDispatcher)
    }
    private val sessionStorage by lazy {
        CompassTracker(storage)
    }
    internal val tracker by lazy { createTracker() }
    internal val events by lazy { createEvents() }

    internal fun createSdk(): Sdk {
        return Sdk(storage, sessionStorage, api)
    }

    private fun createApiClient(): ApiClient {
        // Limits connections to HTTP/1.1 and sends every request through UserAgentInterceptor.
        val okHttpClient = OkHttpClient.Builder()
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(UserAgentInterceptor())
            .build()
        return ApiClient(okHttpClient)
    }

    private fun createTracker(): Tracker {
        return Tracker(
            SessionViewModel(
                api,
                sessionStorage,
                storage
            )
        )
    }

    private fun createEvents(): Events {
        // Events receives a view model factory, whereas Tracker receives a single
        // SessionViewModel.
        return Events(
            SessionViewModelFactory(
                api,
                sessionStorage,
                storage
            )
        )
    }
}
