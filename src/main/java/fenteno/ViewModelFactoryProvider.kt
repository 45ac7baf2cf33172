package fenteno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.startup.MainApplication
import app.ui3.AppViewModelFactories
import ui.base.ProfileViewModel

class ViewModelFactoryProvider(private val factory: MainApplication) : Function0<ViewModel> {
    /**
     * Builds a ProfileViewModel through the shared factory, passing the application under the
     * APPLICATION_KEY key.
     */
    override fun invoke(): ViewModel = AppViewModelFactories.factory.create(ProfileViewModel::class.java, MutableCreationExtras().apply {
        set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, factory)
    })
}
