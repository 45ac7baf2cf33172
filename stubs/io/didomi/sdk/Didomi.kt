// Stand-in for the consent SDK (not served by any registry): only the members this app calls.
package io.didomi.sdk

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.exceptions.DidomiNotReadyException

class DidomiInitializeParameters(
    val apiKey: String,
    val localConfigurationPath: String?,
    val remoteConfigurationUrl: String?,
    val providerId: String?,
    val disableRemoteConfig: Boolean,
    val languageCode: String?,
    val noticeId: String?,
)

/** The user's choices: ids of the enabled purposes and vendors. */
class UserStatus(purposeIds: Set<String>, vendorIds: Set<String>) {
    class Ids(val enabled: Set<String>)
    class Purposes(val global: Ids)
    class Vendors(val globalConsent: Ids)

    val purposes = Purposes(Ids(purposeIds))
    val vendors = Vendors(Ids(vendorIds))
}

class Didomi private constructor() {
    private val readyCallbacks = mutableListOf<() -> Unit>()
    private val listeners = mutableListOf<EventListener>()
    private var choiceMade = false
    var parameters: DidomiInitializeParameters? = null
        private set
    val isReady: Boolean get() = parameters != null
    /** A notice is up once the UI is set up while the user has made no choice yet. */
    var isNoticeVisible = false
        private set
    private var status = UserStatus(emptySet(), emptySet())
    val userStatus: UserStatus get() = if (isReady) status else throw DidomiNotReadyException()

    /** Ready once its configuration is loaded: on the main thread's next turn, after the caller's start. */
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        Handler(Looper.getMainLooper()).post {
            this.parameters = parameters
            readyCallbacks.toList().also { readyCallbacks.clear() }.forEach { it() }
        }
    }

    /** Runs the callback now when ready, else once initialize has run. */
    fun onReady(callback: () -> Unit) {
        if (isReady) callback() else readyCallbacks += callback
    }

    fun addEventListener(listener: EventListener) {
        if (listener !in listeners) listeners += listener
    }

    fun removeEventListener(listener: EventListener) {
        listeners -= listener
    }

    fun setupUI(activity: Activity) {
        if (isReady && !choiceMade) isNoticeVisible = true
    }

    fun showPreferences(activity: Activity) {
        setupUI(activity)
    }

    fun getCurrentUserStatus(): UserStatus = userStatus

    /** Records the user's choice, closes the notice and tells every listener. */
    fun setUserStatus(enabledPurposes: Set<String>, enabledVendors: Set<String>) {
        status = UserStatus(enabledPurposes, enabledVendors)
        choiceMade = true
        isNoticeVisible = false
        val event = ConsentChangedEvent()
        listeners.toList().forEach { it.consentChanged(event) }
    }

    companion object {
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
