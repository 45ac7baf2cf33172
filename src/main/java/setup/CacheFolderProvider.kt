package setup

import android.content.Context
import java.io.File

/**
 * Lazy initializer of a folder under the application's files directory; the id picks which one.
 */
class CacheFolderProvider(private val context: Context, private val id: Int) : () -> File {
    override fun invoke(): File = when (id) {
        2 -> File(context.filesDir, "iaudio_cache")
        else -> throw IllegalArgumentException("Unknown cache folder $id")
    }
}
