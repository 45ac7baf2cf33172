/*
 * Provides a city search screen. Its views are found by hand and wrapped in a binding. Typing in
 * the search input sends each query to the search view model, and the view model's item and
 * selected-city flows drive the result list and the save button. Those flows are collected only
 * while the activity is at least STARTED. Mode is set by an intent extra: in modal city mode the
 * city button shows and closing uses custom transitions; otherwise the topic button shows.
 */
package fr.torrolix.midezo.clone.ui.city

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import app.ui3.AppViewModelFactories
import databinding.SearchCityBinding
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.city.adapter.SearchCityAdapter
import kotlinx.coroutines.launch
import views.ViewFinder

class SearchCityActivity : BaseActivity() {
    private lateinit var binding: SearchCityBinding
    /**
     * This is true only when the caller set the modal extra; when the extra is absent it defaults
     * to false.
     */
    val isCityMode: Boolean by lazy { intent.getBooleanExtra("SearchCityActivity.EXTRA_AS_A_MODAL", false) }
    private val searchViewModel: SearchCityViewModel by lazy { SearchCityViewModel(this) }
    private val baseViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        // The factory builds the profile view model from creation extras, which carry the
        // application under the AndroidViewModelFactory key.
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Row clicks and container toggles go straight to the search view model through method
     * references.
     */
    private val adapter: SearchCityAdapter by lazy { SearchCityAdapter(searchViewModel::selectCity, searchViewModel::toggleCityContainer) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.search_city, null, false)
        // Each required view is looked up in the inflated tree; a missing one fails fast with the
        // resource name in the message.
        val searchInput = ViewFinder.findChildViewById(R.id.search_input, view) as TextInputEditText?
            ?: throw missingView(view, R.id.search_input)
        val searchButton = ViewFinder.findChildViewById(R.id.search_button, view) as MaterialButton?
            ?: throw missingView(view, R.id.search_button)
        val searchDivider = ViewFinder.findChildViewById<View>(R.id.search_divider, view)
            ?: throw missingView(view, R.id.search_divider)
        val topicButton = ViewFinder.findChildViewById(R.id.topic_button, view) as ImageButton?
            ?: throw missingView(view, R.id.topic_button)
        val cityButton = ViewFinder.findChildViewById(R.id.city_button, view) as ImageButton?
            ?: throw missingView(view, R.id.city_button)
        val results = ViewFinder.findChildViewById(R.id.results, view) as RecyclerView?
            ?: throw missingView(view, R.id.results)
        // These two views are only checked for presence and are not kept in the binding.
        ViewFinder.findChildViewById(R.id.search_city_app_compat_text_view, view) as AppCompatTextView?
            ?: throw missingView(view, R.id.search_city_app_compat_text_view)
        ViewFinder.findChildViewById(R.id.search_city_app_bar_layout, view) as AppBarLayout?
            ?: throw missingView(view, R.id.search_city_app_bar_layout)
        val layout = view as ConstraintLayout
        binding = SearchCityBinding(layout, searchInput, searchButton, searchDivider, topicButton, cityButton, results)
        setContentView(layout)

        // Exactly one of the two buttons shows, depending on mode; INVISIBLE keeps the hidden
        // one's layout space.
        binding.cityButton.visibility = if (isCityMode) View.VISIBLE else View.INVISIBLE
        binding.topicButton.visibility = if (!isCityMode) View.VISIBLE else View.INVISIBLE
        binding.cityButton.setOnClickListener { close(android.R.anim.fade_in, R.anim.activity_right_out) }
        binding.topicButton.setOnClickListener { close(android.R.anim.fade_in, R.anim.activity_right_out) }

        binding.results.layoutManager = LinearLayoutManager(this)
        binding.results.adapter = adapter

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null editable is ignored; any other text, including empty, triggers a search.
                val query = editable?.toString() ?: return
                searchViewModel.searchFor(query)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.searchButton.setOnClickListener {
            // The selection is saved before the screen closes.
            searchViewModel.saveCity()
            close(android.R.anim.fade_in, R.anim.activity_slide_down)
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root is padded by the system bars' top and bottom insets. The insets are
            // returned unconsumed so child views still receive them.
            root.updatePadding(top = bars.top, bottom = bars.bottom)
            insets
        }

        val blocks = arrayOf<suspend () -> Unit>(
            {
                searchViewModel.items.collect { list -> adapter.replaceAll(list) }
            },
            {
                searchViewModel.selectedCity.collect { topicEntity ->
                    binding.searchButton.isEnabled = topicEntity != null
                }
            }
        )
        lifecycleScope.launch {
            // Each block runs in its own child coroutine, so both flows are collected at once.
            // They are cancelled below STARTED and relaunched on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) { blocks.forEach { launch { it() } } }
        }
        // Loading is started in onCreate, but its results reach the UI only through the collectors
        // above, which run once STARTED.
        searchViewModel.load()
    }

    /** Only city mode (the modal) leaves with the given transition; otherwise the default one. */
    private fun close(enterAnim: Int, exitAnim: Int) {
        finish()
        // The transition is overridden right after finish so that it applies to this exit.
        if (isCityMode) overridePendingTransition(enterAnim, exitAnim)
    }

    private fun missingView(view: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
