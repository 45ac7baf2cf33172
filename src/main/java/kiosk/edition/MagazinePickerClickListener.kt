/*
 * On click, opens a radio picker dialog listing the magazine editions and passes the chosen one to
 * the fragment's magazineViewModel.selectMagazine. The dialog also receives the button and the
 * vertical distance from the button's bottom to the list's bottom.
 */
package kiosk.edition

import android.view.View
import app.ui.binding2.PickerBinding
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import dialog.RadioDialogFactory

class MagazinePickerClickListener(
    val fragment: EditionFragment,
    val binding: PickerBinding,
    val editions: List<MagazineEditionEntity>,
    val selectedEdition: MagazineEditionEntity?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        RadioDialogFactory.buildPickerDialog(
            fragment.requireContext(),
            editions,
            fragment.magazineViewModel::selectMagazine,
            binding.list.bottom - binding.button.bottom,
            binding.button
        ) { magazine: MagazineEditionEntity ->
            radioButton.text = magazine.name
            // A row is checked only when its id equals the id of the edition that was selected
            // when this listener was built.
            radioButton.isChecked = magazine.id == selectedEdition?.id
        }
            .show()
    }
}
