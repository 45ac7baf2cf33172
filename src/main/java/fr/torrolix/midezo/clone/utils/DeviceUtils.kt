package fr.torrolix.midezo.clone.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import fr.torrolix.midezo.clone.core.log.Logger

object DeviceUtils {

    private fun getRootViewGroup(context: Context): ViewGroup? {
        val activity = context.getActivityFromContext()
        if (activity == null) {
            Logger.warn("Couldn't display fullscreen view to context as it has no activity as parent and isn't an activity itself")
            return null
        }
        val window = activity.window
        if (window == null) {
            Logger.warn("Couldn't display fullscreen view to context as the activity has no window")
            return null
        }
        // Falls back to decorView when rootView is null; anything that is not a ViewGroup gives
        // null.
        val root = (window.decorView.rootView ?: window.decorView) as? ViewGroup
        if (root == null) {
            Logger.warn("Couldn't display fullscreen view to context as the activity has no view group")
            return null
        }
        return root
    }

    /**
     * Displays a full screen view.
     * This is not guaranteed to work on every screen
     * as it relies on the root view of the activity behind the given context.
     *
     * @return `true` if the view has been attached to the activity `false` otherwise
     */
    fun displayFullscreenView(context: Context, view: View): Boolean {
        // True means a root was found and the view was added to it.
        return getRootViewGroup(context)?.let { rootViewGroup ->
            rootViewGroup.addView(view)
            true
        } ?: false
    }

    /**
     * Hides the given full screen view
     * This does the opposite operation of [displayFullscreenView]
     *
     * @return `true` if the view has been removed from the activity `false` otherwise
     */
    fun hideFullscreenView(context: Context, view: View): Boolean {
        // True means only that a root was found; a view that was not attached still returns true.
        return getRootViewGroup(context)?.let { rootViewGroup ->
            rootViewGroup.removeView(view)
            true
        } ?: false
    }


    /**
     * Will change fullscreen state of given context (only works if the context is or wraps an activity)
     */
    fun setFullscreenState(context: Context, isFullscreen: Boolean) {
        val activity = context.getActivityFromContext()
        if (activity == null) {
            Logger.warn("DeviceUtils: Couldn't set fullscreen mode as context is not an activity")
            return
        }
        val window = activity.window
        if (window == null) {
            Logger.warn("DeviceUtils: Couldn't set fullscreen mode as the activity has no window")
            return
        }
        val view = window.decorView
        // Any context with no activity or no window leaves the screen unchanged apart from a
        // warning.
        if (isFullscreen) {
            this.setFullScreen(window, view)
        } else {
            // Puts the decor back inside the system bars and shows them again, undoing
            // setFullScreen.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            WindowInsetsControllerCompat(window, view).show(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun setFullScreen(window: Window, view: View) {
        // Content is laid out behind the system bars, which are then hidden.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, view)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe brings the bars back only for a moment, then they hide again without leaving
        // fullscreen.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}
