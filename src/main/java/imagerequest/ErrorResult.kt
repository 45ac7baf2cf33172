/*
 * Holds a failed image result: an optional image, the request that failed and the throwable that
 * caused the failure.
 */
package imagerequest

import imageloader.Image

data class ErrorResult(
    val scrollManager:Image?,
    override val request: ScrollToPageTask,
    val throwable: Throwable
) : ImageResult {
    override fun toString(): String {
        // Prints the first field under the label image.
        return "ErrorResult(image=$scrollManager, request=$request, throwable=$throwable)"
    }
}
