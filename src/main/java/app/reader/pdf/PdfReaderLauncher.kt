/*
 * Opens an unpacked PDF in the reader activity and turns any failure into an EvdarixException
 * subtype. The data source is built and initialised from the file path, then handed with the
 * shared settings and an empty listener to the reader's intent.
 */
package app.reader.pdf

import android.net.Uri
import androidx.core.net.toFile
import androidx.fragment.app.FragmentActivity
import app.di.ReaderProvider
import com.evdarix.onereader.feature.OneReaderActivity
import com.evdarix.reader.XmlPdfReaderDataSource

object PdfReaderLauncher {

  /**
   * ReaderProvider runs once, on first access; both uses below share that one value.
   */
  val readerSettings = lazy(ReaderProvider::invoke)

  /**
   * Open [unpackedUri] in Evdarix Reader at activity level.
   */
  @Throws(EvdarixException::class)
  fun openPublication(activity: FragmentActivity, unpackedUri: Uri) {
    try {
      val localDataSource = XmlPdfReaderDataSource(readerSettings.value)
      // toFile accepts only file-scheme URIs, so a content URI throws IllegalArgumentException and
      // is reported as "Corrupted PDF".
      localDataSource.init(activity, unpackedUri.toFile().absolutePath)

      // The data source must already be initialised before it goes into the intent.
      val intent = OneReaderActivity.newIntent(activity, readerSettings.value, localDataSource, EmptyReaderListener)
      activity.startActivity(intent)
    }
    catch (ex: Throwable) {
      // Index, argument and state failures become ServiceUnavailableException. Any other Throwable,
      // a ReaderError included, becomes ServiceTimeoutException.
      when (ex) {
        is ArrayIndexOutOfBoundsException,
        is IllegalArgumentException,
        is IllegalStateException -> {
          throw EvdarixException.ServiceUnavailableException("Corrupted PDF", ex)
        }
        else -> throw EvdarixException.ServiceTimeoutException(ex)
      }
    }
  }

}
