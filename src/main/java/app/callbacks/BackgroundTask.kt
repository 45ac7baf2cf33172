/*
 * Runs one of several unrelated deferred actions, chosen by kind, with target and callback cast to
 * the types that branch expects. The branches release a media controller future, forward an event,
 * publish an install event and record the first ping per application id, restart a one-second
 * indexing timer, deliver fetched tag collections, or load a picture sized to an image view. A
 * cast that does not match the kind throws ClassCastException.
 */
package app.callbacks

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.batch.android.BatchTagCollectionsFetchListener
import com.facebook.FacebookException
import com.midezo.kmm.logic.media.PictureEntity
import app.ui3.loadImage
import fr.torrolix.midezo.clone.R
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

/**
 * kind is a val, so an instance takes the same branch on every run; any kind other than 0 to 4,
 * negatives included, falls to the image branch.
 */
class BackgroundTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val callback: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val b = target as A2.q
                val controllerFuture = callback as androidx.media3.session.j_2<*>
                // The future is released only when b.a is an I6.a_2.b_2; otherwise the branch does
                // nothing.
                if (b.a is I6.a_2.b_2) {
                    controllerFuture.release()
                }
            }
            1 -> {
                val owner = target as O1.z_2
                val event = callback as y1.e_2
                synchronized(event) {}
                owner.b.`this$0`.s.k(event)
            }
            2 -> {
                val context = target as Context
                val applicationId = callback as String
                val sdk = W4.o_2.a
                // When q5.a_2.b reports true for the SDK object, the whole publish is skipped.
                if (!q5.a_2.b(sdk)) {
                    try {
                        try {
                            val attributionIdentifiers = l5.a_2.a_3.a(context)
                            val preferences = context.getSharedPreferences("com.facebook.sdk.attributionTracking", 0)
                            // The key includes the application id, so each id keeps its own
                            // timestamp, and 0 means none has been stored yet.
                            val pingKey = "ping$applicationId"
                            val lastPing = preferences.getLong(pingKey, 0L)
                            val installEvent: JSONObject
                            try {
                                installEvent = f5.g_2.a(
                                    f5.g_2.a_2.MOBILE_INSTALL_EVENT,
                                    attributionIdentifiers,
                                    S2.a_2.b(context),
                                    W4.o_2.f(context),
                                    context
                                )
                            } catch (e: JSONException) {
                                // The wrapping FacebookException is caught by the Exception
                                // handler below, so a JSON failure ends the branch silently.
                                throw FacebookException("An error occurred while publishing install.", e)
                            }
                            val path = String.format("%s/activities", applicationId)
                            val request = W4.p_2.c_2.h(null, path, installEvent, null)
                            // the ping time is only stored after the first successful publish
                            if (lastPing == 0L && request.c().c == null) {
                                val editor = preferences.edit()
                                editor.putLong(pingKey, System.currentTimeMillis())
                                editor.apply()
                            }
                        } catch (e: Exception) {
                            // ignore
                        }
                    } catch (e: Throwable) {
                        // Only throwables that are not Exceptions reach here, since the inner
                        // handler swallows every Exception.
                        q5.a_2.a(sdk, e)
                    }
                }
            }
            3 -> {
                val b = target as a5.h_2
                val indexingTask: TimerTask = callback as a5.h_2.c
                if (q5.a_2.b(a5.h_2::class.java)) {
                    return
                }
                try {
                    try {
                        // Any earlier timer is cancelled first, so two timers never drive indexing
                        // at the same time.
                        val timer = b.c
                        timer?.cancel()
                        b.d = null

                        val newIndexingTimer = Timer()
                        // Runs the task at once and then every 1000 ms. A TimerTask that was
                        // already scheduled makes this throw IllegalStateException, which is
                        // logged below.
                        newIndexingTimer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                        b.c = newIndexingTimer
                    } catch (e: Exception) {
                        Log.e(a5.h_2.e, "Error scheduling indexing job", e)
                    }
                } catch (e: Throwable) {
                    q5.a_2.a(a5.h_2::class.java, e)
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                com.batch.android.y_2.e(
                    target as BatchTagCollectionsFetchListener,
                    callback as Map<String, Set<String>>
                )
            }
            else -> {
                val imageView = target as ImageView
                val width = imageView.width
                val height = imageView.height
                val picture = callback as PictureEntity
                // A view that is not laid out yet has width or height 0, so null is passed instead
                // of a sized URL; a 300x200 view asks for urlWithDimensions(300, 200).
                // R.drawable.dark is passed along with it.
                loadImage(
                    imageView,
                    if (width > 0 && height > 0) picture.urlWithDimensions(width, height) else null,
                    R.drawable.dark,
                    null,
                    null,
                    122
                )
            }
        }
    }
}
