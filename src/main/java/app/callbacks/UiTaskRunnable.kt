/*
 * Runs one of four setup actions chosen by an integer kind, casting the single target to the type
 * each branch needs; any kind above 2 takes the view-tracking branch. Here the constructor takes
 * target before kind, the reverse of the other runners.
 */
package app.callbacks

import android.app.Activity
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import app.jsengine.PageFinishedClient
import app.jsengine.WebViewJsEngine
import app.listeners.PlaybackControlsView
import app.webview.GuardedWebView
import app.webview.JsChromeClient
import crash.CrashShieldTracker
import mediacompat.BrowserCompat
import privacy.ViewFilter
import useragent.UserAgentStore
import viewscan.ActivityViewObserver
import viewscan.ViewClickTracker
import viewscan.ViewTraversal
import viewutil.RootViews

/**
 * Runs one of several setup tasks, selected by [kind]:
 *
 *  - connects a media browser to its service
 *  - starts the thread of a [PlaybackControlsView]
 *  - creates and configures the WebView of a [WebViewJsEngine]
 *  - attaches click tracking to the text views of the current activity
 */
class UiTaskRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val mb = target as androidx.media3.session.l_2
                // Package name, callback and root hints are gathered first; the BrowserCompat is
                // stored on mb.i before connect is called on its browser.
                val pkg = mb.c.a.b()
                val cb = mb.b_2()
                val rootHints = mb.b.c.N0()
                mb.i = BrowserCompat(mb.a, pkg, cb, rootHints)
                Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
                mb.i.impl.browser.connect()
            }
            // Thread.start throws IllegalThreadStateException when the thread has already been
            // started, so this kind works only once per view.
            1 -> (target as PlaybackControlsView).thread.start()
            2 -> {
                val engine = target as WebViewJsEngine
                val ctx = engine.context
                // The WebView is built on the application context, while UserAgentStore.init
                // receives the original context and runs before userAgent is read.
                val safeCtx = ctx.applicationContext
                engine.engine = GuardedWebView(safeCtx, 0)
                engine.engine.settings.javaScriptEnabled = true
                engine.engine.settings.domStorageEnabled = true
                UserAgentStore.init(ctx)
                engine.engine.settings.userAgentString = UserAgentStore.userAgent
                // LOAD_NO_CACHE sends every load to the network. The compatibility mixed-content
                // mode lets an HTTPS page load some HTTP content.
                engine.engine.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                engine.engine.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                engine.engine.webViewClient = PageFinishedClient(engine)
                // This call is static, so debugMode applies to every WebView in the process, not
                // only this engine's.
                WebView.setWebContentsDebuggingEnabled(engine.debugMode)
                engine.engine.webChromeClient = JsChromeClient()
            }
            else -> {
                val boundRef = target as ActivityViewObserver
                if (!CrashShieldTracker.isTracked(ActivityViewObserver::class.java)) {
                    try {
                        val host = boundRef.activityRef
                        // The activity is held through activityRef, so get() may return null; a
                        // missing root view or activity ends the scan early.
                        val root = RootViews.rootViewOf(host.get() as Activity?) ?: return
                        val activity = host.get() as Activity? ?: return
                        for (view in ViewTraversal.collectViews(root)) {
                            if (ViewFilter.isExcluded(view)) continue
                            val text = ViewTraversal.textOf(view)
                            // Only views that pass ViewFilter and have 1 to 300 characters of text
                            // get a click tracker; an empty label or a 301-character one is
                            // skipped.
                            if (text.isNotEmpty() && text.length <= 300) {
                                ViewClickTracker.attach(view, root, activity.localClassName)
                            }
                        }
                    } catch (e: Exception) {
                        // exceptions are ignored; only other throwables are reported
                    } catch (t: Throwable) {
                        CrashShieldTracker.reportError(ActivityViewObserver::class.java, t)
                    }
                }
            }
        }
    }
}
