/*
 * Shows a personal-data screen whose actions depend on whether a user profile is present, and runs
 * account deletion through a nested view model. onCreate inflates the binding first, then collects
 * two flows in parallel: the profile flow shows or hides the account controls, and the
 * deletion-state flow drives the progress bar, the success snackbar or the error display. A
 * deletion goes from the confirmation dialog to deleteAccount, then to the presenter's flow and
 * the state flow, and ends in onDeletionStateUpdate. Both collectors touch binding, so it must be
 * assigned before collection starts.
 */
package fr.torrolix.midezo.clone.ui.personaldata

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.midezo.kmm.logic.user.ProfileEntity
import analytics.TrackerManager
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import app.cache.strategy.CachePolicy
import com.midezo.kmm.presentation.user.ProfilePresenter
import databinding.PersonalDataBinding
import fr.torrolix.midezo.clone.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import snackbar.CustomSnackbar
import app.ui3.AppViewModelFactories
import utils.launchAll
import app.ui3.showError
import utils.displayErrorServer
import fr.torrolix.midezo.clone.ui.newsletters.NewslettersActivity
import android.content.Context
import android.content.Intent

class PersonalDataActivity : BaseActivity() {

    companion object {
        fun intent(context: Context): Intent = Intent(context, PersonalDataActivity::class.java)
    }

    /**
     * Built by calling the shared factory directly, with the application passed in the creation
     * extras, so each activity instance creates its own instance on first access instead of taking
     * one kept in its ViewModelStore.
     */
    private val profileViewModel: ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, application)
            }
        )
    }

    /**
     * Scoped to the activity's ViewModelStore, so the deletion state outlives a configuration
     * change.
     */
    private val viewModel: ProfileDataViewModel by viewModels()

    private lateinit var binding: PersonalDataBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PersonalDataBinding.inflate(layoutInflater) // on utilise le layout
        setContentView(binding.root) // le root layout remplace le layout principal de l'activité
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // collect profile changes
        launchAll(
            { profileViewModel.user.collect(::onProfileUpdate) },
            { viewModel.deletionState.collect(::onDeletionStateUpdate) },
        )
        // The info entry is wired once and stays active whether or not a profile is loaded.
        binding.info.setOnClickListener {
            RouterFactory.routerPersonalDataInfo(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen counts as another view.
        TrackerManager.instance.trackScreenView()
    }

    private fun onProfileUpdate(profile: ProfileEntity?) {
        // A null profile means no user is connected, so every account action is hidden and the
        // description switches to its not-connected text.
        if (profile == null) {
            binding.optin.visibility = View.GONE
            binding.manageSource.visibility = View.GONE
            binding.delete.visibility = View.GONE
            binding.manageSubscription.visibility = View.GONE
            binding.description.text = getString(R.string.profile_personal_data_description_not_connected)
        } else {
            binding.optin.visibility = View.VISIBLE
            binding.manageSource.visibility = View.VISIBLE
            binding.delete.visibility = View.VISIBLE
            binding.description.text = getString(R.string.profile_personal_data_description)
            // Listeners are set again on each non-null emission, and each one replaces the one set
            // before.
            binding.optin.setOnClickListener {
                startActivity(NewslettersActivity.intent(this))
            }
            binding.manageSource.setOnClickListener {
                RouterFactory.routerGDPR(this)
            }
            binding.delete.setOnClickListener {
                // Deletion starts only from the positive button; the negative button and
                // cancelling dismiss the dialog without effect.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.profile_personal_data_delete_account_dialog_title))
                    .setMessage(getString(R.string.profile_personal_data_delete_account_dialog_message))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.yes)) { _, _ ->
                        viewModel.deleteAccount()
                    }
                    .setNegativeButton(getString(R.string.no), null)
                    .show()
            }
        }
    }

    /**
     * On met a jour l'affichage (progressBar, snackbar, erreur) en fonction de l'etat de suppression
     */
    private fun onDeletionStateUpdate(state: ProfileDataViewModel.DeletionState) {
        // Idle is the flow's initial value, so the collector receives it as soon as it starts.
        when (state) {
            ProfileDataViewModel.DeletionState.Idle -> {
                // nothing
            }
            is ProfileDataViewModel.DeletionState.Loading -> {
                // One Loading type carries the flag, so the same state both shows and hides the
                // progress bar.
                binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            }
            ProfileDataViewModel.DeletionState.Deleted -> {
                // The screen is closed from logout's callback, not directly in this branch.
                profileViewModel.logout { finish() }
                CustomSnackbar(binding.root)
                    .setType(CustomSnackbar.SnackbarType.SUCCESS)
                    .setMessage(binding.root.context.getString(R.string.email_deleted_snackbar_message))
                    .setAction(Pair(binding.root.context.getString(R.string.close)) {
                    })
                    .setMargin(48)
                    .show()
            }
            is ProfileDataViewModel.DeletionState.Error -> {
                // on affiche une erreur
                showError(
                    this, state.throwable,
                    mapOf(
                        ::displayErrorServer to getString(R.string.email_deletion_error_message),
                    )
                )
            }
        }
    }

    /**
     * Has a no-argument constructor, so the default factory behind viewModels() can create it.
     */
    class ProfileDataViewModel : ViewModel(){

        /**
         * The presenter is instantiated only when deleteAccount first reads value.
         */
        private val repositoryHolder = lazy { ProfilePresenter.instantiate() }

        /**
         * StateFlow skips values equal to the current one, so two equal Loading states in a row or
         * a repeated Deleted are not emitted again.
         */
        private val _deletionState = MutableStateFlow<DeletionState>(DeletionState.Idle)

        sealed interface DeletionState{
            data class Error(val throwable: Throwable) : DeletionState

            object Idle : DeletionState

            data class Loading(val isLoading: Boolean) : DeletionState

            object Deleted : DeletionState
        }

        /**
         * Exposed read-only, so only this class can change the state.
         */
        val deletionState = _deletionState.asStateFlow()

        fun deleteAccount(){
            // Each call starts a new collection in viewModelScope, which is cancelled when the
            // view model is cleared.
            viewModelScope.launch {
                // The terminal collect() runs the flow, and each callback maps its event onto one
                // DeletionState.
                repositoryHolder.value.askForAccountDelete()
                    .onLoading { _deletionState.value = DeletionState.Loading(it) }
                    .onEachError { _deletionState.value = DeletionState.Error(it) }
                    .onEachSuccess { _deletionState.value = DeletionState.Deleted }
                    .collect()
            }
        }
    }
}
