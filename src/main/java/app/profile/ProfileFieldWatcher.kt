package app.profile

import android.text.Editable
import android.text.TextWatcher
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

/**
 * Writes the edited text into the phone of the view model's profile state.
 */
class ProfileFieldWatcher(
    private val activity: ProfileEditInfoActivity,
) : TextWatcher {
    /**
     * Only afterTextChanged does work.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        activity.editViewModel.setPhone(editable.toString())
    }
}
