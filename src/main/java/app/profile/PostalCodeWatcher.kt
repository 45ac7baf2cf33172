/*
 * Passes the postal code field's text to the edit view model's setZipcode on each change, with no
 * filtering or length check here.
 */
package app.profile

import android.text.Editable
import android.text.TextWatcher
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

class PostalCodeWatcher(
    private val activity: ProfileEditInfoActivity,
) : TextWatcher {
    override fun beforeTextChanged(
        original: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) {}

    override fun onTextChanged(
        original: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {}

    /**
     * Runs after the buffer has been updated, so toString gives the final text of the field.
     */
    override fun afterTextChanged(editable: Editable?) {
        activity.editViewModel.setZipcode(editable.toString())
    }
}
