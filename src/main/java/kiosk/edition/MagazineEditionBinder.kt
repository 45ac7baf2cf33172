/*
 * Applies an edition selection to the screen. The title is shown with the edition's name only when
 * an edition is selected, and any empty placeholder is removed then. The edition button is given a
 * click handler with the full edition list and the selected edition. If nothing is selected, the
 * handler gets the first edition, or null when the list is empty.
 */
package kiosk.edition

import android.view.View
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import kiosk.edition.PublicationsAdapter.ListItem

internal class MagazineEditionBinder(private val fragment: EditionFragment) {
    private var editions: List<MagazineEditionEntity>? = null
    private var edition: MagazineEditionEntity? = null

    suspend operator fun invoke(editions: List<MagazineEditionEntity>, edition: MagazineEditionEntity?) {
        this.editions = editions
        this.edition = edition

        fragment.binding.title.visibility = if (edition != null) View.VISIBLE else View.GONE
        edition?.run {
            fragment.binding.title.text = name
            fragment.publicationAdapter.run {
                items.removeIf { it is ListItem.EmptyItem }
                notifyDataSetChanged()
            }
        }

        val firstEdition = edition ?: editions.firstOrNull()
        fragment.binding.run {
            button.setOnClickListener(
                MagazineEditionClick(
                    fragment,
                    this,
                    editions,
                    firstEdition
                )
            )
        }
    }
}
