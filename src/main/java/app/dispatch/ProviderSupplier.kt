/*
 * Builds a value on demand, picking by the kind number how to make it from source. It can return a
 * modal flag from a web view screen's intent, a file manager built from a core module's rest
 * client and file storage, an in-memory cache sized by device RAM, a value taken from a
 * presentation view, or an onboarding delegate. Any other kind hands back source itself. Kinds 1,
 * 2 and 4 construct a new object on every call, so a caller that wants one shared instance has to
 * keep it.
 */
package app.dispatch

import images.LoaderSetup

import app.rest.DefaultRestClient

import android.app.ActivityManager
import android.content.Context

import cache.MemoryStore

import compat.ContextHelper

import fr.priralin.kmm.core.CoreModule

import files.FileManager

import fr.torrolix.midezo.clone.ui.onboarding.part3.OnboardingPart3Activity
import fr.torrolix.midezo.clone.ui.shared.webview.WebViewActivity
import fr.priralin.kmm.core.storage.file.FileStorage

import io.fenteno.views.presentation.PLYPresentationView

class ProviderSupplier(val source: Any?, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> { // WebViewActivity as show modal boolean extra
                val activity = source as WebViewActivity
                // If the intent lacks the extra this returns false, so a plain launch is not
                // modal.
                return activity.getIntent().getBooleanExtra("WebviewActivity.EXTRA_AS_A_MODAL", false)
            }
            1 -> { // CoreModule file manager
                val module = source as CoreModule
                val inner = module.restClient
                val restClient = inner.value as DefaultRestClient
                val inner2 = module.fileStorage
                val fileStorage = inner2.value as FileStorage
                return FileManager.PublicFileManager(restClient, fileStorage)
            }
            2 -> { // memory cache sized by device RAM
                val builder = MemoryStore.Builder()
                val context: Context = (source as LoaderSetup.Builder).context
                // The fraction given to maxSizePercent is 0.2, or 0.15 on a low-RAM device. If
                // looking up the service throws, the exception is ignored and 0.2 stays.
                var bindFraction = 0.2
                try {
                    val activityManager = ContextHelper.getSystemService(context, ActivityManager::class.java)
                    if (activityManager != null) {
                        if (activityManager.isLowRamDevice()) bindFraction = 0.15
                    }
                } catch (e: Exception) {
                    // ignore
                }
                builder.maxSizePercent(context, bindFraction)
                return builder.build()
            }
            3 -> { // PLYPresentationView value
                val view = source as PLYPresentationView
                val provider = PLYPresentationView.c(view)
                return provider
            }
            4 -> { // OnboardingPart3Activity delegate
                val activity = source as OnboardingPart3Activity
                return OnboardingPart3Activity.ActivityDelegate(activity)
            }
            else -> {
                return source
            }
        }
    }

}
