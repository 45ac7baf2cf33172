package fr.torrolix.midezo.clone.ui.profile

import android.view.View
import android.widget.EditText
import app.ui3.showError
import com.google.android.material.textfield.TextInputLayout
import com.midezo.kmm.logic.user.ProfileEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * The signed-in profile: the first one received becomes the edit's original and fills the
 * fields (pseudo, names, e-mail, phone, address).
 */
class ProfileEventCollector(private val activity: ProfileEditInfoActivity) : FlowCollector<ProfileEntity?> {
    private var filled = false

    override suspend fun emit(value: ProfileEntity?) {
        val profile = value ?: return
        if (filled) return
        filled = true
        activity.editViewModel.setOriginalProfile(profile)
        with(activity.binding) {
            fun TextInputLayout.fill(text: String?) = editText?.setText(text.orEmpty())
            pseudoInputLayout.fill(profile.pseudo)
            firstnameInputLayout.fill(profile.firstname)
            lastnameInputLayout.fill(profile.lastname)
            emailInputLayout.fill(profile.email)
            phoneInputLayout.fill(profile.phone)
            (checkBox as TextInputLayout).fill(profile.address?.address)
            (actionButton as TextInputLayout).fill(profile.address?.zipcode)
            cityInputLayout.fill(profile.address?.city)
        }
    }
}

/** Once the edit is saved, the profile is loaded again (the profile screen shows it) and the screen closes. */
class ProfileSavedCollector(private val activity: ProfileEditInfoActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) return
        activity.lazyViewModel.refreshProfile(true)
        activity.finish()
    }
}

/** Shows the loading overlay while a save runs. */
class ProfileLoadingCollector(private val activity: ProfileEditInfoActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.loadingLayout.visibility = if (value) View.VISIBLE else View.GONE
    }
}

/** A failed save shows its error; the form stays as typed. */
class ProfileErrorCollector(private val activity: ProfileEditInfoActivity) : FlowCollector<Throwable> {
    override suspend fun emit(value: Throwable) = showError(activity, value)
}
