/*
 * Sends app tracking events to Piano Analytics and keeps its privacy mode and current user in step
 * with consent and profile changes. initialize must run first, because it builds the SDK client
 * stored in pianoAnalytics, and trackEvent, updateConsent and onProfileUpdated all read that
 * client. trackEvent turns the piano map of a TrackingEntity into event properties, and
 * trackArticleView reuses it for a fixed page-display event. updateConsent reads Didomi's consent
 * state and switches between OPTIN and EXEMPT, widening the shared EXEMPT allow-lists when consent
 * is missing.
 */
package analytics

import app.logging.AppLogger
import app.startup.MainApplication
import app.tracking.TrackerType
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.user.ProfileEntity
import io.didomi.sdk.Didomi
import io.piano.android.analytics.Configuration
import io.piano.android.analytics.PianoAnalytics
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.PrivacyMode
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.PropertyName
import io.piano.android.analytics.model.User
import tracking.defaultTrackingEntity

class PianoTracker : Tracker() {
    /**
     * Computed once on first read, and the value is always "Piano".
     */
    override val trackerName: String by lazy {
        "Piano"
    }

    override val trackerType: TrackerType
        get() = TrackerType.PIANO

    /**
     * Only initialize sets this; reading it before then throws
     * UninitializedPropertyAccessException, so every method below depends on initialize having
     * run.
     */
    lateinit var pianoAnalytics: PianoAnalytics

    override fun initialize(application: MainApplication) {
        // Collect domain and site id are fixed here, and sendEventWhenOptOut(false) tells the SDK
        // not to send events while in opt-out mode.
        val configuration = Configuration.Builder()
            .collectDomain("nvdtxsx.pa-cd.com")
            .site(592875)
            .sendEventWhenOptOut(false)
            .build()
        // Calling initialize again replaces the stored client with the result of a new init.
        pianoAnalytics = PianoAnalytics.init(application.applicationContext, configuration)
    }

    override fun trackEvent(name: String, info: TrackingEntity?) {
        // A null info falls back to defaultTrackingEntity() and a null piano map to an empty one,
        // so an event with no data still goes out, with no properties.
        val trackingInfo = info ?: defaultTrackingEntity()
        val trackingData = trackingInfo.piano ?: emptyMap()
        val hits = ArrayList<Property>()
        trackingData.forEach { entry ->
            val key = entry.key
            val value = entry.value
            // An entry whose PropertyName or Property construction throws is logged and skipped
            // while the rest still go out; a map of three entries with one rejected key gives two
            // properties. The logged TrackingException carries the original info, which may be
            // null, not the fallback.
            try {
                hits.add(Property(PropertyName(key), value))
            } catch (e: Exception) {
                AppLogger.d("Piano: Failed to track", TrackingException(PianoTracker::class.java.name, name, info, e))
            }
        }

        val analytics = pianoAnalytics
        // LinkedHashSet keeps the map's order and drops any property equal to one already added.
        val properties = LinkedHashSet<Property>()
        properties.addAll(hits)
        // The name is checked only after the map is converted, so a blank name still runs that
        // loop and its logging before the throw; the exception reaches the caller, and inside
        // TrackerManager it stops the trackers after this one.
        if (name.isBlank()) {
            throw IllegalStateException("Event name should be filled")
        }
        analytics.sendEvents(Event.Builder(name).properties(properties).build())
    }

    /** The article page: its page view, with the article's tracking data. */
    override fun trackArticleView(articleDetails: ArticleDetailsEntity, userCategory: TrackingEntity?, source: OpeningSource) {
        // Only userCategory's piano map becomes properties; articleDetails and source are not
        // read, and a null userCategory sends the default entity's data.
        trackEvent("page.display", userCategory)
    }

    override fun updateConsent() {
        val analytics = pianoAnalytics
        // Until Didomi is ready, consent is assumed and the OPTIN privacy mode applies.
        val hasConsent = if (!Didomi.getInstance().isReady) {
            true
        } else {
            // Once Didomi is ready, consent means "c:at-internet" is among the globally enabled
            // vendors; every other state leads to EXEMPT.
            Didomi.getInstance().userStatus.vendors.globalConsent.enabled.contains("c:at-internet")
        }
        val privacyModes = analytics.privacyModesStorage
        if (hasConsent) {
            val consentMode = PrivacyMode.OPTIN
            AppLogger.info("[PIANO]:  Consent for ATINTERNET set privacy mode to $consentMode")
            // Switching to OPTIN leaves entries added earlier to the EXEMPT allow-lists in place.
            privacyModes.currentMode = consentMode
        } else {
            val consentMode = PrivacyMode.EXEMPT
            AppLogger.info("[PIANO]:  No consent for ATINTERNET set privacy mode to $consentMode")
            // The mode is set before the allow-lists below are widened.
            privacyModes.currentMode = consentMode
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
                    // mapNotNull drops any name whose PropertyName construction throws, after a
                    // debug log, so only accepted names reach the allow-list.
                    PropertyName(itemName)
                } catch (exception: Throwable) {
                    AppLogger.debug("[PIANO]:  Error while creating property name for $itemName")
                    null
                }
            }
            // Each entry is an event name prefix followed by ".*".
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
            // This changes the shared EXEMPT mode on each call without consent. If it has no "*"
            // entry, no items are added.
            PrivacyMode.EXEMPT.allowedPropertyKeys["*"]?.addAll(nonSensitiveItems)
            // Every call without consent adds these same names again.
            PrivacyMode.EXEMPT.allowedEventNames.addAll(eventsFilter)
        }
    }

    override fun onProfileUpdated(profile: ProfileEntity) {
        val analytics = pianoAnalytics
        // Only the profile id is filled; the second and third arguments are null and false.
        val user = User(profile.id, null, false)
        // The user stays attached to later events.
        analytics.userStorage.currentUser = user
    }
}
