/*
 * Keys a File by its path, or as path:lastModified when includeModified is set, so that editing
 * the file changes its key.
 */
package app.cache.key

import app.viewtarget.RequestContext
import java.io.File

class FileKeyGenerator(
    val includeModified: Boolean,
) : KeyGenerator2<Any> {

    override fun key(data: Any, requestContext: RequestContext): String {
        val file = data as File
        return if (includeModified) "${file.path}:${file.lastModified()}" else file.path
    }
}
