/*
 * Shows WebView fullscreen video by moving the video view into a black full-size container
 * attached to the root view group, and hiding the WebView. onShowCustomView sets inCustomView and
 * stores the callback, and onHideCustomView undoes the change only while inCustomView is true.
 * Hiding runs when the framework asks or when a VideoView ends or fails, through the MediaPlayer
 * listeners. Auto-rotate is unlocked while fullscreen; a resource flag decides whether portrait is
 * forced afterwards. Pages report readiness through onPageLoaded at full progress, and JavaScript
 * console messages are logged.
 */
package app.webview2

import app.logging.Logger
import app.ui3.FullscreenUtils
import app.util.ActivityUtils
import app.video.VideoTracker
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaPlayer
import android.provider.Settings
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView

class VideoFullscreenChromeClient(
    private val webView: VideoEnabledWebView,
    private val onPageLoaded: (WebView?) -> Unit = {}
) : WebChromeClient(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
    // Guards onHideCustomView, so a second hide call without a show does nothing.
    private var inCustomView = false
    private var customViewCallback: CustomViewCallback? = null

    // Created once and reused for every fullscreen session.
    private val customViewContainer: FrameLayout =
        FrameLayout(webView.context).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

    private val tracker: VideoTracker = VideoTracker()

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // onPageLoaded runs only when progress reaches 100.
        if (newProgress == 100) {
            onPageLoaded(view)
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Leaving fullscreen when playback ends restores the WebView.
        onHideCustomView()
    }

    // Returning false leaves the error unhandled, so the MediaPlayer calls onCompletion, which
    // leaves fullscreen.
    override fun onError(mp: MediaPlayer, what: Int, extra: Int) = false

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val src = consoleMessage.sourceId()
        val line = consoleMessage.lineNumber()
        val message = consoleMessage.message()
        val error = "Javascript error at " + src + "[" + line + "]: " + message
        // Every console message is logged at ERROR level, whatever its own level.
        Logger.log(Log.ERROR, null, error, arrayOf<Any?>())
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Only FrameLayout views are shown; for others inCustomView stays false, so a later hide
        // does nothing.
        if (view is FrameLayout) {
            val focusedChild = view.focusedChild
            // Save video related views for later restoration.
            inCustomView = true
            customViewCallback = callback


            webView.visibility = View.GONE

            customViewContainer.addView(view)
            // If no root view group is found, the container is not attached and the video is not
            // shown.
            FullscreenUtils.findRootViewGroup(customViewContainer.context)
                ?.addView(customViewContainer)

            FullscreenUtils.setFullscreen(customViewContainer.context, true)

            // A VideoView reports end and error here, so fullscreen closes without page script.
            if (focusedChild is VideoView) {
                focusedChild.setOnPreparedListener(this)
                focusedChild.setOnCompletionListener(this)
                focusedChild.setOnErrorListener(this)
            } else {
                // Handle HTML5 video ended event.
                if (webView.settings.javaScriptEnabled && focusedChild is SurfaceView) {
                    // Run javascript code that detects the video end and notifies the Javascript interface
                    var js = "javascript:"
                    js += "var _ytrp_html5_video_last;"
                    js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];"
                    // Comparing with the last element keeps the ended listener from being added
                    // twice when the same video goes fullscreen again.
                    js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {"
                    js += "  _ytrp_html5_video_last = _ytrp_html5_video;"
                    js += "  function _ytrp_html5_video_ended() {"
                    js += "    _VideoEnabledWebView.notifyVideoEnd();"
                    js += "  }"
                    js += "  _ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);"
                    js += "}"
                    // Loading a javascript: URL runs the script in the current page.
                    webView.loadUrl(js)
                }
            }

            val activity: Activity? = ActivityUtils.findActivity(webView.context)
            // Orientation is unlocked only when system auto-rotate is on.
            if (activity != null && Settings.System.getInt(
                    activity.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION, 0
                ) != 0
            ) {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun onHideCustomView() {

        if (inCustomView) {

            // The video view is removed first, so the container is empty before it is detached
            // from the root.
            customViewContainer.removeAllViews()
            FullscreenUtils.setFullscreen(customViewContainer.context, false)
            val viewGroup = FullscreenUtils.findRootViewGroup(customViewContainer.context)
            viewGroup?.removeView(customViewContainer)

            webView.visibility = View.VISIBLE
            // Call back, except when the callback belongs to the chromium webview
            if (customViewCallback != null && !customViewCallback!!::class.java.name
                    .contains(".chromium.", false)
            ) {
                customViewCallback!!.onCustomViewHidden()
            }

            // Reset the view status
            inCustomView = false
            // Cleared so a later show starts without the old callback.
            customViewCallback = null
            val activity: Activity? = ActivityUtils.findActivity(webView.context)
            if (activity != null) {
                // When the resource disallows rotation, the screen is locked back to portrait
                // after fullscreen.
                if (!activity.resources
                        .getBoolean(R.bool.video_allow_screen_orientation)
                ) {
                    activity.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }
    }
}
