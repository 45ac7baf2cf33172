package app.reader.pdf

import android.net.Uri
import app.content2.ContentUnzipper
import app.logging.AppLogger
import java.io.File
import kotlinx.coroutines.flow.FlowCollector

// Unpacks downloaded publications into the publications directory
internal class PdfUnpackCollector(
    private val upstream: FlowCollector<PublicationState?>,
    private val viewModel: EvdarixViewModel
) : FlowCollector<PublicationState?> {
    override suspend fun emit(value: PublicationState?) {
        val skipUnpack = value !is PublicationState.Downloaded
        AppLogger.debug("unpackFile: state=$value. Skip? $skipUnpack")

        // Only Downloaded states are unpacked; every other state, including null, passes through
        // unchanged.
        val result = if (value !is PublicationState.Downloaded) value else {
            val archiveFile = File(value.downloadState.uri)
            // The target directory is named after the title, so the same title always unpacks into
            // the same directory.
            val outputDirectory = File(viewModel.publicationsDirectory(), value.publication.title)
            try {
                val contentKeys = viewModel.unpacker
                val filesInputStream = archiveFile.inputStream()
                val unzipper = ContentUnzipper()
                unzipper.keys = contentKeys
                unzipper.inputStream = filesInputStream
                unzipper.unpack(outputDirectory)
                PublicationState.Unpacked(
                    value.publication,
                    value.downloadState,
                    Uri.fromFile(outputDirectory)
                )
            } catch (ex: Throwable) {
                // Any failure, including opening the archive, is reported and becomes null, which
                // the loader then drops.
                viewModel.downloadEvents.emit(ex)
                null
            }
        }

        upstream.emit(result)
    }
}
