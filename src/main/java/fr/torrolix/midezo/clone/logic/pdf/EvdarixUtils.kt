/*
 * Opens an unpacked PDF in the reader activity and maps failures to EvdarixError. A data source is
 * initialised from the file path, then passed with the shared settings and listener into the
 * activity intent.
 */
package fr.torrolix.midezo.clone.logic.pdf

import android.app.Activity
import android.net.Uri
import androidx.core.net.toFile
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource
import readersettings.ReaderSettingsProvider

object EvdarixUtils {
    /**
     * Built on first access and reused by every later call; the value is cast to ReaderSettings at
     * each use.
     */
    private val readerSettings = lazy(ReaderSettingsProvider(2))

    @Throws(EvdarixError::class)
    fun openPdf(activity: Activity, unpackedUri: Uri, coverUrl: String): Any {
        return try {
            val xmlPdfReaderDataSource = XmlPdfReaderDataSource(readerSettings.value as ReaderSettings)
            // toFile needs a file-scheme Uri; the IllegalArgumentException for other schemes
            // becomes CorruptedPdf below.
            xmlPdfReaderDataSource.init(activity, unpackedUri.toFile().absolutePath)

            activity.startActivity(
                OneReaderActivity.newIntent(
                    context = activity,
                    readerSettings = readerSettings.value as ReaderSettings,
                    productRepository = xmlPdfReaderDataSource,
                    readerListener = EvdarixListener,
                )
            )
            Unit
        } catch (error: Throwable) {
            // Any Throwable from setup or launch lands here: index, argument and state exceptions
            // become CorruptedPdf, anything else becomes Unknown.
            when (error) {
                is ArrayIndexOutOfBoundsException,
                is IllegalArgumentException,
                is IllegalStateException -> throw EvdarixError.CorruptedPdf(error)

                else -> throw EvdarixError.Unknown(error)
            }
        }
    }
}
