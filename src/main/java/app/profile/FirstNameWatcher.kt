package app.profile

import android.text.Editable
import android.text.TextWatcher
import fr.torrolix.midezo.clone.ui.profile.ProfileEditInfoActivity

class FirstNameWatcher(
    private val activity: ProfileEditInfoActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        val viewModel = activity.editViewModel

        val value = editable.toString()

        // Retries until the swap succeeds, so a concurrent change between read and write is never
        // lost. A null profile stays null.
        while (true) {
            val state = viewModel.profileState
            val profile = state.value

            if (state.compareAndSet(
                    profile,
                    profile?.copy(firstname = value)
                )
            ) {
                break
            }
        }
    }
}
