/*
 * Mirrors the last name field into the edit view model: each afterTextChanged hands over the whole
 * current text, not just the change.
 */
package app.profile

import android.text.Editable
import android.text.TextWatcher
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

class LastNameWatcher(
    private val activity: ProfileEditInfoActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        activity.editViewModel.setLastname(editable.toString())
    }
}
