/*
 * A callback whose action depends on kind, with target cast to match. Kind 0 forwards a Throwable
 * to the article ViewModel's errors flow. Any other kind flips a city group's collapsed flag by
 * swapping in a copy.
 */
package app.article.detail

import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import kotlinx.coroutines.flow.update
import ui.search.SearchItem

class CityListUpdater(
    val target: Any?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                (target as ArticleDetailViewModel).errors.tryEmit(value as Throwable)
            }

            else -> with((target as SearchCityActivity).viewModel) {
                // indexOf matches by equality. A group no longer in the list gives -1, and the
                // write then throws.
                val list =
                    searchResults.value.toMutableList().also {
                        (value as SearchItem.CityGroup).let { cityGroup ->
                            it[searchResults.value.indexOf(cityGroup)] =
                                SearchItem.CityGroup(
                                    cityGroup.cities,
                                    cityGroup.label,
                                    !cityGroup.collapsed
                                )
                        }
                    }
                searchResults.update { list }
            }
        }
    }
}
