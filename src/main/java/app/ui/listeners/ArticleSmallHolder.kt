/*
 * Binds the small and picture article rows, both of which carry an article block and a bookmark
 * flag. ArticleCardBinder fills the shared card content and wires the constructor's handlers; this
 * holder then adds the style background, position number and separator look. The
 * ORDERED_SMALL_PICTURE layout turns the row into a numbered one without its picture.
 */
package app.ui.listeners

import androidx.core.view.isVisible
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import app.ui.binding2.FormBinding
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment
import ui.universe.adapter.UniverseAdapter
import app.article.binders.ArticleCardBinder

class ArticleSmallHolder(
    val binding: FormBinding,
    val onArticleClicked: UniverseFragment.ArticleListAction,
    val onArticleTopicClicked: UniverseFragment.TopicOpenHandler,
    val onArticleBookmarkClicked: UniverseFragment.ArticleBookmarkHandler,
    val onSponsorClicked: UniverseFragment.SponsorClickHandler
) : UniverseViewHolder(binding) {

    override fun bind(item: UniverseAdapter.UniverseItem<*>) {
        // Only ArticleSmallItem and ArticlePictureItem are bound; any other item returns before a
        // view is touched.
        val block = (item as? UniverseAdapter.UniverseItem.ArticleSmallItem)?.value
            ?: (item as? UniverseAdapter.UniverseItem.ArticlePictureItem ?: return).value

        val isBookmarked = (item as? UniverseAdapter.UniverseItem.ArticleSmallItem)?.isBookmarked
            ?: (item as? UniverseAdapter.UniverseItem.ArticlePictureItem ?: return).isBookmarked

        with(binding) {
            ArticleCardBinder.bind(
                binding,
                block.article,
                isBookmarked,
                onArticleClicked,
                onArticleTopicClicked,
                onArticleBookmarkClicked,
                onSponsorClicked
            )

            with(container) {
                val te = context
                setBackgroundColor(
                    te.getColor(
                        when (block.style.ordinal) {
                            // Ordinal 0 takes one fixed color, ordinal 1 depends on whether the
                            // sponsor type is DEFAULT, and any other ordinal throws.
                            0 -> 2131100965
                            1 -> if (block.article.sponsor?.type == SponsorEntity.Type.DEFAULT) 2131100920 else 2131100964
                            else -> throw NoWhenBranchMatchedException()
                        }
                    )
                )
            }

            with(positionText) {
                // Position text and picture are always opposite: block position 3 in the ordered
                // layout shows "3" with no picture, while any other layout hides the number and
                // shows the picture.
                val orderedPicture = block.layout == UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE
                isVisible = orderedPicture
                picture.isVisible = !orderedPicture

                text = block.position.toString()
            }

            with(separator) {
                // One layout test picks both the bookmark box background and the separator color,
                // so the two always change together.
                if (block.layout == UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE) {
                    binding.bookmarkCheckBox.background = Ac.g_2.c(
                        binding.container.context, 2131231049
                    )
                    setBackgroundColor(binding.container.context.getColor(2131099825))
                } else {
                    binding.bookmarkCheckBox.background = Ac.g_2.c(
                        binding.container.context, 2131231048
                    )
                    setBackgroundColor(binding.container.context.getColor(2131099824))
                }
            }
        }
    }
}
