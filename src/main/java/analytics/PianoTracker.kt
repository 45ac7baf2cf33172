package analytics

import app.callbacks.DeferredTaskRunnable
import app.startup.MainApplication
import app.tracking.TrackerType
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.user.ProfileEntity
import entities.emptyTrackingEntity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.model.User
import java.util.Collections
import java.util.concurrent.TimeUnit
import logging.Logger
import Mc.a_2
import Mc.p_2
import Mc.r_2
import Pc.b_2
import Pc.d_2
import Pc.e_2
import Pc.h_2
import Pc.i_2
import Pc.j_2
import Pc.k_2

/**
 * Registered under the name "Piano" and the PIANO tracker type.
 */
class PianoTracker : Tracker() {
    override val trackerName: String by lazy {
        "Piano"
    }

    override val trackerType: TrackerType
        get() = TrackerType.PIANO

    /**
     * Set only by initialize; any call before it throws UninitializedPropertyAccessException.
     */
    lateinit var pianoAnalytics: p_2

    override fun initialize(application: MainApplication) {
        // These values are passed to the SDK unchanged.
        val siteEntity = Mc.L(592875, "event")
        val paap = a_2(
            siteEntity,
            e_2.m,
            j_2.UUID,
            d_2.REQUIRED,
            k_2.FIXED,
            7,
            395,
            395,
            395,
            30,
            true,
            false,
            false
        )
        val dependencies = Mc.q.a
        // Create the SDK singleton once, guarded by its companion lock
        if (Mc.i_2.s == null) {
            synchronized(Mc.i_2.r) {
                if (Mc.i_2.s == null) {
                    val provider = Mc.i_2(application.applicationContext, paap, dependencies)
                    // This replaces the process-wide default uncaught exception handler with one
                    // from the new instance.
                    Thread.setDefaultUncaughtExceptionHandler(provider.e)
                    Mc.i_2.s = provider
                }
            }
        }
        // This keeps pianoAnalytics from being left unset if the shared instance is still null
        // here.
        if (Mc.i_2.s == null) {
            throw IllegalStateException("Piano Analytics SDK is not initialized! Make sure that you initialize it")
        }
        pianoAnalytics = Mc.i_2.s!!.q
    }

    override fun trackEvent(name: String, info: TrackingEntity?) {
        // A null info is tracked as an empty entity, so the event is still sent with no
        // properties.
        val trackingInfo = info ?: emptyTrackingEntity()
        val trackingData = trackingInfo.data ?: emptyMap()
        val hits = ArrayList<h_2>()
        trackingData.forEach { entry ->
            val key = entry.key
            val value = entry.value
            // A key that fails validation is logged with the event name and dropped; the remaining
            // keys are still sent.
            try {
                i_2.a(key)
                hits.add(h_2(key, value))
            } catch (e: Exception) {
                Logger.d("Piano: Failed to track", TrackingException(PianoTracker::class.java.name, name, info, e))
            }
        }

        val analytics = pianoAnalytics
        // Properties are sent in the same order as the entries of the data map.
        val properties = LinkedHashSet<h_2>()
        properties.addAll(hits)
        // The name is checked only after the properties are built, so a blank name still logs any
        // bad keys before it throws.
        if (name.isBlank()) {
            throw IllegalStateException("Event name should be filled")
        }
        val event = b_2(name, Collections.unmodifiableSet(properties))
        // The event is handed to the SDK's executor with a one-second delay
        analytics.g.schedule(DeferredTaskRunnable(3, analytics, arrayOf(event)), 1L, TimeUnit.SECONDS)
    }

    override fun updateConsent() {
        val analytics = pianoAnalytics
        // Until Didomi is ready, consent is assumed and the m privacy mode applies.
        val hasConsent = if (!Didomi.getInstance().isReady) {
            true
        } else {
            Didomi.getInstance().userStatus.vendors.globalConsent.enabled.contains("c:at-internet")
        }
        val privacyModes = analytics.e
        if (hasConsent) {
            val consentMode = e_2.m
            Logger.i("[${"PIANO"}]:  Consent for ATINTERNET set privacy mode to $consentMode")
            privacyModes.c(consentMode)
        } else {
            val consentMode = e_2.o
            Logger.i("[${"PIANO"}]:  No consent for ATINTERNET set privacy mode to $consentMode")
            privacyModes.c(consentMode)
            // A name that fails validation is logged and left out, so the list can be shorter than
            // the names given.
            val nonSensitiveItems = listOf(
                "page_url",
                "paywall_type",
                "context",
                "site_level2",
                "page_chapter1",
                "page_chapter2",
                "page_chapter3",
                "page",
                "user_category",
                "user_id",
                "product_category1",
                "product_category2",
                "product_category3",
                "product_category4",
                "product_category5",
                "product_category6",
                "transaction_id",
                "payment_mode",
                "product_id",
                "transaction_status",
                "exempt",
                "customMode"
            ).mapNotNull { itemName ->
                try {
                    i_2.a(itemName)
                    itemName
                } catch (exception: Throwable) {
                    Logger.debug("[${"PIANO"}]:  Error while creating property name for $itemName")
                    null
                }
                    ?.let { i_2(it) }
            }
            val eventsFilter = listOf(
                "cart.*",
                "product.*",
                "transaction.*",
                "offsite_confirmation.*",
                "payment_mode.*",
                "funnel.*",
                "paywall.*",
                "page.*",
                "click.*",
                "selfpromotion.*"
            )
            // This changes the shared e_2.o mode on each call without consent. If it has no "*"
            // entry, no items are added.
            e_2.o.g["*"]?.addAll(nonSensitiveItems)
            e_2.o.c.addAll(eventsFilter)
        }
    }

    override fun onProfileUpdated(profile: ProfileEntity) {
        val analytics = pianoAnalytics
        val user = User(profile.id, null, false)
        val userStorage = analytics.f
        // f is cleared even when the user is not stored.
        userStorage.f = false
        // The user is kept in memory, as JSON, and in preferences only when user.c is true.
        if (user.c) {
            userStorage.e = user
            val userJson = userStorage.c.toJson(user)
            userStorage.d = userJson
            val preferences = userStorage.b
            preferences.p.b(preferences, r_2.r[12], userJson)
            preferences.a(System.currentTimeMillis())
        }
    }
}
