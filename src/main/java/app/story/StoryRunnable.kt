/*
 * Runs one of three unrelated jobs chosen by kind, casting its three untyped fields to what that
 * kind expects. Kind 0 loads a web story's picture into the image view at the view's measured
 * size, with WebZoomAction as the action. Kind 1 submits a TaskRunner, wrapping the given runnable
 * and holder, to the executor's thread pool. Any other kind passes the callback, the method name
 * and command.a() to RemoteUtils.g, and reports failures through RemoteUtils.f.
 */
package app.story

import android.widget.ImageView
import androidx.car.app.IOnDoneCallback
import androidx.car.app.serialization.BundlerException
import androidx.car.app.utils.RemoteUtils
import app.executor.AuthTaskExecutor
import app.executor.AuthTaskHolder
import app.task.TaskRunner
import app.ui3.loadImage
import com.midezo.kmm.logic.story.StoryEntity
import com.midezo.kmm.logic.story.StoryMediaEntity

class StoryRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Only Picture media is loaded; other media leave the image as it was.
                val story = first as StoryEntity.Web
                (story.media as? StoryMediaEntity.Picture)
                    ?.let { picture ->
                        val image = second as ImageView
                        val width = image.width
                        val height = image.height
                        image.loadImage(
                            url = if (width > 0 && height > 0) {
                                picture.image.urlWithDimensions(
                                    width = width,
                                    height = height,
                                )
                            } else {
                                null
                            },
                            action = WebZoomAction(third as StoryFragment, story),
                        )
                    }
            }

            1 -> {
                (first as AuthTaskExecutor).executor.execute(
                    TaskRunner(
                        1,
                        second as Runnable,
                        third as AuthTaskHolder,
                    )
                )
            }

            else -> {
                val callback = first as IOnDoneCallback
                val methodName = second as String
                val command = third as RemoteUtils.a_2
                // A RuntimeException is reported to the callback and then rethrown wrapped, while
                // a BundlerException is only reported and run returns normally.
                try {
                    RemoteUtils.g(callback, methodName, command.a())
                } catch (e: RuntimeException) {
                    RemoteUtils.f(callback, e, methodName)
                    throw RuntimeException(e)
                } catch (e: BundlerException) {
                    RemoteUtils.f(callback, e, methodName)
                }
            }
        }
    }
}
