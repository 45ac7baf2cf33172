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

    override fun afterTextChanged(editable: Editable?) {
        val viewModel = activity.editViewModel

        val value = editable.toString()

        // Retries until the swap succeeds, keeping concurrent changes. With a null profile or
        // address, the typed postal code is dropped. Text is stored as typed.
        while (true) {
            val state = viewModel.profileState
            val currentProfile =
                state.value
            val updatedProfile =
                currentProfile?.copy(address = currentProfile?.address?.copy(postalCode = value))
            if (state.compareAndSet(currentProfile, updatedProfile)) {
                break
            }
        }
    }
}
