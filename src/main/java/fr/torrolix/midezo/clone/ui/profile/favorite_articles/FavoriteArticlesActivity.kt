/*
 * Shows the signed-in user's bookmarked articles as a paginated list with pull-to-refresh and
 * loading more pages on scroll. onCreate builds the binding by hand, wires the RecyclerView, and
 * starts three lifecycle-bound collectors on FavoriteArticlesViewModel and ProfileViewModel. Each
 * combined emission of page state and bookmark ids is rendered by applyState, which keeps only
 * articles that are still bookmarked. Bookmark taps go to the view model, and their effect returns
 * through the favorites flow rather than by editing the adapter directly. A null profile emission
 * after the first one closes the screen.
 */
package fr.torrolix.midezo.clone.ui.profile.favorite_articles

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.user.ProfileEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import app.callbacks.PaddingInsetsListener
import app.ui.binding2.ActivityFavoriteArticlesBinding
import app.ui3.AppViewModelFactories
import app.ui3.DeepLinks
import app.ui3.InsetSide
import app.ui3.Navigator
import common.collectWithLifecycle
import app.ui3.showErrorBanner
import fr.torrolix.midezo.clone.databinding.ArticleEmptyItemBinding
import fr.torrolix.midezo.clone.ui.profile.favorite_articles.adapter.ArticleSmallAdapter
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedState
import analytics.TrackerManager
import ui.grid.InfiniteScrollListener
import views.ViewFinder
import app.logging.AppLogger

/**
 * Liste paginée des articles favoris.
 */
public class FavoriteArticlesActivity : BaseActivity() {
    /**
     * Assigned once in onCreate, only after every required view was found; the render and error
     * callbacks read it, so they must not run before onCreate completes.
     */
    private lateinit var binding: ActivityFavoriteArticlesBinding

    private val articlesViewModel: FavoriteArticlesViewModel by viewModels()
    /**
     * Created on first access by calling the shared factory directly, not through viewModels(),
     * with the Application passed under APPLICATION_KEY in the creation extras. Its first access
     * is in the profile collector or in onResume.
     */
    private val favoritesViewModel: ProfileViewModel by lazy {
        val creationExtras =
            MutableCreationExtras().apply {
                this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
            }
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, creationExtras)
    }

    /** Adapter RecyclerView. */
    private val articlesAdapter: ArticleSmallAdapter by lazy {
        // Callbacks route article, topic and sponsor taps to the navigation helpers below. A
        // bookmark tap only toggles state in the view model, and the list is redrawn when the
        // favorites flow emits.
        ArticleSmallAdapter(
            onArticleClicked = ::openArticle,
            onArticleTopicClicked = ::openTopic,
            onArticleBookmarkClicked = { article ->
                articlesViewModel.toggleArticleFavoriteState(article)
            },
            onSponsorClicked = ::openSponsor,
            emptyViewInflater = { parent -> ArticleEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent so the root can be handed to the binding and then to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_favorite_articles, null, false)
        // Recherche des vues requises du layout ; l'identifiant manquant est signalé en fin de méthode.
        var missingId = R.id.activity_favorite_articles_guideline
        // The guidelines and the app bar are only checked for presence and are not passed to the
        // binding. Before each lookup missingId is set to the id being searched, so a null at any
        // level falls through to the exception naming that id.
        if (ViewFinder.findChildViewById<Guideline>(R.id.activity_favorite_articles_guideline, view) != null) {
            missingId = R.id.activity_favorite_articles_guideline_2
            if (ViewFinder.findChildViewById<Guideline>(R.id.activity_favorite_articles_guideline_2, view) != null) {
                missingId = R.id.activity_favorite_articles_app_bar_layout
                if (ViewFinder.findChildViewById<AppBarLayout>(R.id.activity_favorite_articles_app_bar_layout, view) != null) {
                    missingId = R.id.recycler_3
                    val recycler = ViewFinder.findChildViewById<RecyclerView>(R.id.recycler_3, view)
                    if (recycler != null) {
                        missingId = R.id.swipe_refresh
                        val swipeRefresh = ViewFinder.findChildViewById<SwipeRefreshLayout>(R.id.swipe_refresh, view)
                        if (swipeRefresh != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(R.id.toolbar, view)
                            if (toolbar != null) {
                                // The root is cast to ConstraintLayout, so a layout with another
                                // root type fails here with a ClassCastException.
                                binding =
                                    ActivityFavoriteArticlesBinding(
                                        view as ConstraintLayout,
                                        recycler,
                                        swipeRefresh,
                                        toolbar,
                                    )
                                setContentView(binding.root)

                                binding.toolbar.setNavigationOnClickListener { finish() }

                                binding.recycler.layoutManager = LinearLayoutManager(this)
                                binding.recycler.adapter = articlesAdapter
                                // Applies the bottom window inset as padding on the list, so the
                                // last items can scroll clear of the system bars.
                                ViewCompat.setOnApplyWindowInsetsListener(
                                    binding.recycler,
                                    PaddingInsetsListener(InsetSide.BOTTOM),
                                )
                                // The adapter shows its loader until the first state that is not
                                // loading is applied.
                                articlesAdapter.setLoading(true)

                                // Further pages are requested through loadMoreResults as
                                // the list is scrolled.
                                binding.recycler.addOnScrollListener(
                                    InfiniteScrollListener(
                                        onLoadMore = { articlesViewModel.loadMoreResults() },
                                    ),
                                )

                                // All three collectors are tied to this activity's lifecycle. The
                                // combined flow emits again when either the page state or the
                                // bookmark set changes.
                                collectWithLifecycle(
                                    // Combine state + bookmarks pour rendre l'état vide quand l'utilisateur
                                    // a supprimé tous ses favoris.
                                    {
                                        combine(
                                            articlesViewModel.paginatedState,
                                            articlesViewModel.favorites,
                                        ) { state, bookmarks -> state to bookmarks }
                                            .collect { (state, bookmarks) -> applyState(state, bookmarks) }
                                    },
                                    // Erreurs
                                    {
                                        articlesViewModel.errors.collect(::onArticlePageError)
                                    },
                                    // Profil : retour arrière si l'utilisateur perd sa session.
                                    {
                                        // drop(1) skips the first value the user flow delivers, so
                                        // only later emissions can trigger onProfileUpdate.
                                        favoritesViewModel.user.drop(1).collect(::onProfileUpdate)
                                    },
                                )

                                // Requests page 1 without a forced refresh, then immediately asks
                                // for a forced refresh, which applyState shows with the swipe
                                // spinner.
                                articlesViewModel.loadPage(1, false)
                                articlesViewModel.refresh(forceRefresh = true)

                                // A manual pull uses the same forced refresh as onResume, so the
                                // swipe spinner is the indicator in both cases.
                                binding.swipeRefresh.setOnRefreshListener {
                                    articlesViewModel.refresh(forceRefresh = true)
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Runs on every return to the screen, including right after onCreate, so a second forced
     * refresh and a profile reload follow the initial load.
     */
    override fun onResume() {
        super.onResume()
        TrackerManager.instance.trackScreenView()
        articlesViewModel.refresh(forceRefresh = true)
        favoritesViewModel.refreshProfile()
    }

    // ----- Rendu d'état -----------------------------------------------------------

    private fun applyState(state: PaginatedState<ArticleEntity>, bookmarks: Set<String>) {
        // While loading, the refresh spinner shows only for forced refreshes and the adapter's
        // loader for the others.
        binding.swipeRefresh.isRefreshing = state.loading && state.forceRefresh
        // The two indicators never show together. With loading=true and forceRefresh=true only the
        // swipe spinner shows; with forceRefresh=false only the adapter loader shows; with
        // loading=false both are hidden.
        articlesAdapter.setLoading(state.loading && !state.forceRefresh)
        // An idle state empties the adapter instead of rendering fullList.
        if (state.isIdle) {
            articlesAdapter.clear()
        } else {
            // Articles unbookmarked since they were loaded are hidden without a reload. For
            // example, fullList ids a, b, c with bookmarks {a, c} renders a and c, and an empty
            // bookmark set passes an empty list.
            articlesAdapter.setResults(state.fullList.filter { bookmarks.contains(it.id) }, bookmarks)
        }
    }

    private fun onArticlePageError(error: Throwable) {
        showErrorBanner(binding.root, error)
    }

    private fun onProfileUpdate(profile: ProfileEntity?) {
        if (profile == null) {
            // Leaves the screen when the profile emission is null; any non-null profile is
            // ignored.
            onBackPressed()
        }
    }

    private fun openArticle(article: ArticleEntity) {
        // Passes the whole loaded list from the current state, including entries that applyState
        // filtered out, together with the tapped article.
        DeepLinks.openArticle(this, articlesViewModel.paginatedState.value.fullList, article)
    }

    private fun openTopic(topic: TopicEntity) {
        // The topic goes under a literal string key, which UniverseActivity must read with the
        // same string.
        val intent =
            Intent(this, UniverseActivity::class.java)
                .putExtra("SingleTopicFragment.EXTRA_TOPIC", topic)
        Navigator.startActivityHidingKeyboard(this, intent, false)
    }

    private fun openSponsor(sponsor: SponsorEntity) {
        // Copied to a local so the null check smart-casts it. A sponsor without a URL only logs
        // and opens nothing.
        val url = sponsor.url
        if (url != null) {
            Navigator.openUrl(this, url)
        } else {
            AppLogger.log("No URL for sponsor $sponsor", null)
        }
    }

    public companion object {
        const val DEFAULT_INDEX = 0
    }
}
