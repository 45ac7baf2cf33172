/*
 * Shared base for the app's screens. It locks phones to portrait, attaches the floating audio
 * player fragment, runs the consent check and decides when an interstitial ad may be shown. On
 * resume, the consent check and then the interstitial check run before the activity stores itself
 * as the application's current activity. On pause it clears that reference only if it still points
 * at this activity. Interstitials are gated by ad consent, subscription, screen reader state, and
 * a background-then-foreground round trip recorded in shared preferences. A minimum gap since the
 * last display also applies, and onInterstitialClosed records that display.
 */
package ui.base

import advertising.AdManager
import advertising.AdView
import app.gam.ads.InterstitialAdLoader
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.accessibility.AccessibilityManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ContentFrameLayout
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.batch.android.Batch
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.ui.FloatingAudioPlayerFragment
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.launch.LaunchActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import java.lang.ref.WeakReference
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import app.logging.AppLogger
import app.startup.MainApplication
import app.ui3.AppViewModelFactories

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created lazily on the first interstitial check, through the app's factory, with the
     * application supplied under the Android view model key.
     */
    private val profileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Unregisters itself from the consent SDK as soon as consent changes. onDestroy drops the
     * reference, so later removal calls do nothing.
     */
    private var consentListener: EventListener? = object : EventListener() {
        override fun consentChanged(consentChangedEvent: ConsentChangedEvent) {
            removeConsentListener()
        }
    }

    /**
     * Set once the notice was seen visible; every later check then only unregisters the listener.
     */
    private var noticeShown = false

    /**
     * The launch screen never runs the consent check; other screens can opt out by overriding.
     */
    open fun requiresConsentCheck(): Boolean {
        return this !is LaunchActivity
    }

    /**
     * Check if an interstitial ad can be shown on the current page.
     */
    open fun canShowInterstitial(): Boolean {
        // The main screen never shows an interstitial from onResume.
        return this !is MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isTablet is a resource value, so tablets keep free rotation.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The tag lookup stops a second player fragment from being added when the activity is
        // recreated and the fragment manager has already restored the old one.
        if (hasAudioPlayerUi() && supportFragmentManager.findFragmentByTag(FloatingAudioPlayerFragment::class.java.simpleName) == null) {
            findViewById<ContentFrameLayout>(android.R.id.content)!!.let { root ->
                supportFragmentManager.commit {
                    add(root.id, FloatingAudioPlayerFragment(), FloatingAudioPlayerFragment::class.java.simpleName)
                }
            }
        }
    }

    /**
     * The launch screen has no player UI; other screens get the fragment unless they override
     * this.
     */
    open fun hasAudioPlayerUi(): Boolean {
        return this !is LaunchActivity
    }

    override fun onDestroy() {
        consentListener = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Batch.onNewIntent(this, intent)
    }

    /**
     * Final, so subclasses cannot skip the clearing. The identity check leaves the reference alone
     * when another activity has already stored itself.
     */
    final override fun onPause() {
        super.onPause()
        (application as? MainApplication)?.apply {
            if (activityRef?.get() == this@BaseActivity) {
                activityRef?.clear()
                activityRef = null
            }
        }
    }

    /**
     * Subclasses must call through. The activity is stored as current only after the consent and
     * ad checks have run.
     */
    @CallSuper
    override fun onResume() {
        super.onResume()
        if (requiresConsentCheck()) {
            checkConsent()
        }
        println("shouldShowInterstitial ${this.canShowInterstitial()}")
        if (this.canShowInterstitial()) {
            showInterstitialIfNeeded(false)
        }
        (application as? MainApplication)?.apply {
            activityRef = WeakReference(this@BaseActivity)
        }
    }

    /**
     * When the SDK is ready, this attaches its UI to this activity and registers the listener. The
     * listener is kept only if the notice is actually visible; in every other case it is removed
     * again. If the SDK is not ready, noticeShown stays false, so the whole check runs again on
     * the next resume.
     */
    fun checkConsent() {
        if (noticeShown) {
            removeConsentListener()
            return
        }
        val currentListener = consentListener
        val ready = Didomi.getInstance().isReady
        var shouldShowNotice = ready
        if (ready) {
            Didomi.getInstance().setupUI(this)
            currentListener?.let {
                Didomi.getInstance().addEventListener(it)
            }
            shouldShowNotice = Didomi.getInstance().isNoticeVisible
        }
        if (ready && shouldShowNotice) {
            noticeShown = true
        } else {
            AppLogger.d("[BaseActivity] Didomi not available", null)
            removeConsentListener()
        }
    }

    open fun removeConsentListener() {
        consentListener?.let {
            Didomi.getInstance().removeEventListener(it)
        }
    }

    /**
     * Gates run in order: ad consent with no active subscription, no spoken-feedback accessibility
     * service, then both round-trip flags set. After that, the flags are cleared whether or not an
     * ad follows. The timeout gap is checked only when isAppInForeground is false, which is what
     * onResume passes.
     */
    fun showInterstitialIfNeeded(isAppInForeground: Boolean) {
        val user = profileViewModel.user.value
        if (AdManager.hasConsent() && user?.hasActiveSubscription != true) {
            // An enabled spoken-feedback service, such as TalkBack, suppresses interstitials
            // entirely.
            val accessibilityManager = getSystemService("accessibility") as? AccessibilityManager
            val isTalkBackEnabled = accessibilityManager != null && accessibilityManager.isEnabled &&
                accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
            if (isTalkBackEnabled) {
                return
            }
            val didGoInBackground = getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).getBoolean("DID_GO_IN_BACKGROUND", false)
            val didGoInForeground = getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE).getBoolean("DID_GO_IN_FOREGROUND", false)
            // Both flags must be true; if either is missing, no ad is shown and the flags are left
            // as they are.
            if (!didGoInBackground || !didGoInForeground) {
                return
            }
            // reset the flags to false even if there is no ad or it is too early to show it
            getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("DID_GO_IN_BACKGROUND", false)
                .putBoolean("DID_GO_IN_FOREGROUND", false)
                .apply()

            if (!isAppInForeground) {
                val now: Instant = Clock.System.now()
                val lastDisplay = getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
                    .getLong("LAST_INTERSTITIAL_DISPLAY", -1L)
                // Gap check in ms: with the last display at 1,000,000, now at 1,500,000 and a
                // 600,000 timeout, 500,000 ≤ 600,000 blocks the ad. With no recorded display,
                // lastDisplay is -1, so the difference is about the whole epoch time.
                if (now.toEpochMilliseconds() - lastDisplay <= AdManager.cacheTimeout) {
                    getSharedPreferences("ADS_PREFERENCES", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("DID_GO_IN_BACKGROUND", false)
                        .putBoolean("DID_GO_IN_FOREGROUND", false)
                        .apply()
                    return
                }
            }
        } else {
            return
        }

        // Any result that is not an interstitial loader goes to the else branch.
        val loader = AdManager
            .load(AdView.AdType.INTERSTITIAL)
            .let { it as? InterstitialAdLoader }

        if (loader != null) {
            // Both close hooks point at onInterstitialClosed, so the display time and flags are
            // written when the ad ends.
            val adViewLoader: InterstitialAdLoader = loader
                .attach(this)
                .also { interstitialLoader ->
                    interstitialLoader.adLoader = this::onInterstitialClosed
                    interstitialLoader.callbacks = { onInterstitialClosed() }
                }
            val adRequest = AdRequest.Builder().build()
            // The attached activity is held weakly; if it has been collected, this throws instead
            // of loading.
            val activity = adViewLoader.activityRef?.get()
                ?: throw IllegalStateException("requires activity to show an interstitial ad")
            // The load result is routed to the loader's failure, dismissal and loaded handlers.
            InterstitialAd.load(
                activity.applicationContext,
                "/0000000/interstitial_ad_unit",
                adRequest,
                InterstitialAdLoader.InterstitialLoadCallback(
                    adViewLoader::onAdFailedToLoad,
                    adViewLoader::onAdDismissed,
                    adViewLoader::onAdLoaded,
                ),
            )
        } else {
            // No interstitial loader available, update the timestamp anyway
            onInterstitialClosed()
        }
    }

    /**
     * Stores now as the last display and clears both flags, so the next ad needs a new background
     * and foreground cycle and must also pass the timeout gap.
     */
    fun onInterstitialClosed() {
        val now: Instant = Clock.System.now()
        getSharedPreferences("ADS_PREFERENCES", MODE_PRIVATE)
            .edit()
            .putLong("LAST_INTERSTITIAL_DISPLAY", now.toEpochMilliseconds())
            .putBoolean("DID_GO_IN_BACKGROUND", false)
            .putBoolean("DID_GO_IN_FOREGROUND", false)
            .apply()
    }

    /**
     * Runs a screen action named by its id: the toolbar's back action goes back as the system one
     * does.
     */
    fun dispatch(action: Int) {
        // Any other id is ignored.
        if (action == R.id.action_back_clicked) onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
