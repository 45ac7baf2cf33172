/*
 * Bridges the app's tracking callbacks to the Piano Analytics SDK. initTracker builds the
 * configuration and stores the PianoAnalytics handle in a lateinit field that the consent, user
 * and event callbacks all read, so calling any of them before initTracker throws. onConsentChanged
 * switches between opt-in and exempt privacy modes, and login and logout set or clear the current
 * user. trackEvent turns the entity's piano map into properties and sends one event per call.
 */
package fr.torrolix.midezo.clone.core.tracking

import android.app.Application
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.tracking.emptytracking
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.tracking.Tracker
import fr.torrolix.midezo.clone.core.consent.ConsentUtils
import fr.torrolix.midezo.clone.core.consent.ConsentVendor
import fr.priralin.kmm.core.log.SharedLogger
import io.piano.android.analytics.Configuration
import io.piano.android.analytics.PianoAnalytics
import io.piano.android.analytics.model.Event
import io.piano.android.analytics.model.PrivacyMode
import io.piano.android.analytics.model.Property
import io.piano.android.analytics.model.PropertyName
import io.piano.android.analytics.model.User

class PianoTracker : CloneTracker() {
    override val tracker: Tracker
        get() = Tracker.PIANO
    override val displayEventName: String by lazy {
        Tracker.PIANO.name.apply {
            lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        }
    }

    lateinit var pianoAnalytics: PianoAnalytics

    override fun initTracker(application: Application) {
        val configuration =
            Configuration.Builder()
                .collectDomain("nvdtxsx.pa-cd.com")
                .site(592875)
                .sendEventWhenOptOut(false)
                .build()
        pianoAnalytics = PianoAnalytics.init(application, configuration)
    }

    override fun onConsentChanged() {
        val privacyModesStorage = pianoAnalytics.privacyModesStorage
        // With consent the SDK runs in OPTIN mode. Without it, it falls back to EXEMPT, which
        // passes only the property keys and event names listed below.
        if (ConsentUtils.hasConsentFor(ConsentVendor.ATINTERNET)) {
            SharedLogger.info("[PIANO]:  Consent for ATINTERNET set privacy mode to ${PrivacyMode.OPTIN}")
            privacyModesStorage.currentMode = PrivacyMode.OPTIN
        } else {
            SharedLogger.info("[PIANO]:  No consent for ATINTERNET set privacy mode to ${PrivacyMode.EXEMPT}")
            privacyModesStorage.currentMode = PrivacyMode.EXEMPT
            // Properties still allowed in exempt mode; invalid names are skipped
            val propertyNames =
                arrayListOf(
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
                    "customMode",
                ).mapNotNull { key ->
                    try {
                        // Catches Throwable rather than only Exception, so any construction
                        // failure is logged at debug level and turned into null.
                        PropertyName(key)
                    } catch (e: Throwable) {
                        SharedLogger.debug("[PIANO]:  Error while creating property name for $key")
                        null
                    }
                }
            // Event-name patterns with a .* suffix that are added to the exempt allow-list.
            val eventTypes =
                arrayListOf(
                    "cart.*",
                    "product.*",
                    "transaction.*",
                    "offsite_confirmation.*",
                    "payment_mode.*",
                    "funnel.*",
                    "paywall.*",
                    "page.*",
                    "click.*",
                    "selfpromotion.*",
                )
            // These lists belong to the shared PrivacyMode.EXEMPT value rather than to this
            // instance, and they are appended to on each call that takes this branch. If no "*"
            // entry exists, the safe call adds no property keys.
            PrivacyMode.EXEMPT.allowedPropertyKeys["*"]?.addAll(propertyNames)
            PrivacyMode.EXEMPT.allowedEventNames.addAll(eventTypes)
        }
    }

    override fun onUserLoggedIn(profile: ProfileEntity) {
        // Identifies the user by profile id and passes null and false as the other arguments.
        pianoAnalytics.userStorage.currentUser = User(profile.id, null, false)
    }

    override fun onUserPurchaseSuccess() {
    }

    override fun onUserLoggedOut() {
        // Setting the current user to null removes the stored user.
        pianoAnalytics.userStorage.currentUser = null
    }

    override fun trackEvent(
        name: String,
        data: TrackingEntity?,
    ) {
        // Null data and a null piano map both become an empty map, so the event is still sent with
        // no properties.
        val pianoData = (data ?: emptytracking()).piano ?: emptyMap()
        val properties =
            pianoData.mapNotNull { (key, value) ->
                try {
                    // A key that PropertyName rejects is logged as a TrackingException with the
                    // class name, event name and data, then dropped. For example, a map with one
                    // invalid key and one valid key sends the event with a single property.
                    Property(PropertyName(key), value)
                } catch (e: Exception) {
                    SharedLogger.warn(
                        msg = "Piano: Failed to track",
                        throwable = TrackingException(PianoTracker::class.java.name, name, data, e),
                    )
                    null
                }
            }

        pianoAnalytics.sendEvents(
            Event.Builder(name)
                .properties(properties)
                .build(),
        )
    }

    override fun deinitTracker() {
    }
}
