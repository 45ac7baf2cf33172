/*
 * Carries one of four callbacks for later scheduling: kind 0 hands decoder stats to the player's
 * listener, 1 calls f_2.j with target and payload, 2 reports an ad failure with the payload as
 * reason, and every other kind calls O6_2.b. No state is kept between runs, and each branch casts
 * target and payload unchecked.
 */
package app.tasks

import com.batch.android.m0.f_2
import com.batch.android.w.d_2
import common.Util
import decoder.DecoderStats
import io.didomi.sdk.O6_2
import io.didomi.sdk.e1_2
import tv.melsadex.sdk.InReadAdBaseListener

class CallbackRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                run {
                    val dispatcher = target as DispatchHolder
                    // static read whose value is not used
                    Util.sdkInt
                    val proxy = dispatcher.listener.`this$0`
                    proxy.s.T(payload as DecoderStats)
                }
            }
            1 -> {
                f_2.j((target as f_2), payload as d_2)
            }
            2 -> {
                run {
                    val inReadBaseListener = target as InReadAdBaseListener
                    val disabledReason = payload as String
                    inReadBaseListener.onFailToReceiveAd(disabledReason)
                }
            }
            else -> {
                O6_2.b(target as e1_2, payload as O6_2)
            }
        }
    }
}
