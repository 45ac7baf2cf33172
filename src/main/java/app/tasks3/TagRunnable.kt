/*
 * Runs one of several actions chosen by kind, casting target to the type each action needs. Kind 1
 * syncs app locales with the system on API 33 and later. It uses the enabled state of a component
 * as a marker that the sync already ran, and it marks the sync done on every path.
 */
package app.tasks3

import android.app.LocaleManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import app.compat.CompatDelegate
import app.locale.LocaleListHolder
import app.locale.LocaleListWrapper
import app.locale.storage.LocaleStorage
import app.ui.ToggleListener
import io.fenteno.views.presentation.children.ImageView
import tv.melsadex.sdk.renderer.InReadAdView

class TagRunnable(val target: Any,val kind: Int) : Runnable {
    override fun run() {
    	when (kind) {
    	0 -> {
            (target as IntentTasks.Pending).also {
            // trySetResult leaves an already completed task unchanged instead of throwing.
            Log.w("FirebaseMessaging", "Service took too long to process intent: " + it.intent.action + " finishing.")
            it.source.trySetResult(null)
            }
    	}
    	1 -> {
		    // On API 33+, hands the locales stored by the app to the system once
		    if (Build.VERSION.SDK_INT >= 33) {
		        val context = target as Context
		        val componentName =
		            ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
		        val componentEnabledSetting =
		            context.packageManager.getComponentEnabledSetting(componentName)
		        // Once the component is enabled, later runs skip the whole sync.
		        if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
		            val localeListFromAppContext =
		                if (Build.VERSION.SDK_INT >= 33) {
		                    // Reads the locales from the first delegate whose reference and
		                    // context are both present. If none is found, the empty list is used.
		                    val systemService =
		                        CompatDelegate.activeDelegates.ElementIterator()
		                            .asSequence()
		                            .mapNotNull { it.get() }
		                            .mapNotNull { it.context }
		                            .map { it.getSystemService(Context.LOCALE_SERVICE) }
		                            .firstOrNull()
		                    if (systemService != null) {
		                        LocaleListHolder(
		                            LocaleListWrapper(
		                                (systemService as LocaleManager).applicationLocales
		                            )
		                        )
		                    } else {
		                        null
		                    }
		                        ?: LocaleListHolder.EMPTY
		                } else CompatDelegate.requestedLocales ?: LocaleListHolder.EMPTY
		            // Stored language tags are applied only when the system holds no app locales,
		            // so locales the system already has are not overwritten.
		            if (localeListFromAppContext.locales.isEmpty) {
		                val languageTags = LocaleStorage.getSavedLanguage(context)
		                val systemService = context.getSystemService(Context.LOCALE_SERVICE)
		                if (systemService != null) {
		                    CompatDelegate.LocaleManagerApi.setApplicationLocales(
		                        systemService,
		                        CompatDelegate.LanguageTags.toLocaleList(languageTags)
		                    )
		                }
		            }
		            // DONT_KILL_APP keeps the process running while the marker component is
		            // enabled.
		            context.packageManager.setComponentEnabledSetting(
		                componentName,
		                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
		                PackageManager.DONT_KILL_APP
		            )
		        }
		    }
		    // Set even below API 33, where no system sync happens.
		    CompatDelegate.localesSynced = true
    	}
    	2 -> {
            (target as ToggleListener).toggle(false)
    	}
    	3 -> {
            ImageView.d(target as ImageView)
    	}
    	else -> {
            (target as InReadAdView).visibility = View.GONE
    	}
    	}
    }
}
