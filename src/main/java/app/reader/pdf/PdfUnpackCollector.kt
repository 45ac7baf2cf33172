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
        val skipUnpack = value !is PublicationState.Unpacking
        AppLogger.debug("unpackFile: state=$value. Skip? $skipUnpack")

        // Only Unpacking states are unpacked; every other state, including null, passes through
        // unchanged.
        val result = if (value !is PublicationState.Unpacking) value else {
            val archiveFile = File(value.state.uri)
            // The target directory is named after the title, so the same title always unpacks into
            // the same directory.
            val outputDirectory = File(viewModel.publicationsDirectory(), value.publication.title)
            try {
                val contentKeys = viewModel.unpacker
                val filesInputStream = archiveFile.inputStream()
                val unzipper = ContentUnzipper()
                unzipper.owner = contentKeys
                unzipper.source = filesInputStream
                unzipper.extract(outputDirectory)
                PublicationState.Clearing(
                    value.publication,
                    value.state,
                    Uri.fromFile(outputDirectory)
                )
            } catch (ex: Throwable) {
                // Any failure, including opening the archive, is reported and becomes null, which
                // the loader then drops; a partly unpacked directory is removed.
                outputDirectory.deleteRecursively()
                viewModel.downloadEvents.emit(ex)
                null
            }
        }

        upstream.emit(result)
    }
}
