/*
 * Launches activities and reads intent data across Android releases. openUrl first offers the link
 * to DeepLinks.handleDeepLink, then picks a Custom Tab, a mail intent or a plain browsable view by
 * URI scheme, and hands the last two to safeLaunchIntent, which turns launch failures into false.
 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so several
 * helpers add it when the context is not an Activity. The compat getters choose the typed or
 * deprecated lookup by SDK level.
 */
package fr.torrolix.midezo.clone.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import app.ui3.DeepLinks

import fr.priralin.kmm.core.log.SharedLogger

import java.io.Serializable

object IntentUtils {

    /**
     * Reified T supplies the class for the typed lookup on API 33 and up; below that, the safe
     * cast returns null when the stored value is not a T.
     */
    inline fun <reified T : Serializable> Bundle.getSerializableCompat(name: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializable(name, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializable(name) as? T
        }
    }

    /**
     * Same version split as getSerializableCompat, applied to intent extras.
     */
    inline fun <reified T : Serializable> Intent.getSerializableExtraCompat(name: String): T? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(name, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            getSerializableExtra(name) as? T
        }
    }

    fun buildWebIntent(context: Context, url: String): Intent = with(context) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        if (this !is Activity) {
            browserIntent.flags = browserIntent.flags.or(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return browserIntent
    }

    fun Intent.clearTasks(): Intent {
        val intent = this
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with NEW_TASK, so both are set; the
        // receiver is changed in place and returned for chaining.
        intent.flags = intent.flags.or(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun openUrl(context: Context, url: String): Boolean = with(context) {
        // When handleDeepLink returns true, no browser or mail intent is launched.
        if (DeepLinks.handleDeepLink(this, url.toUri(), false)) {
            return true
        }
        val uri = Uri.parse(url)
        return when (uri.scheme) {
            "http", "https" -> {
                // Only ActivityNotFoundException is caught here, and it yields false.
                try {
                    CustomTabsIntent.Builder()
                        .build()
                        .apply {
                            if (this@with !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                        }
                        .launchUrl(this, uri)
                    true
                } catch (ex: ActivityNotFoundException) {
                    Log.e(null, "Fail to start activity", ex)
                    false
                }
            }
            "mailto" -> safeLaunchIntent(this, Intent(Intent.ACTION_SENDTO, Uri.parse(url)).apply {
                        // Mail links get NEW_TASK whatever the context type; any other scheme
                        // falls through to buildWebIntent.
                        this.flags = this.flags.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            else -> buildWebIntent(this, url)
                .let { safeLaunchIntent(this, it) }
        }
    }

    fun Context.openWebUrls(links: List<String>): Boolean {
        // Links are tried in order and stop at the first one openUrl accepts, so for [a, b] where
        // a fails and b opens, later links are never tried; an empty list or no success gives
        // false.
        return links
            .firstOrNull { openUrl(this, it) }
            ?.isNotEmpty() ?: false
    }

    /**
     * The keyboard is hidden before launching, openAsModal runs only after startActivity returns,
     * and any exception is logged and reported as false.
     */
    fun safeLaunchIntent(context: Context, intent: Intent, asModal: Boolean = false): Boolean = with(context) {
        (this as? Activity)?.let { activity -> with(ActivityUtils) { activity.hideKeyboard() } }
        return try {
            startActivity(intent)
            if (asModal) {
                (this as? Activity)?.let { activity -> with(ActivityUtils) { activity.openAsModal() } }
            }
            true
        } catch (ex: Exception) {
            Log.e(null, "Fail to start activity", ex)
            false
        }
    }

    fun safeLaunchIntents(context: Context, intents: List<Intent>, asModal: Boolean): Unit = with(context) {
        (this as? Activity)?.let { activity -> with(ActivityUtils) { activity.hideKeyboard() } }
        try {
            // Intents with no resolving activity are dropped before startActivities; failures are
            // logged through SharedLogger and nothing is returned.
            val launchableIntents = intents.filter { intent ->
                intent.resolveActivity(packageManager) != null
            }
            startActivities(launchableIntents.toTypedArray())
            if (asModal) {
                (this as? Activity)?.let { activity -> with(ActivityUtils) { activity.openAsModal() } }
            }
        } catch (ex: Exception) {
            SharedLogger.error("Fail to start activity", ex)
        }
    }

    fun Context.sendMail(recipient: String, subject: String, text: String?) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The bare mailto: URI selects mailto handlers while the recipient goes in EXTRA_EMAIL as
        // a one-element array; text is added only when non-null.
        intent.data = "mailto:".toUri()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        safeLaunchIntent(this, intent)
    }

    fun openPlayStore(context: Context, applicationId: String = "fr.torrolix.midezo"): Unit = with(context) {
        try {
            // The market: URI is tried first; if no activity handles it, the https store page for
            // the same id is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=$applicationId".toUri()))
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$applicationId".toUri(),
                ),
            )
        }
    }

    fun Context.openGooglePlayActiveSubscriptions(sku: String?) {
        val uri = if (sku != null) {
            "https://play.google.com/store/account/subscriptions?sku=$sku&package=fr.torrolix.midezo".toUri()
        } else {
            "https://play.google.com/store/account/subscriptions".toUri()
        }
        safeLaunchIntent(this, Intent(Intent.ACTION_VIEW, uri).apply {
            // Assigning flags replaces any existing ones with NEW_TASK alone; a null sku opens the
            // general subscriptions page.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
