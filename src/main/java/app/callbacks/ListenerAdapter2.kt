/*
 * Implements several callback interfaces around one target object, with each method casting target
 * to the type it needs. Method a registers an analytics listener once the connector is available,
 * then hands the events logger and receiver to the target under its lock. Method d pads a search
 * screen according to a window inset.
 */
package app.callbacks

import android.util.Log
import android.view.View
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import java.util.concurrent.TimeUnit

class ListenerAdapter2(@JvmField val target: Any?) : s1.o_2.a_2, androidx.media3.session.s_2.f_2, Y6.e_2, L0.C_2, Ff.k_2.a_2, y7.a_2.a_3 {

    override fun g(player: tv.melsadex.android.exoplayer2.r_2.b_2) {
        player.b((target as Se.G_2).m)
    }

    override fun e(player: androidx.media3.session.q.c_2?) {
        (target as androidx.media3.session.s_2).g.i(player, true)
    }

    override fun c(componentRegistry: Y6.t_2?): Any? =
        FirebaseMessagingRegistrar.a(target as Y6.s_2, componentRegistry)

    override fun a(connectorProvider: y7.b_2?) {
        val analyticsConsumer = target as a7.a_2
        val logger = b7.e_2.a
        logger.b("AnalyticsConnector now available.")
        // A null provider throws NullPointerException here.
        val analyticsConnector = connectorProvider!!.get() as V6.a_2
        val interopFirebaseEventLogger = J7.k_2(analyticsConnector)
        val analyticsConnectorHandle = a7.b_2()
        // Registration is tried under the clx origin first and falls back to crash only when that
        // returns null.
        var listener = analyticsConnector.b("clx", analyticsConnectorHandle)
        if (listener == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.")
            }
            listener = analyticsConnector.b("crash", analyticsConnectorHandle)
            if (listener != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.")
            }
        }
        if (listener != null) {
            logger.b("Registered Firebase Analytics listener.")
            val receiver = c7.d_2()
            val eventsLogger = c7.c_2(interopFirebaseEventLogger, TimeUnit.MILLISECONDS)
            // Locking the consumer keeps its handler list stable while the handlers are moved into
            // the receiver and the four fields are set together.
            synchronized(analyticsConsumer) {
                for (handler in analyticsConsumer.c as ArrayList<d7.a_2>) {
                    receiver.a(handler)
                }
                analyticsConnectorHandle.b = receiver
                analyticsConnectorHandle.a = eventsLogger
                analyticsConsumer.b = receiver
                analyticsConsumer.a = eventsLogger
            }
        } else logger.d("Could not register Firebase Analytics listener; a listener is already registered.", null)
    }

    override fun d(v: View, insets: L0.x0_2?): L0.x0_2? {
        // insets must be non-null. Inset type 8 decides the bottom padding: a visible inset of
        // height 48 gives padding 48, and an invisible one gives 0.
        val navbarVisible = insets!!.a.o(8)
        val height = insets.a.f(8).d

        (target as SearchCityActivity).binding.a.setPadding(0, 0, 0, if (navbarVisible) height else 0)
        // The insets are returned unchanged, not consumed.
        return insets
    }

    override fun invoke(listener: Any?) {
        val playerListener = listener as p1.z_2.c_2
        val playerInfo = (target as androidx.media3.session.l_2.d_2).a
        // Passes fields j and k of the target's player info to O.
        playerListener.O(playerInfo.j, playerInfo.k)
    }

}
