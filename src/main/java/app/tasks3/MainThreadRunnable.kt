/*
 * Runs one of several unrelated actions chosen by kind, casting target to the type that action
 * needs, so a mismatched pair fails with ClassCastException. The secondary constructor wraps a
 * plain function as kind 3. Every kind outside 0 to 4 reports a true result to a PurchaseListener.
 */
package app.tasks3

import app.purchase.PurchaseListener
import app.reader.web.HeightMeasureCallback
import app.reader.web.WidthMeasureCallback
import app.render.VideoRenderTarget
import com.google.firebase.messaging.FirebaseMessaging
import com.evdarix.onereader.feature.base.view.OrWebView
import io.didomi.sdk.p5_2
import tv.melsadex.sdk.utils.logger.MelsadexLog

class MainThreadRunnable(val target: Any,val kind: Int) : Runnable {
    constructor(function: Function0<*>) : this(function, 3)

    override fun run() {
    	when (kind) {
    	0 -> {
            (target as FirebaseMessaging).also {
                if (it.f.b()) {
                    it.i()
                }
            }
    	}
    	1 -> {
            (target as VideoRenderTarget).also {
                val surface = it.surface
                // Listeners hear onRelease only while a surface exists. Afterwards both objects
                // are released and cleared, so a second run does nothing.
                if (surface != null) {
                    for (callback in it.listeners) {
                        callback.onRelease()
                    }
                }
                it.surfaceTexture?.release()
                surface?.release()
                it.surfaceTexture = null
                it.surface = null
            }
    	}
    	2 -> {
            p5_2.j(target as p5_2)
    	}
    	3 -> {
		    // Exceptions are swallowed and logged only when they carry a message, while Errors
		    // still propagate.
		    try {
		        (target as Function0<*>).invoke()
		    } catch (exception: Exception) {
		        exception.message?.also { message ->
		            MelsadexLog.w("runSafeOnMainThread", message)
		        }
		    }
    	}
    	4 -> {
            (target as OrWebView).also {
            it.evaluateJavascript("(function() { return window.innerHeight;})();", HeightMeasureCallback(it))
            it.evaluateJavascript("(function() { return window.innerWidth;})();", WidthMeasureCallback(it))
            }
    	}
    	else -> {
            (target as PurchaseListener).onResult(true)
    	}
    	}
    }
}
