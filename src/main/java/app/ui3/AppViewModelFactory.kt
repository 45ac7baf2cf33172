package app.ui3

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodels.AppViewModel
import viewmodels.AppViewModelImpl

/**
 * Keeps every view model it creates until the store that owns it clears it, then forgets it so
 * that a later request gets a fresh instance.
 */
class AppViewModelFactory : ViewModelProvider.Factory {
    private val viewModels: MutableList<ViewModel> = mutableListOf()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        // Throws IllegalStateException when the creation extras carry no Application.
        val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // View models are shared by every later request for the same class until they are cleared.
        val viewModel: ViewModel =
            viewModels.filterIsInstance(modelClass).firstOrNull() ?: run {
                if (modelClass == AppViewModel::class.java) {
                    AppViewModelImpl(application)
                } else {
                    // Any other class needs a public constructor taking only an Application, or
                    // getConstructor throws NoSuchMethodException.
                    modelClass.getConstructor(Application::class.java).newInstance(application)
                }.also { created ->
                    viewModels += created
                    created.addCloseable { viewModels.remove(created) }
                }
            }
        return viewModel as T
    }
}
