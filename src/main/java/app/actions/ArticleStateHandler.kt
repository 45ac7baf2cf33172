/*
 * Routes one callback argument by kind. Kind 0 posts an error to the article view model's error
 * events. Kind 1 declares the three elements of a triple's serial descriptor. Kind 2 appends
 * loaded menu sections to the menu UI state and rebuilds the menu rows from that batch. Kind 3
 * launches a bookmark error report. Any other kind handles a drawer item click on the main
 * activity. Each branch casts both `target` and `p1` to the types it expects, so a kind paired
 * with the wrong objects throws ClassCastException.
 */
package app.actions

import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.bookmarks.BookmarksErrorReporter
import app.bookmarks.BookmarksViewModelBase
import app.logging.AppLogger
import app.search.MenuViewModel
import listeners.MenuRow
import com.midezo.kmm.logic.ResultWrapper
import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.MainActivity
import fr.torrolix.midezo.clone.ui.home.HomeFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.internal.TripleSerializer

class ArticleStateHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        // Starts true and is changed only in the menu branch. Kind 2 passes it unchanged to
        // TopicRow and TopicsRow, so those rows always receive true.
        var booleanValue = true
        var homeFragment: HomeFragment? = null

        return when (kind) {
            0 -> {
                // The error is only posted, not rethrown, and the branch returns Unit.
                val value = p1 as Throwable
                (target as ArticlesViewModel).errorEvents.post(value)
                Unit
            }
            1 -> {
                // The elements are declared in call order, so "first", "second" and "third" get
                // indices 0, 1 and 2. Each uses its component serializer's descriptor, has no
                // annotations and is not optional.
                val builder = p1 as ClassSerialDescriptorBuilder
                val serializer = target as TripleSerializer<*, *, *>
                val list = emptyList<Annotation>()
                val fqName = "first"
                val first = serializer.aSerializer.descriptor
                builder.element(fqName, first, list, false)
                builder.element("second", serializer.bSerializer.descriptor, list, false)
                builder.element("third", serializer.cSerializer.descriptor, list, false)
                Unit
            }
            2 -> {
                val value = p1 as ResultWrapper.DataResult<*>
                @Suppress("UNCHECKED_CAST")
                val items = value.data as List<MenuSectionEntity>
                val viewModel = target as MenuViewModel
                val uiState = viewModel.uiState
                // New sections are appended to the ones already loaded
                uiState.update { old ->
                    old.copy(false, (old.data ?: emptyList()) + items)
                }
                // Unlike uiState, the rows come only from this batch and replace the old list. For
                // example, section A with two items and section B with one item give six rows:
                // chat, A title, a1, a2, B title, b1.
                val menuState = viewModel.menuState
                menuState.update { old ->
                    val flattenedSection = items
                        .map { menuSectionEntity ->
                            listOf(MenuRow.TitleRow(menuSectionEntity.title, menuSectionEntity.style)) +
                                menuSectionEntity.items
                                    .map { menuSectionItemEntity ->
                                        if (menuSectionItemEntity is MenuSectionItemEntity.App) {
                                            // Each item row carries the style of its enclosing
                                            // section, not a style of its own.
                                            MenuRow.LinkRow.AppRow(
                                                menuSectionItemEntity,
                                                menuSectionEntity.style
                                            )
                                        } else if (menuSectionItemEntity is MenuSectionItemEntity.Link) {
                                            MenuRow.LinkRow.LinkItemRow(
                                                menuSectionItemEntity,
                                                menuSectionEntity.style
                                            )
                                        } else if (menuSectionItemEntity is MenuSectionItemEntity.Topic) {
                                            MenuRow.LinkRow.TopicRow(
                                                menuSectionItemEntity,
                                                menuSectionEntity.style,
                                                booleanValue
                                            )
                                        } else if (menuSectionItemEntity is MenuSectionItemEntity.SearchMyCity) {
                                            MenuRow.CtaRow(
                                                menuSectionItemEntity,
                                                menuSectionEntity.style
                                            )
                                        } else if (menuSectionItemEntity is MenuSectionItemEntity.Topics) {
                                            MenuRow.LinkRow.TopicsRow(
                                                menuSectionItemEntity,
                                                menuSectionEntity.style,
                                                booleanValue
                                            )
                                        } else {
                                            // An item of any other subtype aborts the whole
                                            // menuState update.
                                            throw NoWhenBranchMatchedException()
                                        }
                                    }
                        }
                        .flatten()
                    // Both copies pass false as the first property and put a single ChatRow(0)
                    // ahead of every section.
                    old.copy(
                        false,
                        listOf(MenuRow.ChatRow(0)) + flattenedSection
                    )
                }
                Unit
            }
            3 -> {
                val e = p1 as Throwable
                val viewModel = target as BookmarksViewModelBase
                // The report runs later in viewModelScope, so invoke returns Unit before it runs,
                // and clearing the view model cancels it.
                viewModel.viewModelScope.launch(block = BookmarksErrorReporter.ReportBookmarkErrorCoroutine(viewModel, e))
                Unit
            }
            else -> {
                val activity = target as MainActivity
                val item = p1 as MenuItem
                if (item.getItemId() == R.id.menu_drawer_home) {
                    try {
                        // The safe cast leaves null when the container is missing or is not a
                        // NavHostFragment, and then no tab is selected.
                        val navHostFragment = activity.getSupportFragmentManager().findFragmentById(R.id.mainActivityContainer) as? NavHostFragment
                        var fragment: Fragment? = null
                        var fragments: List<Fragment>? = null
                        if (navHostFragment != null) {
                            fragments = navHostFragment.getChildFragmentManager().getFragments()
                        }
                        if (fragments != null) {
                            fragment = Wc.q.L(fragments)
                        }
                        // Tab 0 is selected only when the chosen fragment is a HomeFragment; any
                        // other fragment is ignored.
                        if (fragment is HomeFragment) {
                            homeFragment = fragment
                        }
                        if (homeFragment != null) {
                            homeFragment.selectTab(0)
                        }
                    } catch (unused: Exception) {
                        // Any exception from the lookup or from selectTab is logged at debug level
                        // and swallowed, so the home item still yields false.
                        AppLogger.logger.debug("MainActivity: setupNavigation: triggerReselection: HomeFragment not found")
                    }
                    // The home item is handled here
                    booleanValue = false
                }
                // Returns false for the home item whether or not a tab was selected, and true for
                // every other item id.
                booleanValue
            }
        }
    }
}
