/*
 * Runs one of several deferred actions on a target chosen by kind, so a single Runnable class can
 * be posted for different targets. Kinds 1 to 3 pass the cast target to a static method of its own
 * class, while kind 0 and every other value act on it directly. A target of the wrong type for its
 * kind fails with ClassCastException.
 */
package app.article2

import android.view.View
import androidx.media3.exoplayer.d_2
import app.audio.AudioManagerProvider
import app.callbacks.CallbackTask
import app.platform.SystemInfo
import com.batch.android.f0.b_2
import com.batch.android.o.c_2
import io.didomi.sdk.Y6_2

class TaskRunnable(
        val target: Any,
        val kind: Int
) : Runnable {

    override fun run() {
        val target = this.target
        when (kind) {
            0 -> {
                val holder = target as ArticlePageNativeViewHolder
                // A null binding or view skips the call.
                holder.binding?.view?.l0(0)
            }
            1 -> {
                b_2.f(
                        target as b_2
                )
            }
            2 -> {
                c_2.d(
                        target as c_2
                )
            }
            3 -> {
                Y6_2.c(
                        target as View
                )
            }
            else -> {
                // Every kind outside 0 to 3 takes this branch.
                val player = target as d_2
                val apiLevel = SystemInfo.apiLevel
                // A new audio session id is generated through the audio manager obtained from
                // player.e, then wrapped in a CallbackTask and posted to the dispatcher's handler,
                // so it runs on that handler's thread.
                val sessionId = AudioManagerProvider.getAudioManager(player.e).generateAudioSessionId()
                val dispatcher = player.F
                val task = CallbackTask(
                        3,
                        dispatcher,
                        sessionId
                )
                dispatcher.handler.post(task)
            }
        }
    }
}
