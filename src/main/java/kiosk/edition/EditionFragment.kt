/*
 * Shows the publications of the selected edition in a grid. On tablets it uses the parent
 * fragment's newspaper view model, and on other devices its magazine view model. Once the view
 * exists, combined flows feed three paths. Edition changes go to a binder that sets the title and
 * the edition button. Paging state plus download states go to updatePublicationList, which
 * rebuilds or patches the adapter's items. The merged loading flags add or remove a loader item.
 * The scroll listener receives the active view model's next-page call and loading check, and
 * publication-store errors become banners.
 */
package kiosk.edition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.kiosk2.MagazineViewModel
import app.kiosk2.NewspaperViewModel
import app.pagination.PaginatedState
import app.reader.pdf.EvdarixViewModel
import app.reader.pdf.PublicationState
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import app.ui.binding2.EditionBinding
import ui.grid.InfiniteScrollListener
import ui.grid.SpacingItemDecoration
import app.ui3.AppViewModelFactories
import app.ui3.launchWhenStarted
import com.google.android.material.button.MaterialButton
import kiosk.PictureItem
import kiosk.edition.PublicationsAdapter.ListItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import logger.AppLogger

class EditionFragment : BaseBindingFragment<EditionBinding>() {

    /**
     * Both view models are scoped to the parent fragment, so their flows are shared with whatever
     * else that parent hosts.
     */
    private val newspaperViewModel: NewspaperViewModel by viewModels({ requireParentFragment() })

    private val magazineViewModel: MagazineViewModel by viewModels({ requireParentFragment() })

    /**
     * Built once per fragment instance on first access, by calling the shared factory directly.
     * The activity's application is supplied under the AndroidViewModelFactory application key. It
     * must not be touched before the fragment is attached to an activity.
     */
    internal val publicationStore: EvdarixViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(EvdarixViewModel::class.java, extras)
    }

    internal val profileViewModel: ProfileViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = requireActivity().application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }

    /**
     * Both handlers receive this fragment: the click handler reaches the profile, store and
     * binding through it, and the download handler uses it as the dialog and navigation host.
     */
    internal val publicationAdapter by lazy {
        PublicationsAdapter(PublicationClickHandler(this), PublicationDownloadHandler(this))
    }

    /**
     * Every newspaper-versus-magazine choice in this fragment branches on this resource flag.
     */
    private val isTablet by lazy {
        requireContext().resources.getBoolean(R.bool.isTablet)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): EditionBinding {
        val view = inflater.inflate(R.layout.fragment_kiosk_edition, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.button
        val button = view.findViewById<MaterialButton>(R.id.button)
        if (button != null) {
            missingId = R.id.title
            val title = view.findViewById<TextView>(R.id.title)
            if (title != null) {
                missingId = R.id.recycler
                val listView = view.findViewById<RecyclerView>(R.id.recycler)
                if (listView != null) {
                    missingId = R.id.guideline_button
                    if (view.findViewById<Guideline>(R.id.guideline_button) != null) {
                        missingId = R.id.guideline_top
                        if (view.findViewById<Guideline>(R.id.guideline_top) != null) {
                            // The two guidelines must exist but are not passed to the binding. The
                            // root view must be a ConstraintLayout, or the cast fails.
                            return EditionBinding(
                                view as ConstraintLayout, button, title,
                                listView
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        // Tracking is called with true here and with false in updatePublicationList once a
        // non-loading state arrives.
        if (isTablet) {
            newspaperViewModel.trackEditionView(true)
        } else {
            magazineViewModel.trackView(true)
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            publicationAdapter.also { adapter ->
                val context = requireContext()
                // The column count comes from an integer resource. PublicationSpanLookup gets the
                // same count so it can size each item's span against it.
                val gridColumns = context.resources.getInteger(R.integer.isTablet)
                val layoutManager = GridLayoutManager(context, gridColumns).apply {
                    spanSizeLookup = PublicationSpanLookup(adapter, gridColumns)
                }
                with(recycler) {
                    this.layoutManager = layoutManager
                    // Both lambdas branch on isTablet on every call, so paging and the busy check
                    // always target the same view model.
                    addOnScrollListener(
                        InfiniteScrollListener(
                            { if (isTablet) newspaperViewModel.loadNextPage() else magazineViewModel.loadNextPage() },
                            { if (isTablet) newspaperViewModel.stateFlow.value.loading else magazineViewModel.stateFlow.value.loading },
                            2
                        )
                    )
                    this.adapter = adapter

                    // Add spacing
                    val layoutManager = this.layoutManager
                    // The spacing decoration gets the grid's span count so it can lay out the gaps
                    // per column.
                    if (layoutManager is GridLayoutManager) {
                        val spacingInPixels =
                            resources.getDimensionPixelSize(R.dimen.grid_spacing_16dp)
                        addItemDecoration(
                            SpacingItemDecoration().apply {
                                this.spanCount = layoutManager.spanCount
                                this.spacing = spacingInPixels
                            }
                        )
                    }
                }
            }
        }

        if (isTablet) {
            // Each block collects one combined flow. The real work runs inside the combine
            // transform. The argumentless collect() only drives the flow. A new binder or
            // collector object handles each emitted pair.
            launchWhenStarted(
                {
                    combine(newspaperViewModel.editions, newspaperViewModel.selectedEdition) { editions, edition ->
                        NewspaperEditionBinder(this@EditionFragment)(editions, edition)
                    }.collect()
                },
                {
                    combine(newspaperViewModel.stateFlow, publicationStore.publicationsStateFlow) { state, pair ->
                        PublicationStateCollector(this@EditionFragment)(state, pair)
                    }.collect()
                }
            )
        } else {
            launchWhenStarted(
                {
                    combine(magazineViewModel.editions, magazineViewModel.selectedEdition) { editions, edition ->
                        MagazineEditionBinder(this@EditionFragment)(editions, edition)
                    }.collect()
                },
                {
                    combine(magazineViewModel.stateFlow, publicationStore.publicationsStateFlow) { state, pair ->
                        PublicationStateUpdater(this@EditionFragment)(state, pair)
                    }.collect()
                }
            )
        }

        // Loader visibility merges the loading flags and paging states of both view models,
        // whatever the device type, so activity in either one shows the loader.
        launchWhenStarted(
            {
                combine(
                    newspaperViewModel.loading,
                    magazineViewModel.loading,
                    magazineViewModel.stateFlow,
                    newspaperViewModel.stateFlow
                ) { isLoading, isBusy, firstState, secondState ->
                    LoadingFlagCombiner()(isLoading, isBusy, firstState, secondState)
                }.collect(LoadingStateCollector(this@EditionFragment))
            },
            {
                // Every error the publication store emits is shown as a banner on this fragment's
                // root.
                publicationStore.errors.collect(ErrorCollector(this@EditionFragment))
            }
        )
    }


    internal fun updatePublicationList(state: PaginatedState<PictureItem>, downloaded: Pair<List<PublicationState>, Set<String>>) {
        // Emissions while a page is loading are ignored entirely, including the tracking call
        // below.
        if (state.loading) return

        if (isTablet) {
            newspaperViewModel.trackEditionView(false)
        } else {
            magazineViewModel.trackView(false)
        }

        publicationAdapter.run {
            val items = this.items

            val (states, updatedIds) = downloaded
            // With no publications and no adapter items, the list shows a single loader
            // placeholder instead of staying blank.
            if (state.fullList.isEmpty() && items.isEmpty()) {
                AppLogger.debug("[PublicationAdapter] Update publication list: empty")
                if (items.size != 1 || !items.contains(ListItem.LoaderItem.instance)) {
                    items.clear()
                    items.add(ListItem.LoaderItem.instance)
                    notifyDataSetChanged()
                }
            } else if (items.map { (it as? ListItem.PublicationItem)?.publication } != state.fullList) {
                // Reached when the adapter's items, mapped to their publications, differ from
                // fullList. Non-publication items map to null, so adapter items [A, loader] become
                // [A, null], which differs from [A] and forces a rebuild.
                AppLogger.debug("[PublicationAdapter] Update publication list: replaceAll ${state.fullList.size} items")
                // Full rebuild needed - list structure changed
                items.clear()
                // Each publication is paired with the first download state that has its id, or
                // null if it has none yet.
                items.addAll(state.fullList.map { item ->
                    ListItem.PublicationItem(
                        item,
                        states.firstOrNull { it.publication.id == item.id }
                    )
                })
                notifyDataSetChanged()
            } else {
                // Reached when the list already matches. Only states whose ids are in the
                // updated-ids set are applied, one item at a time.
                AppLogger.debug("[PublicationAdapter] Update publication list: updateFileStates $updatedIds")
                // Incremental update - only update changed states
                states.filter { it.publication.id in updatedIds }.forEach { item ->
                    val position = items.indexOfFirst {
                        it is ListItem.PublicationItem && it.publication.id == item.publication.id
                    }
                    // The row is redrawn only if the publication is found in the list and its
                    // stored state differs from the new one.
                    if (position != -1 && item != (items[position] as? ListItem.PublicationItem)?.state) {
                        (items[position] as? ListItem.PublicationItem)?.state = item
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }
}
