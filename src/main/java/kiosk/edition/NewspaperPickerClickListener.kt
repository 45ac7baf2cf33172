/*
 * Same picker flow for newspaper editions: on click, a radio dialog of the editions sends the
 * choice to newspaperViewModel.selectEdition, passing the button and the distance from its bottom
 * to the list's bottom. Row binding is delegated to BindRadio, built from the current selection
 * and the value 1.
 */
package kiosk.edition

import android.view.View
import app.kiosk2.BindRadio
import app.ui.binding2.PickerBinding
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import dialog.RadioDialogFactory

class NewspaperPickerClickListener(
    val fragment: EditionFragment,
    val binding: PickerBinding,
    val editions: List<NewspaperEditionEntity>,
    val selectedEdition: NewspaperEditionEntity?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        RadioDialogFactory.buildPickerDialog(
            fragment.requireContext(),
            editions,
            fragment.newspaperViewModel::selectEdition,
            binding.list.bottom - binding.button.bottom,
            binding.button,
            BindRadio(selectedEdition, 1)
        )
            .show()
    }
}
