/*
 * Models one publication's PDF file as sealed states, each carrying that publication. Downloading
 * holds any DownloadState, while Clearing and Unpacking require a DownloadState.Success, and
 * Clearing and Ready also hold the unpacked file's Uri.
 */
package fr.torrolix.midezo.clone.logic.pdf

import android.net.Uri
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity
import fr.priralin.kmm.core.storage.file.DownloadState

/**
 * Declared open so each data subclass overrides it with a constructor property, which puts it in
 * equals and hashCode.
 */
sealed class EvdarixFileState(open val publication: AbstractPublicationEntity) {
    data class Idle(override val publication: AbstractPublicationEntity) : EvdarixFileState(publication)

    /** Download in progress */
    data class Downloading(
        override val publication: AbstractPublicationEntity,
        val state: DownloadState
    ) : EvdarixFileState(publication)

    data class Clearing(
        override val publication: AbstractPublicationEntity,
        val state: DownloadState.Success,
        val unpackedUri: Uri
    ) : EvdarixFileState(publication)

    /**
     * Has a successful download but no unpacked Uri yet.
     */
    data class Unpacking(
        override val publication: AbstractPublicationEntity,
        val state: DownloadState.Success
    ) : EvdarixFileState(publication)

    /** PDF ready */
    data class Ready(
        override val publication: AbstractPublicationEntity,
        val unpackedUri: Uri
    ) : EvdarixFileState(publication)

    /**
     * Keeps only the publication, with no download or file data.
     */
    data class Deleted(override val publication: AbstractPublicationEntity) : EvdarixFileState(publication)
}
