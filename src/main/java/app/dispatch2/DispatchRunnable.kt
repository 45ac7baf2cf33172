/*
 * Runs one deferred call chosen by type, casting target and payload to that call's types; a
 * mismatched pair throws ClassCastException only when run() executes.
 */
package app.dispatch2

import android.media.metrics.NetworkEvent

import androidx.fragment.app.Q_2
import androidx.fragment.app.d_2
import androidx.media3.exoplayer.drm.a_2

import com.startapp.sdk.internal.k8_2

import z1.v_2

class DispatchRunnable(val type: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        // Any type other than 0, 1 or 2 falls into the reportNetworkEvent branch.
        when (this.type) {
            0 -> {
                val contentPipeline = this.target as a_2.a_3
                (this.payload as a_2).A(contentPipeline.a, contentPipeline.b)
            }
            1 -> {
                (this.target as d_2).a(this.payload as Q_2.c_2)
            }
            2 -> {
                (this.target as k8_2).b(this.payload as Boolean?)
            }
            else -> {
                (this.target as v_2).d.reportNetworkEvent(this.payload as NetworkEvent)
            }
        }
    }
}
