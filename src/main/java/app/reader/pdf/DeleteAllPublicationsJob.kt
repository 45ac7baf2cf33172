package app.reader.pdf

import app.logging.AppLogger

/**
 * Removes every publication listed in the view model's state.
 */
class DeleteAllPublicationsJob(private val viewModel: EvdarixViewModel) {

  fun run() {
    AppLogger.debug("[EvdarixVM] deleteAllPublications")

    // The state is read once, so an empty list removes nothing.
    viewModel.publicationsState.value.first.forEach {
      viewModel.removePublication(it.publication)
    }
  }

}
