/*
 * Runs one of five callbacks chosen by type, each of which casts target and argument to the types
 * that branch needs. Type 0 delivers a library future's result to a browser result, type 1 hands
 * an ArticleBox to a zoom view's stored function, types 2 and 3 pass the argument to static
 * helpers, and every other type gives an Item to an ItemHandler. An argument of the wrong kind for
 * its type throws ClassCastException when run.
 */
package app.callbacks

import android.content.Context
import browser.BrowserService
import com.evdarix.onereader.data.product.ArticleBox
import com.fentario.OBSDK.FetchRecommendations.FetchRecommendationsHandler
import concurrent.ResultFuture
import handlers.ItemHandler
import items.Item
import mediautil.MediaLog
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class TaskRunner(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // MediaLibrarySession executor task
                val future = target as ResultFuture
                val callback = argument as BrowserService.Result
                try {
                    // get() blocks the running thread until the future completes.
                    val children = future.get()
                    if (children != null) {
                        // A non-null result is treated as a List and converted before it is sent,
                        // while a null result is sent as null.
                        callback.sendResult(androidx.media3.session.x_2.g(children as List<*>))
                    } else {
                        callback.sendResult(null)
                    }
                } catch (e: CancellationException) {
                    // Every failure path logs the error and sends null, so the browser result
                    // always gets a reply.
                    MediaLog.warn("MLSLegacyStub", "Library operation failed", e)
                    callback.sendResult(null)
                } catch (e: ExecutionException) {
                    MediaLog.warn("MLSLegacyStub", "Library operation failed", e)
                    callback.sendResult(null)
                } catch (e: InterruptedException) {
                    MediaLog.warn("MLSLegacyStub", "Library operation failed", e)
                    callback.sendResult(null)
                }
            }
            1 -> {
                // Zoom view callback
                val view = target as com.evdarix.onereader.feature.zoom.view.d_2
                // If the view has no function stored, the box is dropped and nothing runs.
                view.t?.invoke(argument as ArticleBox)
            }
            2 -> {
                val cls = target as com.batch.android.r.a_2
                com.batch.android.r.a_2.a(cls, argument as Context)
            }
            3 -> {
                val handler = target as FetchRecommendationsHandler
                FetchRecommendationsHandler.b(handler, argument as String)
            }
            else -> {
                val item = argument as Item
                (target as ItemHandler).handle(item)
            }
        }
    }
}
