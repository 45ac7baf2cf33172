package app.reader.pdf

import app.logging.AppLogger
import app.kiosk2.ActionDispatcher
import evdarix.DeleteFileErrorHandler
import app.serializers.DispatchLambda
import app.storage.download.DeleteAllCoroutine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Launches the deletion of a publication being cleared and forwards it as [PublicationState.Ready].
 *
 * Other states are forwarded as they are.
 */
class ClearDownloadsCollector(private val delegate: FlowCollector<PublicationState>, private val viewModel: EvdarixViewModel) : FlowCollector<PublicationState> {

  override suspend fun emit(value: PublicationState) {
    var emitValue = value

    // A "clearing" state is forwarded as ready once its deletion is launched.
    val out = emitValue is PublicationState.Clearing
    AppLogger.debug("[EvdarixVM] clearDownloads: state=$emitValue. Skip? ${!out}")
    if (out) {
      // Delete the publication's files silently
      val presenter2 = viewModel.presenter.value
      val clearing = emitValue as PublicationState.Clearing
      val publication = clearing.publication.title
      val onSuccess = DispatchLambda(publication, 4)
      val onFailure = ActionDispatcher(presenter2, 1)
      val onError = DeleteFileErrorHandler(presenter2, viewModel.downloadEvents::tryEmit)
      // The deletion is launched, not awaited, so Ready is emitted before the files are gone.
      presenter2.publicFileManager.launch(block = DeleteAllCoroutine(presenter2.publicFileManager, onSuccess, onFailure, onError))

      // The Uri is kept from Clearing, so the delegate receives exactly one value per input.
      emitValue = PublicationState.Ready(clearing.publication, clearing.unpackedUri)
    }

    delegate.emit(emitValue)
  }

}
