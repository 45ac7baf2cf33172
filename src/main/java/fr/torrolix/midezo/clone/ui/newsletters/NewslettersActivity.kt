package fr.torrolix.midezo.clone.ui.newsletters

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.callbacks.MarginInsetsListener
import app.newsletters.NewslettersViewModel
import app.newsletters.getNewslettersSuspend
import app.newsletters.toggleNewsletterSuspend
import app.ui.binding2.NewslettersBinding
import app.ui3.InsetSide
import app.ui3.showError
import analytics.TrackerManager
import com.midezo.kmm.logic.user.NewsletterPreferenceEntity
import fr.torrolix.midezo.clone.ui.newsletters.state.AdapterState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import newsletters.ui.NewslettersAdapter
import ui.base.BaseActivity

class NewslettersActivity : BaseActivity() {

    private lateinit var binding: NewslettersBinding
    private val viewModel: NewslettersViewModel by viewModels()

    private val adapter: NewslettersAdapter by lazy {
        NewslettersAdapter{ preference ->
            // Toggle click → on togglera dans le ViewModel (source de vérité) :
            viewModel.viewModelScope.launch {
                viewModel.toggleNewsletterSuspend(preference)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = NewslettersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Désactive les animations de changement d'élément
        binding.recyclerView.itemAnimator?.let {
            if (it is SimpleItemAnimator) {
                // Turns off the crossfade for change animations, so notifyItemChanged redraws a
                // toggled row in place.
                it.supportsChangeAnimations = false
            }
        }

        // UI collectors
        lifecycleScope.launch {
            launch {
                viewModel.newslettersFlow.transform { adapterState ->
                    // Si c'est un changement, on attend un peu (300ms)
                    if (adapterState is AdapterState.Changed<*>) {
                        // Changed states are held 300 ms before reaching the adapter. transform
                        // handles states one at a time, so any state that follows also waits
                        // behind this delay.
                        delay(300)
                    }
                    emit(adapterState) // on relaie l'état
                }.collect { state ->
                    onNewslettersUpdate(state)
                }
            }
            launch {
                // Collecte les erreurs
                viewModel.errorsFlow.collect { exception ->
                    exception?.let { showError(this@NewslettersActivity, it) }
                }
            }
            launch {
                // Collecte les succès des sauvegardes
                viewModel.saveSuccessFlow.collect { success ->
                    if (success) {
                        // Only a true value closes the screen. A false value leaves it open.
                        finish()
                    }
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener { finish() }

        ViewCompat.setOnApplyWindowInsetsListener(binding.divider, MarginInsetsListener(arrayOf(InsetSide.BOTTOM)))

        binding.button.setOnClickListener {
            // This saves whatever items the flow holds at click time, including toggles not yet
            // drawn because of the 300 ms delay.
            val prefs = viewModel.newslettersFlow.value.items
            viewModel.saveNewsletters(prefs)
        }

        // This runs on every onCreate, so recreating the activity reloads the list. The result
        // arrives through newslettersFlow, not through a return value.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.getNewslettersSuspend()
        }
    }

    /**
     * Mise à jour UI selon l'état reçu : Cleared, Loaded, Changed
     */
    private fun onNewslettersUpdate(state: AdapterState<NewsletterPreferenceEntity>) {
        // The adapter list is changed in place, so each change must be followed by a notify call
        // or the RecyclerView shows stale rows.
        val currentItems = adapter.items // MutableList<NewsletterItem>
        when (state) {
            is AdapterState.Cleared -> {
                currentItems.clear()
                adapter.notifyDataSetChanged()
            }
            is AdapterState.Loaded -> {
                currentItems.clear()
                val wrapped = state.items.map {
                    NewslettersAdapter.NewsletterItem.PreferenceNewsletterItem(it)
                }
                currentItems.addAll(wrapped)
                adapter.notifyDataSetChanged()
            }
            is AdapterState.Changed -> {
                // Ignore les index hors de la liste courante
                state.indices.forEach { index ->
                    if (index < currentItems.size) {
                        currentItems[index] = NewslettersAdapter.NewsletterItem.PreferenceNewsletterItem(
                            state.items[index]
                        )
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        TrackerManager.trackNewslettersScreen()
    }
}
