package fr.torrolix.midezo.clone.ui.shared

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import com.batch.android.Batch
import fr.torrolix.midezo.clone.CloneApplication
import fr.torrolix.midezo.clone.core.ads.Ad
import fr.torrolix.midezo.clone.core.ads.AdsManager
import fr.torrolix.midezo.clone.core.consent.ConsentUtils
import fr.torrolix.midezo.clone.utils.ActivityUtils
import fr.priralin.kmm.core.log.SharedLogger
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import midezo.midezo.iaudio.ui.FloatingAudioPlayerFragment

/**
 * Base activity.
 *
 * This base class provides:
 * - mobile phones' screen orientation locking,
 * - Didomi's consent request on resume,
 * - interstitial ad display on resume.
 *
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Nullable so onDestroy can drop it; from then on ConsentUtils receives null and the update
     * callback skips listener removal.
     */
    private var consentListener: EventListener? = object : EventListener {
        override fun consentChanged(event: ConsentChangedEvent) {
            onDidomiConsentUpdate()
        }
    }

    /**
     * A flag to determine if the activity has already requested the user's consent to Didomi.
     */
    private var consentRequested: Boolean = false

    /**
     * A flag to determine if the activity should display the floating audio player.
     */
    open val showAudioPlayer: Boolean = true

    /**
     * A flag to determine if the activity should check proactively with Didomi if it needs to show a consent notice.
     */
    open val showDidomiIfNeeded = true

    /**
     * A flag to determine if the activity should display interstitial ads when it is resumed.
     */
    open val showInterstitialOnResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lock the activity orientation to portrait (on mobile phones only).
        ActivityUtils.lockPortraitOrientationOnMobile(this)

        if (showAudioPlayer && supportFragmentManager.findFragmentByTag("FloatingAudioPlayerFragment") == null) {
            // android.R.id.content holds the activity layout, so the player is added over every
            // subclass screen.
            val parent = findViewById<ContentFrameLayout>(android.R.id.content)
            val audioPlayer = FloatingAudioPlayerFragment()
            supportFragmentManager.beginTransaction()
                .add(parent.id, audioPlayer, "FloatingAudioPlayerFragment")
                .commit()
        }
    }

    override fun onDestroy() {
        consentListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (showDidomiIfNeeded) {
            showDidomiConsent()
        }

        if (showInterstitialOnResume) {
            showInterstitial(false)
        }

        (application as? CloneApplication)?.setActive(this)
    }

    override fun onPause() {
        super.onPause()
        (application as? CloneApplication)?.clear(this)
    }

    // Batch

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Batch.onNewIntent(this, intent)
    }

    // Didomi

    fun showDidomiConsent() {
        // Consent is requested at most once per activity instance; later resumes only rerun the
        // update callback.
        if (consentRequested) {
            onDidomiConsentUpdate()
        } else if (ConsentUtils.requestConsent(this, consentListener)) {
            consentRequested = true
        } else {
            // The update callback still runs when Didomi is unavailable, so overrides behave as if
            // consent were settled.
            SharedLogger.warn("[BaseActivity] Didomi not available")
            onDidomiConsentUpdate()
        }
    }

    /**
     * This is called whenever Didomi's consent is updated.
     *
     * By default, it removes the listener to avoid getting notified every time.
     * Override this method to change this behavior and do something else when the consent is updated.
     */
    open fun onDidomiConsentUpdate() {
        consentListener?.let { ConsentUtils.removeConsentListener(it) }
    }

    // Interstitial

    fun showInterstitial(ignoreDelay: Boolean) {
        // onResume passes false, so the AdsManager timing check applies; true skips that check
        // only.
        if (ignoreDelay || AdsManager.shouldShowInterstitial(this)) {
            // A null from any step (no ad, not an Interstitial, or a null result) counts as
            // closed, so the attempt is still recorded.
            if ((AdsManager.getAd(Ad.Format.INTERSTITIAL) as? Ad.Interstitial)?.attachTo(this)
                    ?.setOnStateChangeListener(
                        ::onInterstitialClosed,
                        null,
                        { onInterstitialClosed() },
                        { onInterstitialClosed() },
                        null,
                    )?.prepareAndShow() == null
            ) {
                // The ad could not be displayed
                onInterstitialClosed()
            }
        }
    }

    /**
     * Called for closed, failed and undisplayable ads alike; overrides should call super to keep
     * AdsManager informed.
     */
    open fun onInterstitialClosed() {
        AdsManager.didShowInterstitial(this)
    }
}
