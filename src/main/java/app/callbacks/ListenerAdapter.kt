package app.callbacks

import android.os.Looper
import android.os.RemoteException
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import checks.Checks
import com.batch.android.Batch
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import `j$`.util.Objects
import mediautil.Listeners
import player.PlayerApi
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper
import java.util.concurrent.atomic.AtomicBoolean

// Listener adapter; [type] selects the behaviour where one interface serves several uses.
class ListenerAdapter(@JvmField val target: Any, @JvmField val type: Int) : androidx.media3.session.k_2.c_2,
    Listeners.Event<Any?>, androidx.media3.session.m_2.a_2, SwipeRefreshLayout.f_2, com.batch.android.z0.f_2,
    InsetsListener {

    constructor(function: Function1<*, *>) : this(function as kotlin.jvm.internal.n_2, 6)

    override fun a(e: com.batch.android.z0.e_2) {
        when (type) {
            4 -> {
                val callback = target as AtomicBoolean
                Batch.g(callback, e)
            }
            else -> {
                com.batch.android.m0.j_2.m(target as com.batch.android.m0.j_2, e)
            }
        }
    }

    @Throws(RemoteException::class)
    override fun b(f: androidx.media3.session.f_2, i: Int) {
        val adapter = target as androidx.media3.session.k_2
        f.j1(adapter.c, i)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val adapter = target as kotlin.jvm.internal.n_2
        val values = insets.impl.getInsets(135)
        @Suppress("UNCHECKED_CAST")
        (adapter as Function1<Any?, Any?>).invoke(values)
        return insets
    }

    override fun e(k: androidx.media3.session.k_2) {
        if (!k.isConnected) return
        val current = k.w
        val commands = target as PlayerApi.Commands
        if (Objects.equals(current, commands)) return
        k.w = commands
        val previousMask = k.x
        val compatibleMask = androidx.media3.session.k_2.S0(k.v, commands)
        k.x = compatibleMask
        val sChanged: Boolean
        val tChanged: Boolean
        if (!compatibleMask.equals(previousMask)) {
            val oldS = k.s
            val oldT = k.t
            k.s = androidx.media3.session.k_2.o1(k.r, k.q, k.u, k.x, k.I)
            k.t = androidx.media3.session.k_2.n1(k.s, k.q, k.I, k.u, k.x)
            sChanged = !k.s.equals(oldS)
            tChanged = !k.t.equals(oldT)
            k.i.queueEvent(13, CommandsChangedEvent(k, 0))
        } else {
            sChanged = false
            tChanged = false
        }
        if (tChanged) {
            val handler = k.Y0()
            Checks.checkState(Looper.myLooper() === handler.e.getLooper())
        }
        if (sChanged) {
            val handler = k.Y0()
            Checks.checkState(Looper.myLooper() === handler.e.getLooper())
            handler.d.I()
        }
    }

    override fun invoke(result: Any?) {
        val adapter = target as androidx.media3.session.y_2
        val c = result as PlayerApi.Listener
        c.onSeekBackIncrementChanged(adapter.C)
    }

    override fun onRefresh() {
        (target as UniverseFragment).viewModel().refresh(false, true)
    }
}
