/*
 * Turns a publication id into a download flow: the kiosk manager supplies the file address, and
 * the public file manager downloads it under that id. Each address result from the kiosk flow
 * starts its own download, whose states pass straight through to the collector. A blank address
 * fails the flow with DownloadUrlUnavailableException. Deletion is passed unchanged to the file
 * manager.
 */
package com.midezo.kmm.presentation.evdarix

import com.midezo.kmm.logic.kiosk.KioskManager
import com.midezo.kmm.logic.tracking.TrackingEntity
import fr.priralin.kmm.core.storage.file.AbstractFileManager
import fr.priralin.kmm.core.storage.file.DownloadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

internal class EvdarixPresenter(
    private val publicFileManager: AbstractFileManager.PublicFileManager,
    private val kioskManager: KioskManager,
) {

    /**
     * Asks the server for the publication's file address, then downloads that file under the
     * publication id. A successful download reports the address's tracking to callback.
     */
    fun downloadPublication(
        contentId: String,
        forcedDownload: Boolean,
        callback: (TrackingEntity) -> Unit,
    ): Flow<DownloadState> = kioskManager.getPublicationFileUrl(contentId, emptyMap()).transform { result ->
        val url = result.data.takeIf { it.isNotBlank() }
            ?: throw DownloadUrlUnavailableException("Download url unavailable for publication $contentId")
        // emitAll suspends until this download flow completes, so the next kiosk result is handled
        // only after the current download ends. The callback runs on each Success state, with that
        // result's tracking.
        emitAll(
            publicFileManager.downloadFromUrl(url, defaultQueryParams, contentId, forcedDownload)
                .onEach { state -> if (state is DownloadState.Success) callback(result.tracking) }
        )
    }

    /**
     * Pure delegation: reporting through onSuccess and onError is left to
     * publicFileManager.delete.
     */
    fun deleteFile(filename: String, onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) =
        publicFileManager.delete(filename, onSuccess, onError)

    class DownloadUrlUnavailableException(message: String):Exception(message)

    companion object{
        // Sent with every download that downloadPublication starts, and shared by all presenter
        // instances.
        private val defaultQueryParams = mapOf("format" to "iosv3")
    }
}
