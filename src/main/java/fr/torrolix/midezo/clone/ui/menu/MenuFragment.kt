/*
 * Shows a menu list and a search-results list in the same screen and swaps which one is visible
 * depending on whether the search box holds text. Each text change goes to the search view model.
 * Paginated results combined with favorites feed the results adapter, while menu data from the
 * menu view model feeds the menu adapter. Every flow is collected in its own coroutine only while
 * the view is at least STARTED. The menu load is started on each view creation, and favorites are
 * loaded only if a user is already present at that moment.
 */
package fr.torrolix.midezo.clone.ui.menu

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import listeners.MenuListAdapter
import fr.torrolix.midezo.clone.databinding.MenuFragmentBinding
import fr.torrolix.midezo.clone.databinding.SearchEmptyItemBinding
import fr.torrolix.midezo.clone.ui.menu.adapter.ArticleSmallAdapter
import com.midezo.kmm.logic.article.ArticleEntity
import app.ui3.DeepLinks
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import app.ui3.Navigator
import app.ui3.AppViewModelFactories
import app.search.MenuViewModel
import ui.grid.InfiniteScrollListener
import analytics.TrackerManager
import app.ui3.showError
import app.ui3.showErrorBanner
import fr.torrolix.midezo.clone.R

class MenuFragment : BaseBindingFragment<MenuFragmentBinding>() {

    private val menuViewModel: MenuViewModel by viewModels()
    val sharedViewModel: ProfileViewModel by lazy {
        // Created straight from the app factory, not kept in a ViewModelStore
        val extras = MutableCreationExtras()
        // Reads the activity's application, so the first access must happen while the fragment is
        // attached; both uses, in onResume and onViewCreated, meet that.
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Scoped to the host activity, so search input and results survive view recreation and are
     * shared with other fragments in that activity.
     */
    val searchViewModel: SearchViewModel by activityViewModels()
    /**
     * Fragment fields outlive the view, so after a view recreation the same adapter instance is
     * reattached with its old contents.
     */
    private val menuAdapter by lazy { MenuListAdapter(::onMenuItemClicked, ChatPromptHandler(this)) }
    private val searchResultsAdapter by lazy {
        // The trailing lambda builds the empty-state row inside the given parent without attaching
        // it, leaving attachment to the RecyclerView.
        ArticleSmallAdapter(::openArticle, ::openTopic, searchViewModel::toggleArticleFavoriteState, SponsorClickHandler(this)) {
            SearchEmptyItemBinding.inflate(layoutInflater, it, false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MenuFragmentBinding {
        return MenuFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Runs on every return to the foreground, so the screen view is tracked and the profile
     * refreshed each time, not once per creation.
     */
    override fun onResume() {
        super.onResume()
        TrackerManager.instance.trackScreenView()
        searchViewModel.trackView(true)
        sharedViewModel.refreshProfile(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(menuSearchResultsRecyclerView) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = searchResultsAdapter
                // Scrolling the results list asks the search view model for the next page of the
                // current query.
                addOnScrollListener(InfiniteScrollListener(onLoadMore = searchViewModel::loadMoreSearchResults))
            }
            menuSearchInputEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Sends the whole current text on every keystroke; no debounce is applied
                    // here.
                    searchViewModel.searchFor(s.toString())
                }

                // For example, typing "a" shows results and hides the menu, and deleting back to
                // "" reverses it.
                override fun afterTextChanged(s: Editable?) {
                    menuSearchResultsRecyclerView.isVisible = s.toString().isNotEmpty()
                    menuRecyclerView.isVisible = s.toString().isEmpty()
                }
            })

            with(menuRecyclerView) {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(
                    MenuListAdapter.ItemDecoration(
                        requireContext(),
                        menuAdapter
                    )
                )
                adapter = menuAdapter
            }

            // Each lambda suspends for as long as its flow keeps emitting, so they cannot share
            // one coroutine and are launched separately below.
            val collectors = arrayOf<suspend () -> Unit>(
                { menuViewModel.menuStateFlow.collect { menuAdapter.submitList(it.data) } },
                { menuViewModel.errors.collect { showError(requireContext(), it, null, getString(R.string.retry), null, menuViewModel::retry) } },
                { sharedViewModel.user.collect(ProfileUpdateCollector(this@MenuFragment)) },
                { sharedViewModel.errors.collect { showErrorBanner(binding.root, it) } },
                {
                    // Emits only after both flows have produced a value, then again on each change
                    // to either. The loading flag is always pushed, but the list is replaced only
                    // when the state is not idle, so an idle state keeps whatever is shown.
                    combine(searchViewModel.paginatedState, searchViewModel.favorites) { results, favorites ->
                        results to favorites
                    }.collect { (results, favorites) ->
                        searchResultsAdapter.setLoading(results.loading)
                        if (!results.isIdle) searchResultsAdapter.setResults(results.fullList, favorites)
                    }
                },
                { searchViewModel.singleArticle.collect(SingleArticleCollector(this@MenuFragment)) },
                { searchViewModel.input.collect(SearchInputUpdater(this@MenuFragment)) },
                { searchViewModel.input.collect { if (it.isEmpty()) resetSearchResults() } }
            )
            // Each collector runs in its own coroutine while the view is started
            viewLifecycleOwner.lifecycleScope.launch {
                // On STOP the child coroutines are cancelled, and on START they are relaunched, so
                // each collector receives the flow's current value again.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    collectors.forEach { launch { it() } }
                }
            }

            // Uses the view model's scope, so the load is not cancelled with the view, and it is
            // repeated on every onViewCreated, for example after returning from the back stack.
            menuViewModel.viewModelScope.launch(Dispatchers.IO) {
                menuViewModel.loadMenu()
            }

            // Checked once at view creation; a user appearing later does not trigger this load
            // from here.
            if (sharedViewModel.user.value != null) {
                searchViewModel.loadFavoriteArticleIds(true)
            }
        }
    }

    private fun onMenuItemClicked(menuSectionItem: MenuSectionItemEntity) {
        // Tracking happens before dispatch for every item type, including Topics, which then does
        // nothing.
        TrackerManager.instance.trackMenuItemClick(menuSectionItem)
        when (menuSectionItem) {
            is MenuSectionItemEntity.App -> Navigator.openUrl(
                requireContext(),
                menuSectionItem.storeUrl
            )

            is MenuSectionItemEntity.Link -> Navigator.openUrl(
                requireContext(),
                menuSectionItem.url
            )

            is MenuSectionItemEntity.Topic -> openTopic(menuSectionItem.topic)
            is MenuSectionItemEntity.SearchMyCity -> {
                val context = requireContext()
                Navigator.startActivityHidingKeyboard(
                    context,
                    Intent(context, SearchCityActivity::class.java)
                        .putExtra("SearchCityActivity.EXTRA_AS_A_MODAL", false),
                    false
                )
            }

            is MenuSectionItemEntity.Topics -> Unit
        }
    }

    fun openTopic(topic: TopicEntity) {
        val context = requireContext()
        Navigator.startActivityHidingKeyboard(context, Intent(context, UniverseActivity::class.java).putExtra(
            "SingleTopicFragment.EXTRA_TOPIC",
            topic
        ), false)
    }

    fun openArticle(article: ArticleEntity) {
        // Passes the whole current result list along with the tapped article, not only the
        // article.
        DeepLinks.openArticle(requireContext(), searchViewModel.paginatedState.value.fullList, article)
    }

    fun openSubscribe() {
        DeepLinks.openSubscription(requireContext())
    }

    /**
     * Clears the adapter and restores the menu, leaving the search box text untouched.
     */
    fun resetSearchResults() {
        binding.menuRecyclerView.visibility = View.VISIBLE
        searchResultsAdapter.clear()
        binding.menuSearchResultsRecyclerView.visibility = View.GONE
    }
}
