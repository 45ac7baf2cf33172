/*
 * Shows the user's newsletter preferences in a list and lets them toggle and save them through
 * NewslettersViewModel. onCreate binds the layout, attaches the adapter and starts three
 * collectors tied to the activity lifecycle: list states, errors and save results. Toggle clicks,
 * the save button and the initial load all go to the view model, which holds the state. A
 * successful save closes the screen.
 */
package fr.torrolix.midezo.clone.ui.newsletters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callbacks.MarginInsetsListener
import fr.torrolix.midezo.clone.databinding.NewslettersActivityBinding
import app.ui3.InsetSide
import app.ui3.showError
import analytics.TrackerManager
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import fr.torrolix.midezo.clone.ui.newsletters.state.AdapterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import fr.torrolix.midezo.clone.ui.newsletters.adapter.NewslettersAdapter
import ui.base.BaseActivity

class NewslettersActivity : BaseActivity() {

    companion object {
        fun intent(context: Context): Intent = Intent(context, NewslettersActivity::class.java)
    }

    private lateinit var binding: NewslettersActivityBinding
    val viewModel: NewslettersViewModel by viewModels()

    private val adapter: NewslettersAdapter by lazy {
        // The click job runs in viewModelScope, not lifecycleScope, so a toggle keeps running if
        // the activity is recreated while the view model survives.
        NewslettersAdapter{ preference ->
            // Toggle click → on togglera dans le ViewModel (source de vérité) :
            viewModel.viewModelScope.launch {
                viewModel.toggleNewsletterEnabled(preference).join()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewslettersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.newslettersRecyclerView.adapter = adapter
        binding.newslettersRecyclerView.layoutManager = LinearLayoutManager(this)

        // Désactive les animations de changement d'élément
        binding.newslettersRecyclerView.itemAnimator?.let {
            // Only SimpleItemAnimator has supportsChangeAnimations. Turning it off keeps a toggled
            // row from cross-fading when it is rebound.
            if (it is SimpleItemAnimator) {
                it.supportsChangeAnimations = false
            }
        }

        // UI collectors
        lifecycleScope.launch {
            // Each flow gets its own child coroutine because collect suspends forever. Collecting
            // them in sequence would block every flow after the first.
            launch {
                // transform handles states one at a time, so a delayed Update also holds back any
                // later state. For example, an Update followed at once by a ReplaceAll reaches the
                // adapter about 300 ms later, still in order.
                viewModel.newsletters.transform { adapterState ->
                    // Si c'est un changement, on attend un peu (300ms)
                    if (adapterState is AdapterState.Update<*>) {
                        delay(300)
                    }
                    emit(adapterState) // on relaie l'état
                }.collect { state ->
                    onNewslettersUpdate(state)
                }
            }
            launch {
                // Collecte les erreurs
                viewModel.errors.collect { exception ->
                    exception?.let { showError(this@NewslettersActivity, it) }
                }
            }
            launch {
                // Collecte les succès des sauvegardes
                viewModel.saved.collect { success ->
                    if (success) {
                        // Only a true value closes the screen; a false value is ignored.
                        finish()
                    }
                }
            }
        }

        binding.newslettersToolbar.setNavigationOnClickListener { finish() }

        ViewCompat.setOnApplyWindowInsetsListener(binding.safeAreaBottom, MarginInsetsListener(arrayOf(InsetSide.BOTTOM)))

        binding.newslettersActivitySaveButton.setOnClickListener {
            viewModel.save()
        }

        // This runs on every onCreate, so a recreated activity reloads the list even when the view
        // model is kept.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadNewsletters()
        }
    }

    /**
     * Mise à jour UI selon l'état reçu : Clear, ReplaceAll, Update
     */
    private fun onNewslettersUpdate(state: AdapterState<NewsletterPreferenceEntity>) {
        // Every state kind goes to replaceAll, and the adapter decides how to apply it.
        adapter.replaceAll(state)
    }
    override fun onResume() {
        super.onResume()
        // This is tracked on every resume, not only when the screen is first opened.
        TrackerManager.instance.trackNewslettersScreen()
    }
}
