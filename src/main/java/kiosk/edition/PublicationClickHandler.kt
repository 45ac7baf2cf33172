/*
 * Decides what tapping a publication does. Users whose profile has an active subscription with
 * kiosk access get the publication. A file already in the store's publications directory is marked
 * Downloaded and opened in the PDF reader. Without a local file, the publication is queued and its
 * download started, and nothing opens yet. Users without that access get a dialog offering the
 * subscription page.
 */
package kiosk.edition

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.R
import app.reader.pdf.EvdarixException
import app.reader.pdf.PdfReaderLauncher
import app.reader.pdf.PublicationState
import app.subscription.openSubscriptionOffer
import app.ui3.showErrorBanner
import dialog.DialogBuilder
import kiosk.PictureItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logger.AppLogger

/**
 * Classe dédiée pour la gestion du clic sur une publication dans le kiosque.
 */
class PublicationClickHandler(private val receiver: EditionFragment) : (PictureItem) -> Unit {
    /**
     * The profile is read once from the current user state, so a null value means no profile is
     * loaded and leads to the no-access dialog.
     */
    override fun invoke(item: PictureItem) {
        val profile = this.receiver.profileViewModel.userState.value
        val kioskFreeForAll = app.application.applicationContext
            .getSharedPreferences("DebugSettings", Context.MODE_PRIVATE)
            .getBoolean("feature_flag_KIOSK_FREE_FOR_ALL", false)

        // Check subscription status directly
        val activeSubscription = profile?.subscription
        // Access needs all three: a non-null profile, an active subscription, and the
        // subscription's kiosk flag set to true.
        val hasKioskAccess = profile?.hasActiveSubscription() == true && activeSubscription?.kiosk == true

        if (profile != null && hasKioskAccess && activeSubscription != null) {
            val publicationStore = this.receiver.publicationStore
            val publicationsDirectory = publicationStore.publicationsDirectory()
            // Local copies are stored under the item's id as the file name in the store's
            // publications directory.
            val localFile = java.io.File(publicationsDirectory, item.id)

            if (localFile.exists()) {
                // The Downloaded state is put first and any older state for this id is dropped.
                // The id is added to the updated set, so updatePublicationList refreshes just that
                // row.
                publicationStore.publicationsState.update { (states, ids) ->
                    Pair(
                        listOf<PublicationState>(
                            PublicationState.Downloaded(
                                item, Uri.fromFile(localFile)
                            )
                        ) + states.filter { it.publication.id != item.id },
                        ids + item.id
                    )
                }
            }

            // The branch yields the state to open, or null, which skips the let block below.
            if (localFile.exists()) {
                val directory = publicationStore.publicationsDirectory()
                val uri = Uri.fromFile(java.io.File(directory, item.id))
                PublicationState.Downloaded(item, uri)
            } else {
                // The current state is read before any update, so both checks below see the state
                // as it was before this click.
                val currentFileState = publicationStore.publicationsState.value.first.firstOrNull {
                    it.publication.id == item.id
                }

                // Only a publication with no state yet is marked Queued and flagged as updated; an
                // existing state is left unchanged.
                if (currentFileState == null) {
                    publicationStore.publicationsState.update { (states, ids) ->
                        Pair(
                            listOf<PublicationState>(PublicationState.Queued(item)) + states.filter { it.publication.id != item.id },
                            ids + item.id
                        )
                    }
                }

                // A download starts when there was no state or the state is Loader; other states
                // start nothing. The download runs in the store's view model scope.
                if (currentFileState == null || currentFileState is PublicationState.Loader) {
                    publicationStore.viewModelScope.launch {
                        publicationStore.downloadPublication(item)
                    }
                }
                null
            }?.let {
                // Any failure while opening shows a banner. Only ServiceUnavailableException is
                // also written to the debug log.
                try {
                    PdfReaderLauncher.openPublication(this.receiver.requireActivity(), it.uri)
                } catch (throwable: Throwable) {
                    if (throwable is EvdarixException.ServiceUnavailableException) {
                        AppLogger.d("Failed to open publication $item", throwable)
                    }
                    this.receiver.binding.run {
                        showErrorBanner(root, throwable)
                    }
                }
            }
        } else {
            // The no-access dialog's positive button opens the subscription offer, and its neutral
            // cancel button does nothing else.
            this.receiver.requireContext().run {
                DialogBuilder(this).apply {
                    setTitle(R.string.kiosk_no_access_dialog_title)
                    setMessage(R.string.kiosk_no_access_dialog_message)
                    setPositiveButton(R.string.action_access_banner) {
                        this@PublicationClickHandler.receiver.openSubscriptionOffer()
                    }
                    setNeutralButton(R.string.cancel) {
                    }
                }.show()
            }
        }
    }
}
