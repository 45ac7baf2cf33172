/*
 * Forwards app lifecycle signals to the Compass tracking SDK. initTracker initializes the shared
 * CompassTracking singleton, and every other callback fetches that instance through getInstance to
 * push consent, user type or page views, so initTracker has to run first. Login, purchase and
 * logout map to the Logged, Paid and Anonymous user types.
 */
package fr.torrolix.midezo.clone.core.tracking

import android.app.Application
import com.midezo.kmm.logic.tracking.TrackingEntity
import com.midezo.kmm.logic.user.ProfileEntity
import com.midezo.kmm.tracking.Tracker
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.tracker.CompassTracking
import fr.torrolix.midezo.clone.core.consent.ConsentUtils
import fr.torrolix.midezo.clone.core.consent.ConsentVendor

class GalrerelTracker : CloneTracker() {
    override val tracker: Tracker = Tracker.GALREREL
    override val displayEventName: String by lazy {
        tracker.name.apply {
            lowercase()
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
        }
    }

    override fun initTracker(application: Application) {
        val context = application.applicationContext

        CompassTracking.initialize(context, "5035")
    }

    /**
     * Consent is read again from ConsentUtils on each change rather than cached, so the SDK
     * receives the current stored choice for this vendor every time.
     */
    override fun onConsentChanged() {
        CompassTracking.getInstance()
            .setUserConsent(ConsentUtils.hasConsentFor(ConsentVendor.GALREREL))
    }

    override fun onUserLoggedIn(profile: ProfileEntity) {
        CompassTracking.getInstance()
            .setUserType(UserType.Logged)
    }

    override fun onUserPurchaseSuccess() {
        CompassTracking.getInstance()
            .setUserType(UserType.Paid)
    }

    override fun onUserLoggedOut() {
        CompassTracking.getInstance()
            .setUserType(UserType.Anonymous)
    }

    override fun trackEvent(name: String, data: TrackingEntity?) {
        // Prefer the canonical URL supplied in the Galrerel data, fall back to the event name
        val canonicalUrl = data?.galrerel?.get("canonicalUrl") ?: name
        // Every event is reported as a page view. For example, trackEvent("home", null) reports
        // "home", while data whose galrerel map holds a canonicalUrl reports that URL instead.
        CompassTracking.getInstance().trackNewPage(canonicalUrl)
    }

    override fun deinitTracker() {
    }
}
