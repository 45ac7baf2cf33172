/*
 * Binds one publication row of the kiosk list from a wrapper carrying the publication and its file
 * state. A first branch on the state picks between the progress bar, the download label and the
 * success icon, sets the click and long-click listeners and may send an accessibility
 * announcement. A second branch on the publication type writes the title and description, and the
 * cover image is set last. The holder remembers the publication of the previous bind, so transient
 * states repeated for that publication leave the row as it is. Clicks and long clicks call the
 * functions passed in with the bound publication.
 */
package fr.torrolix.midezo.clone.ui.kiosk.edition.item

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import com.squareup.picasso.Picasso
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.KioskPublicationItemBinding
import fr.torrolix.midezo.clone.logic.pdf.EvdarixFileState
import fr.torrolix.midezo.clone.ui.debug.DebugSettings
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationItemViewHolder
import fr.torrolix.midezo.clone.ui.kiosk.edition.PublicationAdapter.PublicationWrapper
import fr.torrolix.midezo.clone.utils.DateUtils
import fr.torrolix.midezo.clone.utils.PictureEntityUtils
import fr.torrolix.midezo.clone.utils.sendAccessibilityEvent
import fr.torrolix.midezo.clone.utils.setButtonRole
import fr.priralin.kmm.core.storage.file.DownloadState

class PublicationViewHolder(
    val binding: KioskPublicationItemBinding,
    val onNewspaperClick: (AbstractPublicationEntity) -> Unit,
    val onLongClick: (AbstractPublicationEntity) -> Unit,
) : PublicationItemViewHolder(binding) {

    /**
     * The publication of the previous bind. Clearing and Unpacking keep only its display.
     */
    private var boundPublication: AbstractPublicationEntity? = null

    /**
     * Apart from the keep-display case, each state branch sets the progress bar, success icon and
     * download label, so a recycled row carries nothing over from its previous state.
     */
    override fun bind(wrapper: PublicationWrapper) {

        // Any wrapper other than Publication returns here and leaves the row untouched.
        val publicationWrapper = wrapper as? PublicationWrapper.Publication ?: return
        val publication = publicationWrapper.publication
        val state = publicationWrapper.state

        val context = binding.root.context

        // A null state is handled like Idle. Clearing and Unpacking of the publication bound before
        // change nothing, so views and listeners from the previous bind stay as they were.
        val samePublication = boundPublication == publication
        // Stored before the branch so the next bind compares against this publication, even when
        // this bind changes nothing.
        boundPublication = publication
        when {
            // Transient states keep the current display
            (state is EvdarixFileState.Clearing || state is EvdarixFileState.Unpacking) && samePublication -> {}
            // Unpacking of another publication shows its work in progress as Downloading does.
            state is EvdarixFileState.Downloading || state is EvdarixFileState.Unpacking -> {
                // Visibility is written only when it changes, as isIndeterminate is below.
                if (!binding.kioskPublicationItemProgress.isVisible) {
                    binding.kioskPublicationItemProgress.isVisible = true
                }
                binding.kioskPublicationItemSuccessIcon.isVisible = false

                val downloadProgress = (state as? EvdarixFileState.Downloading)?.state as? DownloadState.Progress
                // The bar is determinate only when the debug setting is on and a Downloading state
                // carries a Progress; Unpacking always stays indeterminate.
                val indeterminate = !(DebugSettings.showPdfDownloadProgress && downloadProgress != null)
                if (indeterminate != binding.kioskPublicationItemProgress.isIndeterminate) {
                    binding.kioskPublicationItemProgress.isIndeterminate = indeterminate
                }

                // The fileSize check prevents division by zero. Example: progress 2500000 of
                // fileSize 10000000 gives 2500000 * 100 / 10000000 = 25 on the bar.
                if (DebugSettings.showPdfDownloadProgress && downloadProgress != null && downloadProgress.metadata.fileSize > 0) {
                    binding.kioskPublicationItemProgress.progress = (downloadProgress.metadata.progress * 100 / downloadProgress.metadata.fileSize).toInt()
                }
                binding.kioskPublicationDownloadState.isGone = true
                // Views are recycled, so listeners set for another publication must be cleared.
                binding.root.setOnLongClickListener(null)
                binding.root.setOnClickListener(null)
                // Publication types other than newspaper and magazine fall back to the newspaper
                // wording, here and in the other branches.
                val downloadMessage = when (publication) {
                    is NewspaperPublicationEntity -> context.getString(R.string.kioskEditionFragment_newspaper_download_in_progress)
                    is MagazinePublicationEntity -> context.getString(R.string.kioskEditionFragment_magazine_download_in_progress)
                    else -> context.getString(R.string.kioskEditionFragment_newspaper_download_in_progress)
                }
                binding.kioskPublicationItemProgress.contentDescription = downloadMessage
                binding.root.sendAccessibilityEvent(downloadMessage)
            }

            // With no local file the row offers the download label, a click hands the publication
            // to onNewspaperClick, and long click is disabled.
            state is EvdarixFileState.Deleted || state is EvdarixFileState.Idle || state == null -> {
                binding.kioskPublicationItemProgress.isGone = true
                binding.kioskPublicationItemSuccessIcon.isGone = true
                binding.root.setOnLongClickListener(null)
                binding.root.setOnClickListener { onNewspaperClick(publication) }
                binding.kioskPublicationDownloadState.isVisible = true
                val isNewspaper = publication is NewspaperPublicationEntity
                binding.kioskPublicationDownloadState.text = if (isNewspaper) {
                    context.getString(R.string.kioskEditionFragment_newspaper_download)
                } else if (publication is MagazinePublicationEntity) {
                    context.getString(R.string.kioskEditionFragment_magazine_download)
                } else {
                    context.getString(R.string.kioskEditionFragment_newspaper_download)
                }
                // Only Deleted is announced, so Idle and null states bind silently.
                if (state is EvdarixFileState.Deleted) {
                    val deletedMessage =
                        if (isNewspaper) {
                            context.getString(R.string.kioskEditionFragment_newspaper_deleted)
                        } else if (publication is MagazinePublicationEntity) {
                            context.getString(R.string.kioskEditionFragment_magazine_deleted)
                        } else {
                            context.getString(R.string.kioskEditionFragment_newspaper_deleted)
                        }
                    binding.root.sendAccessibilityEvent(deletedMessage)
                }
            }

            // Clearing of another publication shows its file as Ready does, until it is deleted.
            state is EvdarixFileState.Ready || state is EvdarixFileState.Clearing -> {
                // A downloaded file shows the success icon and announces it, and this is the only
                // branch that sets a long-click action.
                binding.kioskPublicationItemProgress.isGone = true
                binding.kioskPublicationItemSuccessIcon.isVisible = true
                binding.kioskPublicationDownloadState.isGone = true
                val downloadedMessage =
                    if (publication is NewspaperPublicationEntity) {
                        context.getString(R.string.kioskEditionFragment_newspaper_downloaded)
                    } else if (publication is MagazinePublicationEntity) {
                        context.getString(R.string.kioskEditionFragment_magazine_downloaded)
                    } else {
                        context.getString(R.string.kioskEditionFragment_newspaper_downloaded)
                    }
                binding.kioskPublicationItemSuccessIcon.contentDescription = downloadedMessage
                binding.root.sendAccessibilityEvent(downloadedMessage)
                binding.root.setOnLongClickListener {
                    onLongClick(publication)
                    // Returning true marks the long click as consumed, so Android does not also
                    // treat it as a click.
                    true
                }
                binding.root.setOnClickListener { onNewspaperClick(publication) }
            }
        }

        // Other publication types get no text here, so a recycled row keeps the title and
        // description of its previous publication.
        when (publication) {
            is NewspaperPublicationEntity -> {
                val date = DateUtils.toFormat(publication.date, DateUtils.DateFormat.KIOSK)
                // Newspapers show only the formatted date as title; the views are written only
                // when title or description differ, so rebinding the same newspaper does no text
                // work.
                if (binding.kioskPublicationItemTitle.text != date || binding.kioskPublicationItemDescription.text.isNotBlank()) {
                    binding.kioskPublicationItemTitle.text = date
                    binding.kioskPublicationItemDescription.isGone = true
                    binding.kioskPublicationItemDescription.text = ""
                }
            }
            is MagazinePublicationEntity -> {
                val date = DateUtils.toFormat(publication.date, DateUtils.DateFormat.KIOSK)
                // Magazines show their title with the formatted date as a visible description,
                // under the same write-only-if-different check.
                if (binding.kioskPublicationItemTitle.text != publication.title || binding.kioskPublicationItemDescription.text != date) {
                    binding.kioskPublicationItemTitle.text = publication.title
                    binding.kioskPublicationItemDescription.isVisible = true
                    binding.kioskPublicationItemDescription.text = date
                }
            }
        }

        // Runs for every state, including the keep-display case.
        binding.root.setButtonRole()

        if (publication.picture != null) {
            Picasso.get()
                .load(publication.picture?.let {
                    // Picasso loads the URL that getUrlSafely returns for the arguments 400 and
                    // 600 into the cover view.
                    with(PictureEntityUtils) { it.getUrlSafely(400, 600) }
                })
                .into(binding.kioskPublicationItemImage)
            binding.kioskPublicationItemImage.contentDescription = publication.picture?.alt
        } else {
            // Without a picture the placeholder drawable is set directly and no load is started.
            binding.kioskPublicationItemImage.setImageResource(R.drawable.image_placeholder)
        }
    }
}
