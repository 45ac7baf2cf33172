/*
 * Implements several callback interfaces whose methods cast or forward their argument, plus static
 * helpers for string building, lowercasing and logging.
 */
package app.callbacks

import com.google.android.gms.internal.ads.zzdo
import com.google.android.gms.internal.mlkit_vision_face_bundled.zzuc
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import java.util.Locale

class Helpers : s1.o_2.b_2, Y6.e_2, s1.j_2, s1.o_2.a_2, Ff.k_2.a_2 {

    override fun invoke(analyticsHandler: Any?) {
        // Only casts; an argument of another type throws ClassCastException, and otherwise nothing
        // happens.
        analyticsHandler as z1.b_2
    }

    override fun d(handler: Any?, h3: p1.n_2?) {
        handler as z1.b_2
    }

    override fun c(componentRegistry: Y6.t_2?): Any? =
        FirebaseSessionsRegistrar.d(componentRegistry)

    override fun g(player: tv.melsadex.android.exoplayer2.r_2.b_2?) {
        val listener = player as Te.g_2
        // A, L and U are called in this order on the same listener.
        listener.A()
        listener.L()
        listener.U()
    }

    override fun accept(publicationState: Any?) {
        (publicationState as A2.m4_2).Y()
    }

    companion object {

        @JvmStatic
        fun sumHashCodes(
            i1: Int,
            i2: Int,
            i3: Int
        ): Int {
            return zzuc.zzz(i1) + i2 + i3
        }

        @JvmStatic
        fun appendAndGet(
            stringBuilder: StringBuilder,
            z: Boolean,
            c: Char
        ): String {
            // The Boolean is appended as the word true or false, so a builder holding x with true
            // and ';' returns xtrue; and keeps that content afterwards.
            stringBuilder.append(z)
            stringBuilder.append(c)
            return stringBuilder.toString()
        }

        @JvmStatic
        fun toLowerCaseWith(
            locale: Locale,
            string: String,
            string2: String,
            locale2: Locale,
            str: String
        ): String {
            // Only string2 and locale2 affect the result; the other arguments are ignored.
            return string2.lowercase(locale2)
        }

        @JvmStatic
        fun logInfo(i: Int, str: String, str2: String) {
            // The message is str followed by i, so count= and 5 give count=5, which is passed with
            // str2.
            zzdo.zzf(str2, StringBuilder(str).append(i).toString())
        }
    }
}
