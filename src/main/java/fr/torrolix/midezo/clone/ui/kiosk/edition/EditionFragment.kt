/*
 * Shows a paged grid of kiosk publications, either newspapers or magazines depending on a boolean
 * argument, and lets the user switch edition, open a publication as a PDF, or delete it on long
 * press. The newspaper and magazine view models are shared with the parent fragment, while the PDF
 * and profile view models are built through a common factory. onViewCreated starts flows that pair
 * the edition list with the current selection, the paged state with the PDF file states, and all
 * loading flags, and sends their results to the adapter and the edition button. A click is checked
 * against the profile before the PDF view model supplies the file to open.
 */
package fr.torrolix.midezo.clone.ui.kiosk.edition

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.midezo.kmm.logic.kiosk.AbstractPublicationEntity
import com.midezo.kmm.logic.kiosk.MagazineEditionEntity
import com.midezo.kmm.logic.kiosk.NewspaperEditionEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.KioskEditionFragmentBinding
import fr.torrolix.midezo.clone.logic.pdf.EvdarixError
import fr.torrolix.midezo.clone.logic.pdf.EvdarixFileState
import fr.torrolix.midezo.clone.logic.pdf.EvdarixUtils
import fr.torrolix.midezo.clone.logic.pdf.EvdarixViewModel
import fr.torrolix.midezo.clone.ui.component.dialog.DefaultDialog
import fr.torrolix.midezo.clone.ui.component.recyclerview.GridSpacingItemDecoration.Companion.addInnerSpacing
import fr.torrolix.midezo.clone.ui.debug.DebugSettings
import fr.torrolix.midezo.clone.ui.kiosk.MagazineViewModel
import fr.torrolix.midezo.clone.ui.kiosk.NewspaperViewModel
import fr.torrolix.midezo.clone.ui.MainActivity
import ui.grid.InfiniteScrollListener
import app.ui3.showErrorBanner
import ui.base.BaseBindingFragment
import ui.base.ProfileViewModel
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedState
import app.ui3.AppViewModelFactories
import fr.torrolix.midezo.clone.utils.LifecycleUtils.launchWithStarted
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class EditionFragment : BaseBindingFragment<KioskEditionFragmentBinding>() {

    /**
     * Scoped to the parent fragment so this fragment and the parent read the same state;
     * requireParentFragment throws if this fragment is not nested in another fragment.
     */
    private val newspaperViewModel: NewspaperViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private val magazineViewModel: MagazineViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    /**
     * Created directly by the factory and held only by this lazy property; the extras carry the
     * application under AndroidViewModelFactory's key, so first access must happen while the
     * fragment is attached to an activity.
     */
    private val evdarixViewModel: EvdarixViewModel by lazy {
        AppViewModelFactories.factory.create(
            EvdarixViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            }
        )
    }

    private val profileViewModel: ProfileViewModel by lazy {
        AppViewModelFactories.factory.create(
            ProfileViewModel::class.java,
            MutableCreationExtras().apply {
                set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, requireActivity().application)
            }
        )
    }

    /**
     * A click goes to the access check and then opens the PDF; a long click asks before deleting.
     */
    private val publicationAdapter by lazy {
        PublicationAdapter(
            this::onPublicationClicked,
            this::onLongClick
        )
    }

    /**
     * Read once from the arguments written by newInstance; requireArguments throws if the fragment
     * was created without them.
     */
    private val handleNewspaper: Boolean by lazy { requireArguments().getBoolean(ARG_HANDLE_NEWSPAPER) }

    /**
     * Hold the previous selection so a repeated emission of the same edition does not clear the
     * adapter again.
     */
    private var lastSelectedEdition: NewspaperEditionEntity? = null
    private var lastSelectedMagazine: MagazineEditionEntity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.kioskEditionFragmentRecyclerView.layoutManager =
            publicationAdapter.buildLayoutManager(requireContext())
        binding.kioskEditionFragmentRecyclerView.addOnScrollListener(
            InfiniteScrollListener {
                if (handleNewspaper) {
                    newspaperViewModel.loadMore()
                } else {
                    magazineViewModel.loadMore()
                }
            }
        )
        binding.kioskEditionFragmentRecyclerView.adapter = publicationAdapter
        binding.kioskEditionFragmentRecyclerView.addInnerSpacing(R.dimen.kiosk_publication_inner_spacing)

        if (handleNewspaper) {
            launchWithStarted(
                {
                    // combine re-emits whenever either flow changes, so both handlers run even
                    // when only the list or only the selection changed.
                    combine(
                        newspaperViewModel.editions,
                        newspaperViewModel.selectedEdition
                    ) { editions, selectedEdition ->
                        onSelectedNewspaperEditionUpdate(selectedEdition)
                        onEditionsUpdate(editions, selectedEdition)
                    }.collect()
                },
                {
                    combine(
                        newspaperViewModel.paginatedState,
                        evdarixViewModel.evdarixFiles,
                    ) { paginatedState, files ->
                        if (paginatedState.isIdle) {
                            return@combine
                        }
                        onNewspaperPublicationUpdate(paginatedState, files)
                    }.collect()
                }
            )
        } else {
            launchWithStarted(
                {
                    combine(
                        magazineViewModel.magazines,
                        magazineViewModel.selectedMagazine
                    ) { magazines, selectedMagazine ->
                        onSelectedMagazineUpdate(selectedMagazine)
                        onMagazinesUpdate(magazines, selectedMagazine)
                    }.collect()
                },
                {
                    combine(
                        magazineViewModel.paginatedState,
                        evdarixViewModel.evdarixFiles,
                    ) { paginatedState, files ->
                        onMagazinePublicationUpdate(paginatedState, files)
                    }.collect()
                }
            )
        }
        // Collected whatever handleNewspaper is, so loading in either view model shows the loader;
        // for example, magazine paging still loading while newspapers are idle still gives true.
        launchWithStarted(
            {
                combine(
                    newspaperViewModel.isLoading,
                    magazineViewModel.isLoading,
                    magazineViewModel.paginatedState,
                    newspaperViewModel.paginatedState,
                ) { isNewspaperLoading, isMagazineLoading, magState, newspaperState ->
                    isNewspaperLoading || magState.loading || isMagazineLoading || newspaperState.loading
                }.collect { onLoading(it) }
            },
            {
                // Every error the PDF view model emits becomes an error banner on this screen.
                evdarixViewModel.errors.collect { onEvdarixError(it) }
            },
        )
    }

    /**
     * trackView(true) runs on every resume; updatePublications calls trackView(false) each time a
     * finished page state is delivered.
     */
    override fun onResume() {
        super.onResume()
        if (handleNewspaper) {
            newspaperViewModel.trackView(true)
        } else {
            magazineViewModel.trackView(true)
        }
    }

    /**
     * The casts are unchecked; the adapter then reads every element as an
     * AbstractPublicationEntity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun onNewspaperPublicationUpdate(
        paginatedState: PaginatedState<*>,
        files: Pair<List<EvdarixFileState>, Set<String>>
    ) {
        updatePublications(paginatedState as PaginatedState<AbstractPublicationEntity>, files)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onMagazinePublicationUpdate(
        paginatedState: PaginatedState<*>,
        files: Pair<List<EvdarixFileState>, Set<String>>
    ) {
        updatePublications(paginatedState as PaginatedState<AbstractPublicationEntity>, files)
    }

    private fun updatePublications(
        paginatedState: PaginatedState<AbstractPublicationEntity>,
        files: Pair<List<EvdarixFileState>, Set<String>>
    ) {
        if (paginatedState.loading) return // wait for paging to finish before updating publications
        // Reached only once paging is no longer loading, so this call follows every delivered
        // page.
        if (handleNewspaper) {
            newspaperViewModel.trackView(false)
        } else {
            magazineViewModel.trackView(false)
        }
        // fullList holds all pages loaded so far; the file states are passed along so the adapter
        // can show each publication's download state.
        publicationAdapter.update(paginatedState.fullList, files)
    }

    /**
     * Replaces the button's click listener on each emission so the popup always lists the latest
     * editions and compares against the latest selection.
     */
    private fun onEditionsUpdate(
        editions: List<NewspaperEditionEntity>,
        selectedEdition: NewspaperEditionEntity?
    ) {
        // With no selection the first edition counts as current; for editions [A, B] and null,
        // picking A does nothing in the view model while picking B calls selectEdition.
        val edition = selectedEdition ?: editions.firstOrNull()
        // The local copy is captured by the listeners below, so they use the binding read when
        // this emission was handled.
        val binding = binding
        binding.kioskEditionFragmentEditionButton.setOnClickListener {
            // The popup is anchored to the fragment's root view; if the view is gone, the click is
            // ignored.
            val anchor = view ?: return@setOnClickListener
            val popup = PopupMenu(requireContext(), anchor)
            editions.forEachIndexed { index, item ->
                popup.menu.add(Menu.NONE, index, index, item.name)
            }
            popup.setOnMenuItemClickListener { item ->
                val selected = editions.getOrNull(item.itemId) ?: return@setOnMenuItemClickListener false
                if (selected != edition) {
                    newspaperViewModel.selectEdition(selected)
                }
                // The tag text updates at once, before the selection flow re-emits.
                binding.kioskEditionFragmentEditionTag.text = selected.name
                true
            }
            popup.show()
        }
    }

    /**
     * Same flow as onEditionsUpdate, for magazines and selectMagazine.
     */
    private fun onMagazinesUpdate(
        magazines: List<MagazineEditionEntity>,
        selectedMagazine: MagazineEditionEntity?
    ) {
        val magazine = selectedMagazine ?: magazines.firstOrNull()
        val binding = binding
        binding.kioskEditionFragmentEditionButton.setOnClickListener {
            val anchor = view ?: return@setOnClickListener
            val popup = PopupMenu(requireContext(), anchor)
            magazines.forEachIndexed { index, item ->
                popup.menu.add(Menu.NONE, index, index, item.name)
            }
            popup.setOnMenuItemClickListener { item ->
                val selected = magazines.getOrNull(item.itemId) ?: return@setOnMenuItemClickListener false
                if (selected != magazine) {
                    magazineViewModel.selectMagazine(selected)
                }
                binding.kioskEditionFragmentEditionTag.text = selected.name
                true
            }
            popup.show()
        }
    }

    private fun onEvdarixError(throwable: Throwable?) {
        // A null error still shows a banner, with a generic message.
        showErrorBanner(binding.root, throwable ?: Throwable("Unknown error"))
    }


    private fun onLoading(loading: Boolean) {
        publicationAdapter.setLoader(loading)
    }

    /**
     * Deletion happens only on the positive button; cancel just closes the dialog.
     */
    private fun onLongClick(publication: AbstractPublicationEntity) {
        // open dialog asking for delete confirmation
        DefaultDialog
            .Builder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.kioskEditionFragment_delete_message)
            .setPositiveButton(R.string.yes) {
                evdarixViewModel.deletePublication(publication)
            }
            .setNegativeButton(R.string.cancel) {}
            .show()
    }

    private fun onPublicationClicked(publication: AbstractPublicationEntity) {
        val profile = profileViewModel.user.value
        // The debug flag skips the check; a profile not loaded yet (null) is treated as denied.
        if (DebugSettings.kioskFreeForAll || (profile != null && profile.canAccessKiosk())) {
            openPublication(publication)
        } else {
            (requireActivity() as? MainActivity)?.showAccessDeniedModal()
        }
    }

    private fun openPublication(publication: AbstractPublicationEntity) {
        // When this returns null nothing is opened here.
        val file = evdarixViewModel.getOrLoadPublication(publication)
        if (file != null) {
            // runCatching catches any failure of openPdf; only corrupted PDFs are also logged, but
            // every failure shows a banner.
            runCatching { EvdarixUtils.openPdf(requireActivity(), file.unpackedUri, "") }
                .onFailure { thr ->
                    if (thr is EvdarixError.CorruptedPdf) {
                        SharedLogger.warn("Failed to open publication $publication", thr)
                    }
                    showErrorBanner(binding.root, thr)
                }
        }
    }

    private fun onSelectedNewspaperEditionUpdate(
        selectedEdition: NewspaperEditionEntity?
    ) {
        // Runs on every emission of the combined flow, including when only the editions list
        // changes. So only a changed non-null selection clears the adapter.
        binding.kioskEditionFragmentEditionTag.isVisible = selectedEdition != null
        // For example, selection A after A only updates the text, while B after A clears the
        // adapter before the new pages arrive.
        selectedEdition?.let {
            binding.kioskEditionFragmentEditionTag.text = it.name
            if (it != lastSelectedEdition) publicationAdapter.clearPublications()
        }
        // Stored even when null, so reselecting the same edition after a null clears the list
        // again.
        lastSelectedEdition = selectedEdition
    }

    /**
     * Mirrors onSelectedNewspaperEditionUpdate for magazines, with the same rule about clearing
     * only on a changed non-null selection.
     */
    private fun onSelectedMagazineUpdate(
        selectedMagazine: MagazineEditionEntity?
    ) {
        binding.kioskEditionFragmentEditionTag.isVisible = selectedMagazine != null
        selectedMagazine?.let {
            binding.kioskEditionFragmentEditionTag.text = it.name
            if (it != lastSelectedMagazine) publicationAdapter.clearPublications()
        }
        lastSelectedMagazine = selectedMagazine
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): KioskEditionFragmentBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return KioskEditionFragmentBinding.inflate(inflater, parent, false)
    }

    companion object {
        /** If `true`, then this fragment displays newspapers, else it displays magazines*/
        private const val ARG_HANDLE_NEWSPAPER: String = "EditionFragment.ARG_HANDLE_NEWSPAPER"

        /**
         * Sets the only argument the fragment reads; creating it any other way makes
         * handleNewspaper throw on first access.
         */
        fun newInstance(handleNewspaper: Boolean): Fragment {
            return EditionFragment().apply {
                arguments = bundleOf(ARG_HANDLE_NEWSPAPER to handleNewspaper)
            }
        }
    }
}
