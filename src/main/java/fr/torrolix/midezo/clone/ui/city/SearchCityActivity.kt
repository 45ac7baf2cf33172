package fr.torrolix.midezo.clone.ui.city

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import app.citysearch.LoadCitySuggestions
import app.citysearch.SearchCityAction
import app.citysearch.SearchCityViewModel
import app.ui2.ActionClickListener
import app.ui2.PrimaryClickDispatcher
import app.ui2.SecondaryClickDispatcher
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.ui3.AppViewModelFactories
import app.ui3.RepeatOnLifecycleBlock
import config.ConfigHolder
import databinding.SearchCityBinding
import app.article.detail.ActionInvoker
import app.article.detail.ValueProvider
import insets.WindowInsetsHandler
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import providers.AdapterProvider
import ui.search.SearchResultAdapter
import views.ViewFinder

/**
 * City or topic search screen; isCityMode decides which of the two mode buttons is shown.
 */
class SearchCityActivity : BaseActivity() {
    private lateinit var binding: SearchCityBinding
    private val isCityMode: Boolean by lazy(ValueProvider(this, 2))
    private val searchViewModel: SearchCityViewModel by lazy(ActionInvoker(this, 2))
    private val baseViewModel by lazy {
        // The application key lets the factory build a ProfileViewModel that needs the
        // Application.
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    private val adapter: SearchResultAdapter by lazy(AdapterProvider(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131624459, null, false)
        // Every required view must exist; a missing one throws NullPointerException naming its
        // resource, so a layout mismatch fails here instead of later.
        val searchInput = ViewFinder.findChildViewById(2131427942, view) as TextInputEditText?
            ?: throw missingView(view, 2131427942)
        val searchButton = ViewFinder.findChildViewById(2131428745, view) as MaterialButton?
            ?: throw missingView(view, 2131428745)
        val searchDivider = ViewFinder.findChildViewById(2131428746, view)
            ?: throw missingView(view, 2131428746)
        val topicButton = ViewFinder.findChildViewById(2131428768, view) as ImageButton?
            ?: throw missingView(view, 2131428768)
        val cityButton = ViewFinder.findChildViewById(2131428769, view) as ImageButton?
            ?: throw missingView(view, 2131428769)
        val results = ViewFinder.findChildViewById(2131428770, view) as RecyclerView?
            ?: throw missingView(view, 2131428770)
        // These two views are only checked for presence; the binding does not keep them.
        ViewFinder.findChildViewById(2131428771, view) as AppCompatTextView?
            ?: throw missingView(view, 2131428771)
        ViewFinder.findChildViewById(2131428772, view) as AppBarLayout?
            ?: throw missingView(view, 2131428772)
        // The layout root must be a ConstraintLayout, otherwise this cast throws.
        val layout = view as ConstraintLayout
        binding = SearchCityBinding(layout, searchInput, searchButton, searchDivider, topicButton, cityButton, results)
        setContentView(layout)

        // Exactly one of the two buttons is visible; INVISIBLE keeps its space in the layout.
        binding.cityButton.visibility = if (isCityMode) View.VISIBLE else View.INVISIBLE
        binding.topicButton.visibility = if (!isCityMode) View.VISIBLE else View.INVISIBLE
        binding.cityButton.setOnClickListener(PrimaryClickDispatcher(this, 2))
        binding.topicButton.setOnClickListener(SecondaryClickDispatcher(this, 2))

        binding.results.layoutManager = LinearLayoutManager(this)
        binding.results.adapter = adapter

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable is ignored.
                val query = editable?.toString() ?: return
                val viewModel = searchViewModel
                // Clearing the field resets to idle and restores the default city; a blank or
                // one-character query changes nothing and keeps earlier results.
                if (query.isEmpty()) {
                    viewModel.searchState.update { SearchCityViewModel.SearchState.IdleState }
                    viewModel.selectedCity.update { viewModel.defaultCityProvider.source.get() }
                } else if (!query.isBlank() && query.length > 1) {
                    // Only the latest query keeps searching
                    viewModel.searchJob?.cancel()
                    viewModel.searchJob = viewModel.viewModelScope.launch(block = LoadCitySuggestions(viewModel, query))
                }
            }

            // Required by TextWatcher but not needed here.
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.searchButton.setOnClickListener(ActionClickListener(this, 3))

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsHandler(this))

        val blocks = arrayOf<suspend () -> Unit>(
            {
                // Each emission replaces the whole list and redraws every row.
                searchViewModel.searchResultsFlow.collect { list ->
                    val items = adapter.items
                    items.clear()
                    items.addAll(list)
                    adapter.notifyDataSetChanged()
                }
            },
            {
                // Search is enabled only while a city is selected.
                searchViewModel.selectedCityFlow.collect { topicEntity ->
                    binding.searchButton.isEnabled = topicEntity != null
                }
            }
        )
        ConfigHolder.lifecycleScope(this).launch(block = RepeatOnLifecycleBlock(this, blocks))
        val viewModel = searchViewModel
        viewModel.viewModelScope.launch(block = SearchCityAction(viewModel))
    }

    /**
     * The resource entry name in the message points to the missing view in the layout.
     */
    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
