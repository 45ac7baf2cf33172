package app.reader.pdf

import android.net.Uri
import kiosk.PictureItem
import app.storage.download.DownloadState

/**
 * Describes the state of a Evdarix publication
 */
sealed class PublicationState(open val publication: PictureItem) {

  /**
   * Nothing is in progress.
   */
  data class Idle(override val publication: PictureItem) : PublicationState(publication)

  /**
   * Downloading in progress. File not downloaded yet.
   */
  data class Downloading(override val publication: PictureItem, val state: DownloadState) : PublicationState(publication)

  /**
   * Unpacking the downloaded file.
   */
  data class Unpacking(override val publication: PictureItem, val state: DownloadState.Success) : PublicationState(publication)

  /**
   * Clearing in progress.
   */
  data class Clearing(override val publication: PictureItem, val state: DownloadState.Success, val unpackedUri: Uri) : PublicationState(publication)

  /**
   * Downloaded and ready in local file.
   */
  data class Ready(override val publication: PictureItem, val unpackedUri: Uri) : PublicationState(publication)

  /**
   * A removed publication. Unlike Ready and Clearing, it carries no unpacked Uri, so there is
   * nothing left to open.
   */
  data class Deleted(override val publication: PictureItem) : PublicationState(publication)

}
