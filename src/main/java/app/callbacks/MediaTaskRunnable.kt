/*
 * Runs one of five media actions chosen by an integer kind: registering a compat controller
 * callback, attaching a player to a session, routing a media-button intent, loading a picture
 * sized to its view, or delivering a player message. Each branch casts target and argument to the
 * types it expects, and any kind above 3 takes the message branch. All work happens synchronously
 * on the thread that calls run.
 */
package app.callbacks

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import app.ui3.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.midezo.kmm.logic.media.PictureEntity
import exolog.ExoLog
import holders.PictureHolder
import logging.MediaLog
import mediacompat.ControllerCompat
import mediacompat.SessionCompat
import mediacompat.SessionManagerCompat
import tv.melsadex.android.exoplayer2.ExoPlaybackException

/**
 * Runs one of several media-session, image-loading and player-message
 * tasks, selected by [kind].
 */
class MediaTaskRunnable(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> registerControllerCallback()
            1 -> {
                val session = target as androidx.media3.session.r_2
                val impl = session.h
                val player = argument as WrappedPlayer
                // The order is fixed: store the player, attach a listener built from session and
                // player, and pass the player to impl.i. Then activate the compat session, notify
                // its active listeners, and finally record the player's state and options. A
                // RemoteException from impl.i is only logged, so the remaining steps still run.
                session.t = player
                player.addListener(androidx.media3.session.r_2.d_2(session, player))
                try {
                    impl.i.i(0, player)
                } catch (e: RemoteException) {
                    MediaLog.error("MediaSessionImpl", "Exception in using media1 API", e)
                }
                val sessionCompat = impl.k
                sessionCompat.impl.session.setActive(true)
                // Listeners are told only after setActive(true), in list order.
                for (listener in sessionCompat.activeListeners) listener.onActiveChanged()
                session.s = player.createState()
                session.h(player.currentOptions())
            }
            2 -> {
                androidx.media3.session.u_2.h
                val session = target as androidx.media3.session.r_2
                var controller = session.g()
                val intent = argument as Intent
                // With no controller from session.g(), controller info is built from the intent's
                // component package, falling back to the literal service class name when the
                // intent has no component; uid and pid are both -1.
                if (controller == null) {
                    val component = intent.component
                    val packageName = component?.packageName
                        ?: "androidx.media3.session.MediaSessionService"
                    controller = androidx.media3.session.q.c_2(
                        SessionManagerCompat.RemoteUser(packageName, -1, -1),
                        1006000300, 7, false, null, Bundle.EMPTY
                    )
                }
                // A false result means the intent was not handled; this is logged as a warning and
                // nothing is thrown.
                if (!session.r(controller, intent)) {
                    MediaLog.warn("MSessionService", "Ignored unrecognized media button intent.")
                }
            }
            3 -> {
                val holder = target as PictureHolder
                val v: ShapeableImageView = holder.imageView
                val w = v.width
                val h = v.height
                val entity = argument as PictureEntity
                // Width or height of 0, as before layout, passes null instead of a sized URL; a
                // 300 by 200 view asks the entity for urlWithDimensions(300, 200).
                val url = if (w > 0 && h > 0) entity.urlWithDimensions(w, h) else null
                v.loadImage(url)
            }
            else -> {
                val serviceRunnable = argument as tv.melsadex.android.exoplayer2.s_2
                try {
                    synchronized(serviceRunnable) { }
                    // The finally calls b(true) whether or not m succeeded. An
                    // ExoPlaybackException is logged and rethrown wrapped in RuntimeException, so
                    // it escapes run.
                    try {
                        serviceRunnable.a.m(serviceRunnable.d, serviceRunnable.e)
                    } finally {
                        serviceRunnable.b(true)
                    }
                } catch (e: ExoPlaybackException) {
                    ExoLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
        }
    }

    /**
     * Builds a compat controller from legacy.a and the token, stores it in legacy.h, then
     * registers legacy.e with it. A null callback throws IllegalArgumentException, and a duplicate
     * callback is logged and nothing more is registered. Without a handler from legacy.b.e, a
     * no-argument Handler is created on the calling thread's Looper, so that thread must have one.
     */
    private fun registerControllerCallback() {
        val legacy = target as androidx.media3.session.l_2
        val token = argument as SessionCompat.Token
        val controllerCompat = ControllerCompat(legacy.a, token)
        legacy.h = controllerCompat
        val callback = legacy.e
        var handler: Handler? = legacy.b.e
        if (callback == null) { throw IllegalArgumentException("callback must not be null") }
        if (!controllerCompat.callbacks.add(callback)) {
            Log.w("MediaControllerCompat", "the callback has already been registered")
            return
        }
        if (handler == null) {
            handler = Handler()
        }
        callback.setHandler(handler)
        val compatImpl = controllerCompat.impl
        // The framework callback is registered before the extra binder is checked, so it is active
        // even when the extra callback goes pending.
        compatImpl.controller.registerCallback(callback.frameworkCallback, handler)
        // Reading the session token's extra binder and updating extraCallbacks or pendingCallbacks
        // happen under compatImpl.lock, keeping them consistent with other code that takes the
        // same lock.
        synchronized(compatImpl.lock) {
            val extraSession = compatImpl.sessionToken.extraBinder()
            if (extraSession != null) {
                val extraCallback = ControllerCompat.Impl.ExtraCallback(callback)
                compatImpl.extraCallbacks[callback] = extraCallback
                callback.extraCallback = extraCallback
                try {
                    extraSession.registerCallbackListener(extraCallback)
                    // Message 13 is posted only after the listener is registered. On a
                    // RemoteException, the ExtraCallback stays recorded in extraCallbacks and on
                    // the callback.
                    callback.postToHandler(13, null, null)
                } catch (deadObject: RemoteException) {
                    Log.e("MediaControllerCompat", "Dead object in registerCallback.", deadObject)
                }
            } else {
                // no extra binder yet: keep the callback until the session is ready
                callback.extraCallback = null
                compatImpl.pendingCallbacks.add(callback)
            }
        }
    }
}
