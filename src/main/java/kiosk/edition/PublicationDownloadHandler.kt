/*
 * Asks for confirmation before handing a publication to openEvdarixDownload on the fragment;
 * cancelling just dismisses the dialog with no further action.
 */
package kiosk.edition

import androidx.fragment.app.Fragment
import app.R
import app.reader.pdf.openEvdarixDownload
import dialog.DialogBuilder
import kiosk.PictureItem

class PublicationDownloadHandler(private val receiver: Fragment) : (PictureItem) -> Unit {
    override fun invoke(item: PictureItem) {
        DialogBuilder(receiver.requireContext()).apply {
            setTitle(R.string.download_evdarix_title)
            setMessage(R.string.download_evdarix_message)
            setPositiveButton(R.string.download_evdarix_extablish_action_title) {
                receiver.openEvdarixDownload(item)
            }
            setNegativeButton(R.string.cancel) {
            }
        }.show()
    }
}
