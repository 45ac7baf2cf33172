/*
 * Builds asynchronous Handlers for a Looper, choosing by platform level, and creates the
 * main-thread dispatcher once from the main Looper.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {
    /**
     * Null when building it throws, because runCatching swallows the failure.
     */
    private val mainDispatcher: HandlerDispatcher? =
            runCatching { HandlerContext(createHandler(Looper.getMainLooper())) }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            // createAsync is static, so it is invoked with a null receiver.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).run {
                invoke(null, looper) as Handler
            }
        }
        // Older versions only have the hidden async constructor
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
        } catch (e: NoSuchMethodException) {
            // Without that constructor the fallback is a plain synchronous Handler.
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
