/*
 * Base application class that sets up app-wide services when the process starts and remembers
 * which activity is in front. onCreate initialises debug settings, consent, MideZoKit, ads,
 * tracking, FentenoUtils and audio. It then forwards process start and stop events to AdsManager,
 * which uses them to space out interstitials. Subclasses supply consent listeners, ad providers
 * and trackers by overriding the three open lists. Activities register themselves with setActive
 * and unregister with clear.
 */
package fr.torrolix.midezo.clone

import android.app.Application
import android.widget.Toast

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.midezo.kmm.CloneVariant
import com.midezo.kmm.MideZoKit

import fr.torrolix.midezo.clone.core.ads.AdProvider
import fr.torrolix.midezo.clone.core.ads.AdsManager
import fr.torrolix.midezo.clone.core.auth0.AuthenticatorImpl
import fr.torrolix.midezo.clone.core.car.CarMediaSourceImpl
import fr.torrolix.midezo.clone.core.consent.ConsentUtils
import fr.torrolix.midezo.clone.core.consent.DidomiListener
import fr.torrolix.midezo.clone.core.inapp.FentenoUtils
import fr.torrolix.midezo.clone.core.log.LoggerDelegate
import fr.torrolix.midezo.clone.core.tracking.CloneTracker
import fr.torrolix.midezo.clone.core.tracking.TrackerManager
import fr.torrolix.midezo.clone.ui.debug.DebugSettings
import ui.base.BaseActivity
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import fr.torrolix.midezo.clone.utils.DeepLinkUtils

import java.lang.ref.WeakReference

import midezo.midezo.iaudio.IAudio

abstract class CloneApplication : Application() {
    /**
     * Weak, so a registered activity can still be garbage-collected after it is destroyed; null
     * until setActive is first called.
     */
    private var activityRef: WeakReference<BaseActivity>? = null

    fun clear(activity: BaseActivity) {
        // Clears only if the caller is still the registered activity, so a late clear from an
        // older activity cannot drop one that registered after it.
        if (activityRef?.get() == activity) {
            activityRef?.clear()
            activityRef = null
        }
    }

    val currentActivity: BaseActivity?
        get() = activityRef?.get()

    /**
     * Empty by default; subclasses override these three lists to supply their own entries, which
     * onCreate hands to the consent, ad and tracking managers.
     */
    open val didomiListeners: List<DidomiListener> by lazy { emptyList<DidomiListener>() }
    open val adProviders: List<AdProvider> by lazy { emptyList<AdProvider>() }
    open val trackers: List<CloneTracker> by lazy { emptyList<CloneTracker>() }

    override fun onCreate() {
        super.onCreate()
        DebugSettings.init(this)
        // The listener list is passed inside a lambda, so the consent code reads it only when it
        // invokes the lambda, not at this line.
        ConsentUtils.initDidomi(this) { didomiListeners }
        MideZoKit.init(
            CloneVariant.LA_PROVENCE, MideZoKit.ApiVariant.PROD, AuthenticatorImpl(this),
            false, LoggerDelegate
        )
        // Spread into the vararg; this registration order is the order in which AdsManager.getAd
        // tries the providers.
        AdsManager.addAdProviders(*adProviders.toTypedArray())
        TrackerManager.addTrackers(*trackers.toTypedArray())
        TrackerManager.initTracker(this)
        FentenoUtils.init(this)
        // Records foreground/background transitions used to pace interstitials
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                AdsManager.setGoneToForeground(this@CloneApplication)
            }

            override fun onStop(owner: LifecycleOwner) {
                AdsManager.setGoneToBackground(this@CloneApplication)
            }
        })
        IAudio.initialize(applicationContext, CarMediaSourceImpl(), { })
    }

    /**
     * Shows the invalid-token message as a long toast, then opens authentication through
     * DeepLinkUtils using the application context.
     */
    fun onDisconnected() {
        Toast.makeText(
            this,
            R.string.error_invalid_token,
            Toast.LENGTH_LONG
        ).show()
        DeepLinkUtils.openAuthentication(
            this,
            true,
            true,
            false
        )
    }

    override fun onTerminate() {
        DataBufferProvider.clearAll()
        activityRef?.clear()
        activityRef = null

        super.onTerminate()
    }

    /**
     * Overwrites any previous reference without checking it, so the most recent caller becomes
     * currentActivity.
     */
    fun setActive(activity: BaseActivity) {
        this.activityRef = WeakReference(activity)
    }
}
