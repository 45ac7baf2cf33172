/*
 * Manages a private cache directory of page files: it writes streamed pages into it, hands out
 * File paths and loads page images through Glide into a listener. The directory is created on
 * demand with a .nomedia marker. Files matched by TempFileFilter are purged when the cache is
 * constructed and again on close. Write and render failures are wrapped in PageCacheException
 * subclasses and passed to the listener's onFailure instead of being thrown, while cleanup
 * failures are only logged.
 */
package app.pagecache

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.util.Size
import app.util4.copyStream
import com.bumptech.glide.b_2
import com.bumptech.glide.load.engine.GlideException
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.repository.BaseListener
import download.DownloadListener
import filecache.FileCache
import filecache.ListingFileFilter
import filecache.TempFileFilter
import P4.g_2
import Q4.h_2
import x4.a_2
import z4.k_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * _PageFileCache_ - Cache directory for transient page files
 */
class PageFileCache(context: Context) : FileCache {

    /**
     * Fixed subdirectory of the app cache dir; fileFor and writeFile resolve names against it.
     */
    val cacheDir: File = File(context.cacheDir, "d5de27cf248f963c6be4904d")

    init {
        // Purges leftovers from earlier runs as soon as the cache is constructed; errors are
        // logged, not thrown.
        cleanupCache("init")
    }

    /**
     * Replaces any file of that name with the stream's contents and reports the File via
     * onSuccessListener. Any failure, including a directory that cannot be created, goes to
     * onFailure as a PagePDFRenderError. The input stream is closed whether or not the copy
     * succeeds.
     */
    override fun writeFile(inputStream: InputStream, filename: String, listener: DownloadListener) = try {

        ensureCacheDir()

        val file = File(cacheDir, filename)

        inputStream.use { fileOutput ->

            Log.v("b", "Will delete existing: ${file.exists()}; ${file.name}")

            // Deleting first lets createNewFile below succeed; with a stale file left in place it
            // would return false and the write would fail.
            if (file.exists() && ! file.delete()) {
                throw PageCacheException.PageFileException.create("Existing file could not be deleted")
            }

            if (file.createNewFile()) {
                FileOutputStream(file).use { outputStream ->
                    copyStream(fileOutput, outputStream)
                }
            } else {
                throw PageCacheException.PageFileException.create()
            }
        }

        Log.v("b", "File written: ${file.exists()}; ${file.name}")
        listener.onSuccessListener(file)

    } catch (error: Throwable) {
        // create returns a PageFileException thrown above as it is, keeping its message; other
        // errors are wrapped with the default message.
        val exception = PageCacheException.PageFileException.create(null, error)
        listener.onFailure(ReaderError.IssueError.PagePDFRenderError(exception.message!!, exception))
    }

    override fun fileFor(filename: String): File = File(cacheDir, filename)

    override fun close() =
        cleanupCache("close")

    /**
     * Creates the directory and marker only if absent; any failure surfaces as a
     * CacheCreationException, and one that is already of that type is rethrown unwrapped.
     */
    fun ensureCacheDir() {
        try {
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                throw PageCacheException.CacheCreationException("Cache could not be created", null)
            }

            val noMediaFile = File(cacheDir, ".nomedia")
            if (!noMediaFile.exists() && !noMediaFile.createNewFile()) {
                throw PageCacheException.CacheCreationException("Cache could not be created", null)
            }

        } catch (error: Throwable) {
            throw if (error is PageCacheException.CacheCreationException) error else
                PageCacheException.CacheCreationException("Cache could not be created", error)
        }
    }

    /**
     * Synchronized on this instance, so two cleanups never list and delete at the same time.
     */
    @Synchronized
    fun cleanupCache(mark: String) {
        try {

            ensureCacheDir()

            // listFiles gives null when the directory cannot be read, which skips deletion; the
            // first file that fails to delete stops the loop and is logged below.
            cacheDir.listFiles(TempFileFilter())?.let { files ->
                for (file in files) {
                    Log.v("b", "Deleting from $mark: ${file.name}")
                    if (!file.delete()) {
                        throw PageCacheException.CacheCleanupException("Cache could not be created", null)
                    }
                }
            }

            // Names of files accepted by ListingFileFilter, collected only for the log line.
            val remaining = cacheDir.listFiles(ListingFileFilter())?.let { files ->
                ArrayList<String>(files.size).apply {
                    for (entry in files) {
                        this.add(entry.name)
                    }
                }
            }
            Log.v("b", "Remaining from $mark: $remaining")

        } catch (error: Throwable) {
            val cleanupException = if (error is PageCacheException.CacheCleanupException) error else
                PageCacheException.CacheCleanupException("Cache could not be created", error)
            Log.e("b", cleanupException.message ?: "FileCacheCleanupException", cleanupException)
        }
    }

    /**
     * Builds a Glide request for the file at uri's path and hands results to listener; an
     * exception thrown while building it is reported as PageImageRenderError.
     */
    override fun renderPageImage(
        context: Context, uri: Uri, imageSize: Size?, listener: BaseListener
    ) {
        try {

            b_2.b(context).c(context)
                .d()
                .D(uri.path)
                .d(k_2.a)
                .q()
                .run { if (imageSize != null) j(imageSize.width, imageSize.height) ?: this else this }
                .w(PageImageLoadListener(listener))
                .E()

        } catch (error: Throwable) {
            val exception = PageCacheException.PageImageException.create(error)
            listener.onFailure(ReaderError.IssueError.PageImageRenderError(exception.message!!, exception))
        }
    }

    class PageImageLoadListener(val listener: BaseListener) :
        g_2<Any?> {
        override fun d(
            error: GlideException?,
            target: h_2<Any?>
        ): Boolean {
            // The GlideException is not attached, so the reported exception carries only the
            // default message.
            val exception = PageCacheException.PageImageException.create()
            listener.onFailure(ReaderError.IssueError.PageImageRenderError(exception.message!!, exception))
            return false
        }

        override fun e(
            resource: Any?,
            model: Any,
            dataSource: a_2
        ): Boolean {
            // The resource is cast to Bitmap?, so a non-bitmap resource throws ClassCastException
            // here.
            listener.onSuccessListener(resource as Bitmap?)
            return true
        }
    }


    /**
     * Extends IOException, so every cache error can also be caught as an I/O failure.
     */
    abstract class PageCacheException(message: String, cause: Throwable?)
        : IOException(message, cause) {

        class CacheCleanupException(message: String, cause: Throwable?)
            : PageCacheException(message, cause)

        class CacheCreationException(message: String, cause: Throwable?)
            : PageCacheException(message, cause)

        class PageImageException(message: String, cause: Throwable?)
            : PageCacheException(message, cause) {

            companion object PageImageExceptionFactory {
                /**
                 * Returns cause itself when it is already a PageImageException, so repeated
                 * wrapping does not nest.
                 */
                fun create(cause: Throwable? = null) =
                    if (cause is PageImageException) cause else
                        PageImageException("Image could not be loaded", cause)
            }
        }

        class PageFileException(message: String, cause: Throwable?)
            : PageCacheException(message, cause) {

            companion object PageFileExceptionFactory {
                /**
                 * message falls back to the default text only when a new exception is built; an
                 * existing PageFileException is returned unchanged.
                 */
                fun create(message: String? = null, cause: Throwable? = null) =
                    if (cause is PageFileException) cause else
                        PageFileException(message ?: "Page file could not be created", cause)
            }
        }
    }
}
