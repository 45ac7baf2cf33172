/*
 * Finds the root view group of the activity behind a context and switches that activity's window
 * into or out of fullscreen. Both methods first resolve the activity through findActivity and then
 * its window. When either is missing they log and give up, so a context with no activity does
 * nothing beyond logging.
 */
package app.ui3

import L0.I_2
import L0.P0_2
import L0.Q0_2
import L0.U0_2
import L0.V0_2
import L0.k0_2
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import logging.Logger
import utils.findActivity

object FullscreenUtils {
    /**
     * Returns null in three cases, each of them logged: no activity, no window, or a root view
     * that is not a ViewGroup.
     */
    fun findRootViewGroup(context: Context): ViewGroup? {
        val activity = context.findActivity()
        if (activity == null) {
            Logger.log(
                5,
                null,
                "Couldn't display fullscreen view to context as it has no " + "activity as parent and isn't an activity itself",
                emptyArray<Any>(),
            )
            return null
        }
        val window = activity.window
        if (window != null) {
            // The decor view's rootView is preferred, and the decor view itself is used when
            // rootView is null.
            val rootView = window.decorView.rootView ?: window.decorView

            if (rootView is ViewGroup) {
                return rootView
            } else {
                Logger.log(
                    5,
                    null,
                    "Couldn't display fullscreen view to " +
                        "context as the activity has no view group",
                    emptyArray<Any>(),
                )
            }
        } else {
            Logger.log(
                5,
                null,
                "Couldn't display fullscreen view to context as the activity has no window",
                emptyArray<Any>(),
            )
        }
        return null
    }

    fun setFullscreen(
        context: Context,
        enable: Boolean,
    ) {
        // The two elvis branches log when the activity or its window is missing, so a call from a
        // context with no activity is a logged no-op.
        context.findActivity()?.also { activity ->
            activity.window?.also { window ->
                if (enable) {
                    val decorView = window.decorView
                    // Enabling passes false to k0_2.a and then calls d and n on the controller.
                    // Disabling passes true and calls only o(7), so the two branches are not
                    // mirror images.
                    k0_2.a(window, false)
                    val insets = I_2(decorView)
                    val sdkInt = Build.VERSION.SDK_INT
                    // Both branches choose the controller class by SDK level in the same order: 35
                    // and up, 30 to 34, 26 to 29, then below 26. Each controller is built from the
                    // window and an I_2 made from the decor view.
                    val controller =
                        if (sdkInt >= 35) {
                            V0_2(window, insets)
                        } else if (sdkInt >= 30) {
                            U0_2(window, insets)
                        } else if (sdkInt >= 26) {
                            Q0_2(window, insets)
                        } else {
                            P0_2(window, insets)
                        }
                    controller.d()
                    controller.n()
                } else {
                    val decorView = window.decorView
                    k0_2.a(window, true)
                    val insets = I_2(decorView)
                    val sdkInt = Build.VERSION.SDK_INT
                    val controller =
                        if (sdkInt >= 35) {
                            V0_2(window, insets)
                        } else if (sdkInt >= 30) {
                            U0_2(window, insets)
                        } else if (sdkInt >= 26) {
                            Q0_2(window, insets)
                        } else {
                            P0_2(window, insets)
                        }
                    controller.o(7)
                }
            } ?: Logger.log(
                5,
                null,
                "DeviceUtils: Couldn't set fullscreen mode as the activity has no window",
                emptyArray<Any>(),
            )
        } ?: Logger.log(
            5,
            null,
            "DeviceUtils: Couldn't set fullscreen mode as context is not an activity",
            emptyArray<Any>(),
        )
    }
}
