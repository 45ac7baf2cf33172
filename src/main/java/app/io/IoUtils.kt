/*
 * Provides stateless file helpers for app storage: locating, reading, replacing and unzipping
 * files, plus argument checking and a copy step between two channels. The object also acts as an
 * SLF4J logger factory. Read and unzip failures are logged rather than thrown, and a failed read
 * returns null.
 */
package app.io

import android.content.Context
import android.content.SharedPreferences
import app.compat.PrefsStore
import io.ktor.utils.io.y_2
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import org.slf4j.ILoggerFactory
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

object IoUtils : ILoggerFactory {
    public override fun getLogger(name: String): He.a_2 = Je.b_2.a

    /**
     * Only a NullPointerException from filesDir triggers the external-dir fallback, which can
     * itself yield null.
     */
    fun filesDirPath(context: Context): String? = try {
        context.filesDir.toString()
    } catch (npe: NullPointerException) {
        context.getExternalFilesDir(null)?.path
    }

    /**
     * The use block returns from the function, so null means the read threw. Only a call with
     * retry set logs the failure, to both loggers; any other call fails silently.
     */
    fun readFileText(file: File, retry: Boolean): String? {
        try {
            file.bufferedReader().use { reader ->
                return reader.readText()
            }
        } catch (e: Exception) {
            if (retry) {
                MelsadexLog.e("IoUtils", "Retried and still not possible to read file: $file", e)
                SumoLogger.getLatestInstance()?.b("IoUtils.tryReadFile", "Retried and still not possible to read file: $file", e)
            }
        }
        return null
    }

    fun deleteIfExists(file: File) {
        if (file.exists()) file.delete()
    }

    /**
     * The existing target is removed first, recursively if it is a directory; if the rename then
     * fails, IOException is thrown and the target stays deleted.
     */
    fun replaceFile(file: File, newFile: File) {
        if (newFile.exists()) newFile.deleteRecursively()
        if (!file.renameTo(newFile)) {
            throw IOException("Could not rename $file to $newFile")
        }
    }

    fun unzip(dir: File, zipFileInputStream: InputStream) {
        val buffer = ByteArray(1024)
        val zis = ZipInputStream(BufferedInputStream(zipFileInputStream))
        var fos: FileOutputStream? = null
        try {
            var ze: ZipEntry?
            dir.mkdirs()
            while (zis.nextEntry.also { ze = it } != null) {
                // Example: with dir /data/x, the entry ../y resolves to /data/y, which lacks the
                // /data/x/ prefix and is skipped; the separator also rejects a sibling such as
                // /data/xy.
                val entryName = ze!!.name
                // Skip entries whose path leads outside the target directory.
                if (!dir.resolve(entryName).canonicalPath.startsWith(dir.canonicalPath + File.separator)) continue
                if (ze!!.isDirectory) {
                    val innerDir = dir.resolve(entryName)
                    innerDir.mkdirs()
                } else {
                    val newFile = dir.resolve(entryName)
                    newFile.parentFile?.mkdirs()
                    // fos is kept outside the loop so the finally block can close it if a write
                    // throws partway.
                    fos = FileOutputStream(newFile)

                    var len = zis.read(buffer)
                    while (len != -1) {
                        fos.write(buffer, 0, len)
                        len = zis.read(buffer)
                    }

                    fos.close()
                    zis.closeEntry()
                }
            }

            zis.close()
        } catch (e: IOException) {
            MelsadexLog.e("IoUtils", "unable to unzip", e)
            SumoLogger.getLatestInstance()?.b("IoUtils", "Unable to unzip", e)
        } finally {
            try {
                zis.close()
                fos?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Zero passes; -1 with message size throws IllegalArgumentException "size (-1) must be >= 0".
     */
    fun requireNonNegative(value: Long, lazyMessage: String) {
        require(value >= 0) { "$lazyMessage ($value) must be >= 0" }
    }

    /**
     * Identical channels fail require. A non-null from.b() is handed to to.a and 0 is returned;
     * otherwise a positive bufferSize throws, and any other bufferSize returns 0.
     */
    suspend fun throttledCopy(
        from: y_2,
        to: y_2,
        bufferSize: Long,
    ): Long {
        require(from !== to)
        if (from.b() != null) {
            to.a(from.b())
            return 0L
        }
        val copiedBytes = 0L
        if (bufferSize > 0L) {
            // No transfer is available between these channels.
            throw NullPointerException()
        }
        return copiedBytes
    }

}

fun SharedPreferences.preferencesStore(): PrefsStore =
    PrefsStore(this)
