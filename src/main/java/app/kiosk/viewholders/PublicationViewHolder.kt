/*
 * Binds one publication row of the kiosk list in three passes: status views and click listeners
 * chosen from the item's state, then the title and date text, then the accessibility delegate and
 * cover image. The field boundPublication carries the publication of the last bind across
 * recycles, so an Opened or Unpacked state can keep what was already shown for the same
 * publication. Status text and content descriptions are picked by publication type, with unknown
 * types using the newspaper strings.
 */
package app.kiosk.viewholders

import android.view.View
import androidx.core.view.isVisible
import app.audio.holders.ItemClickHandler
import app.reader.pdf.PublicationState
import app.storage.download.DownloadState
import app.tracing.ProgressLogger
import app.ui.binding2.PublicationItemBinding
import app.ui3.announceAccessibilityEvent
import app.ui3.setButtonAccessibilityDelegate
import com.midezo.kmm.logic.kiosk.MagazinePublicationEntity
import com.midezo.kmm.logic.kiosk.NewspaperPublicationEntity
import image.ImageRequestManager
import java.util.Locale
import kiosk.edition.PublicationClickHandler
import kiosk.edition.PublicationDownloadHandler
import kiosk.edition.PublicationsAdapter

class PublicationViewHolder(
    val binding: PublicationItemBinding,
    val onNewspaperClick: PublicationClickHandler,
    val onLongClick: PublicationDownloadHandler,
) : PublicationsAdapter.ItemViewHolder(binding.root) {
    /**
     * The publication of the previous bind. Opened and Unpacked keep only its display.
     */
    private var boundPublication: Any? = null

    override fun bind(item: PublicationsAdapter.ListItem) {
        // Items that are not publications return at once, leaving every view as the previous bind
        // set it.
        val entry = item as? PublicationsAdapter.ListItem.PublicationItem ?: return
        binding.apply {
            val state = entry.state
            // The comparison runs before the field is overwritten; on a holder's first bind the
            // field is null, so this is false and Opened/Unpacked get the full Downloaded display.
            val samePublication = boundPublication == entry.publication
            boundPublication = entry.publication

            when {
                // Opened and Unpacked keep the status views and listeners of the same publication's
                // previous bind; another publication gets the Downloaded display below.
                (state is PublicationState.Opened || state is PublicationState.Unpacked) && samePublication -> {}
                state is PublicationState.Downloading -> {
                    // Visibility and the indeterminate flag are written only when they change; the
                    // bar is always indeterminate, so no percentage reaches the view.
                    if (downloadProgress.isVisible.not()) {
                        downloadProgress.visibility = View.VISIBLE
                    }
                    downloadedImage.visibility = View.GONE
                    val isDownloading = state.state is DownloadState.DownloadProgress
                    ProgressLogger.log("SHOW_PDF_DOWNLOAD_PROGRESS")
                    if (!downloadProgress.isIndeterminate) {
                        downloadProgress.isIndeterminate = true
                    }
                    ProgressLogger.log("SHOW_PDF_DOWNLOAD_PROGRESS")
                    lockedText.visibility = View.GONE
                    // Both listeners are cleared, so a row in the middle of a download can't be
                    // tapped or long-pressed.
                    root.setOnClickListener(null)
                    root.setOnLongClickListener(null)
                    val description = root.context.getString(
                        when (entry.publication) {
                            is NewspaperPublicationEntity -> R.string.publication_paper_downloading
                            is MagazinePublicationEntity -> R.string.publication_magazine_downloading
                            else -> R.string.publication_paper_downloading
                        }
                    )
                    downloadProgress.contentDescription = description
                    // The announcement fires on every bind in this state, not only on entering it.
                    root.announceAccessibilityEvent(description)
                }

                // A null state is handled the same as Idle: no status icon, the available text,
                // and a tap handler.
                state == null || state is PublicationState.Locked || state is PublicationState.Idle -> {
                    downloadProgress.visibility = View.GONE
                    downloadedImage.visibility = View.GONE
                    root.run {
                        // Long press is removed; only Downloaded, Opened and Unpacked items get a long-click handler.
                        setOnLongClickListener(null)
                        setOnClickListener(ItemClickHandler(2, this@PublicationViewHolder, entry.publication))
                    }
                    lockedText.run {
                        visibility = View.VISIBLE
                        text = root.context.getString(
                            when (entry.publication) {
                                is NewspaperPublicationEntity -> R.string.publication_paper_available
                                is MagazinePublicationEntity -> R.string.publication_magazine_available
                                else -> R.string.publication_paper_available
                            }
                        )
                    }
                    // Only Locked is announced; Idle and null show the available text without an
                    // announcement.
                    if (state is PublicationState.Locked) {
                        val description = root.context.getString(
                            when (entry.publication) {
                                is NewspaperPublicationEntity -> R.string.publication_paper_locked
                                is MagazinePublicationEntity -> R.string.publication_magazine_locked
                                else -> R.string.publication_paper_locked
                            }
                        )
                        root.announceAccessibilityEvent(description)
                    }
                }

                // Opened and Unpacked reach this branch only when the publication differs from the
                // previous bind, as decided by the first branch.
                state is PublicationState.Downloaded || state is PublicationState.Opened || state is PublicationState.Unpacked -> {
                    downloadProgress.visibility = View.GONE
                    downloadedImage.run {
                        visibility = View.VISIBLE
                        lockedText.visibility = View.GONE
                        val description = root.context.getString(
                            when (entry.publication) {
                                is NewspaperPublicationEntity -> R.string.publication_paper_downloaded
                                is MagazinePublicationEntity -> R.string.publication_magazine_downloaded
                                else -> R.string.publication_paper_downloaded
                            }
                        )
                        contentDescription = description
                        root.announceAccessibilityEvent(description)
                    }
                    root.run {
                        // Tap and long press are both live only in these three states.
                        setOnLongClickListener(LongClickHandler(this@PublicationViewHolder, entry.publication))
                        setOnClickListener(PublicationClickListener(0, this@PublicationViewHolder, entry.publication))
                    }
                }

                else -> {}
            }

            // The label and date run for every state, including Downloading.
            when (val pub = entry.publication) {
                is NewspaperPublicationEntity -> {
                    // The date is taken at start of day in the system zone, then formatted in that
                    // same zone as weekday, two-digit day, short month name and four-digit year in
                    // the default locale.
                    val formattedDate = pub.date
                        .atStartOfDay(java.time.ZoneId.systemDefault())
                        .toInstant()
                        .let {
                            java.time.format.DateTimeFormatter.ofPattern("EEE dd MMM yyyy")
                                .withLocale(Locale.getDefault())
                                .withZone(java.time.ZoneId.systemDefault())
                                .format(it)
                        }
                    // Text is rewritten only when it differs or a magazine date is still showing,
                    // which also clears magazine leftovers from a recycled row.
                    if (label.text != formattedDate || magazineDate.text.isNotBlank()) {
                        label.text = formattedDate
                        magazineDate.visibility = View.GONE
                        magazineDate.text = ""
                    }
                }
                is MagazinePublicationEntity -> {
                    val formattedDate = pub.date
                        .atStartOfDay(java.time.ZoneId.systemDefault())
                        .toInstant()
                        .let {
                            java.time.format.DateTimeFormatter.ofPattern("EEE dd MMM yyyy")
                                .withLocale(Locale.getDefault())
                                .withZone(java.time.ZoneId.systemDefault())
                                .format(it)
                        }
                    // Magazines put the title in the label and the formatted date in the second
                    // line, made visible here.
                    if (label.text != pub.title || magazineDate.text != formattedDate) {
                        label.text = pub.title
                        magazineDate.visibility = View.VISIBLE
                        magazineDate.text = formattedDate
                    }
                }
            }
            // Applied on every bind, whatever branch ran above.
            root.setButtonAccessibilityDelegate()
            entry.publication.picture?.let { pic ->
                ImageRequestManager.get().load(pic.urlWithDimensions(400, 600)).into(imageView, null)
                imageView.contentDescription = pic.alt
            } ?: run {
                imageView.setImageResource(R.drawable.ic_image_placeholder)
            }
        }
    }
}
