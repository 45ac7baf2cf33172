// Stand-in for the purchase SDK's entry point (not served by any registry): only the members this
// app calls. It holds no store catalog and takes no payment: every user is UNPAID unless a test
// stores a subscription in the SDK's storage (PLYUserSubscriptionsStorage) itself.
package io.fenteno.ext

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import io.fenteno.google.GoogleStore
import io.fenteno.managers.PLYLoadedPresentation
import io.fenteno.managers.PLYPresentationManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.models.PLYSubscriptionData
import io.fenteno.storage.userSubscriptions.PLYUserSubscriptionsStorage
import io.fenteno.views.presentation.PLYPresentationView
import io.fenteno.views.subscriptions.PLYSubscriptionsFragment

enum class LogLevel { DEBUG, INFO, WARN, ERROR }

enum class PLYRunningMode { TransactionOnly, Full }

enum class PLYProductViewResult { PURCHASED, CANCELLED, RESTORED }

enum class PLYPresentationDisplayMode { DEFAULT, FULLSCREEN, MODAL }

enum class PLYPresentationAction { CLOSE, LOGIN, NAVIGATE, PURCHASE, RESTORE, OPEN_PRESENTATION, OPEN_PLACEMENT, PROMO_CODE }

class PLYPresentationInfo(val presentationId: String?, val placementId: String?)

class PLYPresentationActionParameters(val url: Uri? = null, val plan: PLYPlan? = null, val presentation: String? = null, val placement: String? = null)

interface EventListener {
    fun onEvent(event: PLYEvent)
}

typealias PLYResultHandler = (PLYProductViewResult, PLYPlan?) -> Unit
typealias PLYPaywallActionsInterceptor = (PLYPresentationInfo?, PLYPresentationAction, PLYPresentationActionParameters, (Boolean) -> Unit) -> Unit

object Fenteno {
    class Builder(private val context: Context) {
        private var apiKey: String? = null
        private var logLevel = LogLevel.ERROR
        private var readyToOpenDeeplink = false
        private var runningMode = PLYRunningMode.Full
        private var stores: List<GoogleStore> = emptyList()

        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }
        fun logLevel(logLevel: LogLevel) = apply { this.logLevel = logLevel }
        fun readyToOpenDeeplink(ready: Boolean) = apply { readyToOpenDeeplink = ready }
        fun runningMode(mode: PLYRunningMode) = apply { runningMode = mode }
        fun stores(stores: List<GoogleStore>) = apply { this.stores = stores }

        fun build() {
            Fenteno.context = context.applicationContext
            Fenteno.apiKey = apiKey
            Fenteno.logLevel = logLevel
            Fenteno.readyToOpenDeeplink = readyToOpenDeeplink
            Fenteno.runningMode = runningMode
            Fenteno.stores = stores
        }
    }

    var context: Context? = null
        private set
    var apiKey: String? = null
        private set
    var logLevel = LogLevel.ERROR
    var runningMode = PLYRunningMode.Full
        private set
    var stores: List<GoogleStore> = emptyList()
        private set
    var started = false
        private set
    @set:JvmName("readyToOpenDeeplinkValue")
    var readyToOpenDeeplink = false
    /** Seconds allowed to each call to the SDK's backend. */
    var networkTimeOut = 30L
    var userId: String? = null
        private set
    var eventListener: EventListener? = null
        private set
    var defaultResultHandler: PLYResultHandler? = null
        private set
    var paywallActionsInterceptor: PLYPaywallActionsInterceptor? = null
        private set
    var userAttributeListener: UserAttributeListener? = null

    /** The store catalog: the stand-in store serves none. */
    val products = mutableListOf<PLYProduct>()

    fun setReadyToOpenDeeplink(ready: Boolean) {
        readyToOpenDeeplink = ready
    }

    /** Starts once the builder has set an API key; the listener hears whether it did. */
    fun start(onStarted: (Boolean, PLYError?) -> Unit) {
        started = !apiKey.isNullOrBlank()
        onStarted(started, if (started) null else PLYError.Unknown("No API key: call Fenteno.Builder(..).build() first"))
    }

    fun setEventListener(listener: EventListener?) {
        eventListener = listener
    }

    fun setDefaultPresentationResultHandler(handler: PLYResultHandler) {
        defaultResultHandler = handler
    }

    fun setPaywallActionsInterceptor(interceptor: PLYPaywallActionsInterceptor?) {
        paywallActionsInterceptor = interceptor
    }

    fun allProducts(): List<PLYProduct> = products.toList()

    private fun findPlan(vendorId: String): PLYPlan? =
        products.asSequence().flatMap { it.plans.asSequence() }.firstOrNull { it.vendorId == vendorId }

    suspend fun plan(vendorId: String): PLYPlan? = findPlan(vendorId)

    fun plan(vendorId: String, onSuccess: (PLYPlan?) -> Unit, onFailure: (PLYError?) -> Unit) {
        val plan = findPlan(vendorId)
        if (plan != null) onSuccess(plan) else onFailure(PLYError.StoreProductNotAvailable)
    }

    suspend fun userSubscriptions(): List<PLYSubscriptionData> = PLYUserSubscriptionsStorage.getActiveSubscriptions()

    /** Logs the user in; the callback says whether the subscriptions changed and need a refresh. */
    fun userLogin(userId: String, onRefreshRequired: (Boolean) -> Unit = {}) {
        val changed = this.userId != userId && PLYUserSubscriptionsStorage.getActiveSubscriptions().isNotEmpty()
        this.userId = userId
        onRefreshRequired(changed)
    }

    fun userLogout() {
        userId = null
        PLYUserSubscriptionsStorage.setActiveSubscriptions(emptyList())
    }

    /** A link is the SDK's when it names something to open (a host). */
    fun isDeeplinkHandled(uri: Uri?): Boolean = !uri?.host.isNullOrEmpty()

    /** The screen that lists the user's subscriptions. */
    fun subscriptionsFragment(): Fragment? = PLYSubscriptionsFragment()

    /** The paywall view; with no presentation served it never loads. */
    fun presentationView(context: Context, placementId: String?, properties: PLYPresentationProperties, resultHandler: PLYResultHandler?): View =
        context.presentationView(properties.copy(placementId = placementId ?: properties.placementId), PLYPresentationDisplayMode.DEFAULT, resultHandler)!!

    // The project's merged callback classes hand results on under these short names: each gives the
    // result to the listener that asked for it.
    @JvmStatic fun g(listener: ProductsListener, products: List<PLYProduct>): Any = listener.onSuccess(products)
    @JvmStatic fun h(listener: PlanListener, plan: PLYPlan?): Any = listener.onSuccess(plan)
    @JvmStatic fun l(listener: SubscriptionsListener, subscriptions: List<PLYSubscriptionData>): Any = listener.onSuccess(subscriptions)
    @JvmStatic fun d(listener: SubscriptionsListener, error: Throwable?): Any = listener.onFailure(error)

    fun Context.presentationView(
        properties: PLYPresentationProperties,
        displayMode: PLYPresentationDisplayMode = PLYPresentationDisplayMode.DEFAULT,
        resultHandler: PLYResultHandler? = null,
    ): PLYPresentationView? = PLYPresentationView(this, properties, displayMode, resultHandler ?: defaultResultHandler).also {
        PLYPresentationManager.propertiesLoaded = PLYLoadedPresentation(properties, it.resultHandler)
        properties.onLoaded?.invoke(it.isLoaded)
    }
}

interface UserAttributeListener {
    fun onUserAttributeSet(key: String, type: Any?, value: Any?, source: Any?)
    fun onUserAttributeRemoved(key: String, source: Any?)
}
