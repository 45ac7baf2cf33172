/*
 * Runs one of two actions chosen by kind, casting owner, first and second to the types that action
 * needs.
 */
package app.tasks3

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.d_2
import com.google.android.gms.tasks.TaskCompletionSource

class MultiRunnable(val owner: Any,val first: Any,val second: Any,val kind: Int) : Runnable {
    override fun run() {
    val b1 = owner
    val c1 = first
    val d1 = second
    	when (kind) {
    	0 -> {
            val deliverer = b1 as MessageDeliverer
            try {
                 // The finally completes the task even when delivery throws, so anything waiting
                 // on it is not left pending.
                 deliverer.deliver(c1 as Intent)
            } finally {
            (d1 as TaskCompletionSource<Void>).setResult(null)
            }
    	}
    	else -> {
            (b1 as ViewGroup).endViewTransition(c1 as View)
            (d1 as d_2.a_2).c.a.c(d1)
    	}
    	}
    }
}
