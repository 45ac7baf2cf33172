/*
 * A second callback dispatched on kind, with target cast per case. Kind 0 writes the loading flag
 * into the article ViewModel's state. Kind 1 sets a premium button's text from a Result. Any other
 * kind makes a topic the selected city.
 */
package app.article.detail

import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.holders.PremiumCtaViewHolder
import com.google.android.material.button.MaterialButton
import com.midezo.kmm.logic.topic.TopicEntity
import fr.torrolix.midezo.clone.ui.city.SearchCityActivity
import kotlinx.coroutines.flow.update

class StateUpdater(
    val target: Any?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val loading = value as Boolean
                (target as ArticleDetailViewModel).uiState.update { it.copy(loading) }
            }

            1 -> {
                val result = value as Result<*>
                val data = result.getOrNull() as String?
                val binding = (target as PremiumCtaViewHolder).binding
                // Failure shows one string and non-null data another. A success with null data
                // leaves the text unchanged.
                if (result.isFailure) {
                    (binding.button as MaterialButton).text =
                        (binding.root as ConstraintLayout).context.getString(2132083374)
                } else if (data != null) {
                    (binding.button as MaterialButton).text =
                        (binding.root as ConstraintLayout).context.getString(2132083832)
                }
            }

            else -> with((target as SearchCityActivity).viewModel) {
                val entity = value as TopicEntity
                // Only ids are compared, so an entity with the same id but other changed fields is
                // not written.
                if (entity.id != selectedCity.value?.id) {
                    selectedCity.update { entity }
                }
            }
        }
    }
}
