/*
 * Shows the local data screen with two actions. A clear-cache button runs
 * StorageViewModel.clearCache behind a loading view and reports the outcome in a dialog, and a
 * second button deletes all publications through a second view model. The clear-cache result is
 * collected while the activity is started. A saved flag plus the last handled result keep one
 * outcome from producing a second dialog after recreation or a restarted collection.
 */
package fr.torrolix.midezo.clone.ui.storage

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.ui3.AppViewModelFactories
import fr.torrolix.midezo.clone.logic.pdf.EvdarixViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BaseActivity
import dialog.DialogBuilder
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.LocalDataActivityBinding
import kotlinx.coroutines.launch
import app.logging.AppLogger

class LocalDataActivity : BaseActivity() {

    private val viewModel by viewModels<StorageViewModel>()

    /**
     * Created by the shared factory on first access, with the application in its creation extras,
     * and held by this activity instance rather than obtained through viewModels.
     */
    private val clearCacheViewModel
            by lazy {
                AppViewModelFactories.factory.create(
                    EvdarixViewModel::class.java,
                    MutableCreationExtras().apply {
                        this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
                    }
                )
            }

    private lateinit var binding: LocalDataActivityBinding

    // The last clear-cache result already reported to the user.
    private var shownClearCacheResult: Any? = null

    // Set when the previous instance had already reported the current result.
    private var restoredResultShown = false

    companion object {
        private const val DEFAULT_ID = 0
        private const val KEY_CLEAR_CACHE_RESULT_SHOWN = "clear_cache_result_shown"
    }

    fun showProgress(show: Boolean) {
        binding.localDataActivityLoadingView.isVisible = show
    }

    /**
     * Dismissing the dialog hides the loading view that the clear-cache button showed.
     */
    fun showClearCacheDialog(success: Boolean) {
        DialogBuilder(this).apply {
            setMessage(
                if (success) {
                    R.string.storage_dialog_clear_cache_success_message
                } else {
                    R.string.storage_dialog_clear_cache_failure_message
                }
            )
            setNeutralButton(R.string.common_OK) { dispatch(R.id.action_dialog_neutral_btn_clicked) }
            onDismissListener = { showProgress(false) }
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LocalDataActivityBinding.inflate(layoutInflater)
        restoredResultShown = savedInstanceState?.getBoolean(KEY_CLEAR_CACHE_RESULT_SHOWN, false) ?: false

        setContentView(binding.root)

        binding.localDataActivityToolbar.setNavigationOnClickListener { dispatch(R.id.action_back_clicked) }

        binding.localDataActivityClearCacheButton.setOnClickListener {
            showProgress(true)
            viewModel.clearCache()
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.clearCacheResult.collect {
                    // After recreation with a result already shown, the first value collected is
                    // taken as handled. For example, with a saved true and a first value reporting
                    // success, that value is stored, the check below matches it and no dialog
                    // appears again.
                    if (restoredResultShown) {
                        restoredResultShown = false
                        shownClearCacheResult = it
                    }
                    // Values equal to the last handled one are skipped, and a null value is
                    // recorded but shows nothing.
                    if (it == shownClearCacheResult) return@collect
                    shownClearCacheResult = it
                    it?.also {
                        it.onSuccess { success -> showClearCacheDialog(success) }
                        // A failed result is logged and reported with the same failure dialog as a
                        // success(false) value.
                        it.onFailure {
                            AppLogger.error("[LocalDataActivity] Failed to clear cache", it)
                            showClearCacheDialog(false)
                        }
                    }
                }

            }

        }

        // The downloaded publications are listed from their folders, so the button deletes them all.
        clearCacheViewModel.reloadAllReadyPublications()
        binding.localDataActivityDeletePublicationsButton.setOnClickListener { clearCacheViewModel.deleteAllPublications() }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves true once any non-null result has been handled, and onCreate restores this into
        // restoredResultShown.
        outState.putBoolean(KEY_CLEAR_CACHE_RESULT_SHOWN, shownClearCacheResult != null)
    }

}
