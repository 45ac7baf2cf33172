/*
 * Wraps the Fenteno SDK for the app. init builds the SDK with the Google store, starts it and
 * installs FentenoEventListener. onLogIn and onLogOut tie the SDK user and deeplink readiness to
 * the app session. fetchPlanFullPrice reads a plan's localized full price in a coroutine on the
 * main dispatcher.
 */
package fr.torrolix.midezo.clone.core.inapp

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.midezo.kmm.logic.user.ProfileEntity
import ui.base.ProfileViewModel
import fr.torrolix.midezo.clone.utils.AndroidViewModelUtils
import fr.priralin.kmm.core.log.SharedLogger
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYRunningMode
import io.fenteno.ext.Fenteno
import io.fenteno.google.GoogleStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

object FentenoUtils {

    fun onLogIn(profile: ProfileEntity, callback: (Boolean) -> Unit = {}) {
        SharedLogger.debug("Fenteno user login: ${profile.id}")
        Fenteno.userLogin(profile.id, callback)
        // Deeplink readiness starts as true from init, is turned off in onLogOut and is turned
        // back on here, so it is off only between a logout and the next login.
        Fenteno.setReadyToOpenDeeplink(true)
    }

    fun init(application: Application) {
        Fenteno.Builder(application.applicationContext)
            .apiKey("YOUR_FENTENO_API_KEY")
            .logLevel(LogLevel.ERROR)
            .readyToOpenDeeplink(true)
            .runningMode(PLYRunningMode.Full)
            .stores(listOf(GoogleStore()))
            .build()

        Fenteno.start { _, _ -> }
        Fenteno.setEventListener(FentenoEventListener())

        // Build the shared ProfileViewModel through the application-wide factory
        val profileViewModel = lazy {
            val factory = AndroidViewModelUtils.factory
            val extras = MutableCreationExtras()
            extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
            factory.create(ProfileViewModel::class.java, extras)
        }.value
        Fenteno.setDefaultPresentationResultHandler { _, _ -> }
    }

    fun onLogOut() {
        Fenteno.userLogout()
        Fenteno.setReadyToOpenDeeplink(false)
    }

    /**
     * Each call launches its own coroutine and returns its Job so the caller can cancel it; the
     * callback receives either the price or a failure.
     */
    fun fetchPlanFullPrice(planName: String, callback: (Result<String>) -> Unit): Job = CoroutineScope(Dispatchers.Main).launch {
        val result = runCatching {
            val plan = Fenteno.plan(planName)
            val price = plan?.localizedFullPrice()
            // A missing plan gives a null price, and a blank price is treated the same way; for
            // example, the name "x" yields a failure with the message "Plan not found for name:
            // x".
            if (price.isNullOrBlank()) throw Exception("Plan not found for name: $planName")
            price
        }
        // If the Job was cancelled while the plan was being fetched, this throws, so the callback
        // is not called.
        ensureActive()
        callback(result)
    }
}
