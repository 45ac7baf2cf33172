/*
 * ReaderListener with no overrides, passed by PdfReaderLauncher when opening the reader.
 */
package app.reader.pdf

import com.evdarix.onereader.data.session.ReaderListener

object EmptyReaderListener : ReaderListener
