/*
 * Supplies a process-wide ViewModel factory and lazy delegates that ask it for AndroidViewModel
 * instances. The factory keeps every model it creates in a list and returns the first stored
 * instance of the requested class. Callers asking for the same class therefore share one instance,
 * which this code never clears. The delegates build the creation extras themselves, with the
 * Application under APPLICATION_KEY, and call create directly.
 */
package fr.torrolix.midezo.clone.utils

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import fr.torrolix.midezo.clone.ui.debug.AbstractDebugViewModel
import fr.torrolix.midezo.clone.ui.debug.DebugViewModel

object AndroidViewModelUtils {

	val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
		private val viewModels = mutableListOf<ViewModel?>()

		override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
			// Throws IllegalStateException if the extras lack the Application.
			val application = checkNotNull(extras[APPLICATION_KEY])
			@Suppress("UNCHECKED_CAST")
			val viewModel = viewModels.filterIsInstance(modelClass).firstOrNull() ?: run {
				val newViewModel = when (modelClass) {
					// Requests for the abstract debug type get a DebugViewModel. Any other class
					// needs a public constructor taking a single Application.
					AbstractDebugViewModel::class.java -> DebugViewModel(application)
					else -> modelClass.getConstructor(Application::class.java).newInstance(application)!!
				}
				viewModels.add(newViewModel)
				newViewModel
			}
			return viewModel as T
		}
	}

	inline fun <reified AVM : AndroidViewModel> ComponentActivity.androidViewModels(): Lazy<AVM> =
		lazy { factory.create(AVM::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, application) }) }

	inline fun <reified AVM : AndroidViewModel> Fragment.androidViewModels(): Lazy<AVM> =
		lazy { factory.create(AVM::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, requireActivity().application) }) }

	inline fun <reified AVM : AndroidViewModel> Application.androidViewModels(): Lazy<AVM> =
		lazy { factory.create(AVM::class.java, MutableCreationExtras().apply { set(APPLICATION_KEY, this@androidViewModels) }) }
}
