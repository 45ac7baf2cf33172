/*
 * Binds a large article row with a video or podcast thumbnail, turning the wrapper's theme and
 * article into background colour, sponsor or topic area, title, labels, media icon and bookmark
 * state. The holder is reused, so bind rewrites each view it touches and replaces every listener
 * with a fresh nested listener that captures the current article or sponsor. Taps reach the
 * constructor callbacks only through those listeners. The thumbnail load runs later through a
 * posted Runnable.
 */
package fr.torrolix.midezo.clone.ui.universe.item

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleLargeVideoItemBinding
import fr.torrolix.midezo.clone.ui.universe.adapter.UniverseBlockAdapter
import fr.torrolix.midezo.clone.utils.TextViewUtils

class UniverseArticleVideoLargeViewHolder(
    private val binding: ArticleLargeVideoItemBinding,
    private val onArticleClicked: (ArticleEntity) -> Unit,
    private val onArticleTopicClicked: (TopicEntity) -> Unit,
    private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    private val onSponsorClicked: (SponsorEntity) -> Unit
) : UniverseBlockViewHolder(binding) {


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                 Public methods                *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    override fun bind(wrapper: UniverseBlockAdapter.BlockWrapper<*>) {
        // Any other wrapper type is ignored, leaving the views as an earlier bind left them.
        if (wrapper is UniverseBlockAdapter.BlockWrapper.ArticleLargePictureVideo) {
            val data = wrapper.data
            val theme = data.theme
            val article = data.article
            val context = binding.root.context
            val sponsor = article.sponsor

            // The whole row opens the article; replacing this listener at every bind keeps it from
            // pointing to a previous item.
            binding.root.setOnClickListener(ArticleClickListener(this, article))
            // HIGHLIGHT always gives the highlight colour. NONE gives primary_lighter only for a
            // sponsor of type DEFAULT, and transparent for any other sponsor type or no sponsor.
            // As an expression, the when must cover every Theme value.
            binding.root.setBackgroundColor(context.getColor(when (theme) {
                UniverseBlockEntity.ArticlesContainer.Theme.HIGHLIGHT -> R.color.universeTopicBackgroundHighlight
                UniverseBlockEntity.ArticlesContainer.Theme.NONE -> if (sponsor?.type == SponsorEntity.SponsorType.DEFAULT) {
                    R.color.primary_lighter
                } else R.color.transparent
            }))

            binding.articleLargeSponsored.visibility = if (article.sponsor != null) View.VISIBLE else View.GONE

            // Sponsored articles replace the topic label and the bookmark checkbox with the
            // sponsor name, and taps on the sponsor layout go to onSponsorClicked.
            if (sponsor != null) {
                binding.articleTopicTextView.visibility = View.GONE
                binding.articleBookmarkCheckbox.visibility = View.GONE

                binding.articleLargeSponsorLayout.visibility = View.VISIBLE
                binding.articleLargeSponsorName.text = sponsor.label

                binding.articleLargeSponsorLayout.setOnClickListener(SponsorClickListener(
                    this,
                    sponsor
                ))
            } else {
                // The topic visibility set here is decided again further down, where an article
                // with no topics hides the label.
                binding.articleTopicTextView.visibility = View.VISIBLE
                binding.articleBookmarkCheckbox.visibility = View.VISIBLE

                binding.articleLargeSponsorLayout.visibility = View.GONE
            }

            with(binding.articleLargeThumbnail) {
                // post runs the load on a later turn of the view's message queue, after bind
                // returns, rather than inline.
                post(ThumbnailPostAction(this, article))
            }

            // The icon needs both a picture and a VIDEO or PODCAST type. A VIDEO with no picture,
            // or a picture on any other type, gives null and hides the icon.
            val mediaType = article.picture?.let {
                when (article.type) {
                    ArticleEntity.ArticleType.VIDEO -> R.drawable.ic_video
                    ArticleEntity.ArticleType.PODCAST -> R.drawable.ic_podcast
                    else -> null
                }
            }

            mediaType?.let {
                binding.articleMediaType.setImageResource(it)
            }

            binding.articleMediaType.visibility = if (mediaType != null) View.VISIBLE else View.GONE

            with(binding.articleTitleTextView) {
                text = article.title

                if (!article.free) {
                    // with(TextViewUtils) brings its extension into scope for the title view; free
                    // articles get no icon.
                    with(TextViewUtils) { addSubscribedOnlyIcon() }
                }
            }

            with(binding.articleTopicTextView) {
                // The label shows only for an unsponsored article with at least one topic; with no
                // topic, the text falls back to empty.
                visibility = if (sponsor == null && article.topics.isNotEmpty()) View.VISIBLE else View.GONE
                val topic = article.topics.firstOrNull()
                text = topic?.name ?: ""

                // Set even when the label is hidden; the listener reads the first topic at tap
                // time and does nothing if there is none.
                setOnClickListener(TopicClickListener(this@UniverseArticleVideoLargeViewHolder, article))
            }

            // The live label needs both the LIVE type and a non-null live status.
            binding.articleLiveTextView.visibility = if (article.type == ArticleEntity.ArticleType.LIVE && article.liveStatus != null) View.VISIBLE else View.GONE
            binding.articleBreakingNewsTextView.visibility = if (article.breakingNews) View.VISIBLE else View.GONE

            binding.articleBookmarkCheckbox.isChecked = wrapper.bookmark
            // This is written after isChecked, so it overwrites any description the previous
            // listener produced when the checked state changed.
            binding.articleBookmarkCheckbox.contentDescription = binding.root.context.getString(
                if (wrapper.bookmark) {
                    R.string.unbookmark
                } else {
                    R.string.bookmark
                }, article.title
            )

            // From here on, user toggles keep the description in step: checked reads as
            // unbookmark, unchecked as bookmark.
            binding.articleBookmarkCheckbox.setOnCheckedChangeListener(BookmarkCheckedListener(
                this,
                article,
            ))

            binding.articleBookmarkCheckbox.setOnClickListener(BookmarkClickListener(
                this,
                article
            ))
        }
    }


    /* * * * * * * * * * * * * * * * * * * * * * * * *
     *                Internal class                 *
     * * * * * * * * * * * * * * * * * * * * * * * * */

    private class TopicClickListener(private val holder: UniverseArticleVideoLargeViewHolder, private val article: ArticleEntity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val topic = article.topics.firstOrNull()

            topic?.let(holder.onArticleTopicClicked)
        }
    }

    private class ArticleClickListener(private val holder: UniverseArticleVideoLargeViewHolder, private val article: ArticleEntity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            holder.onArticleClicked(article)
        }
    }

    private class BookmarkClickListener(private val holder: UniverseArticleVideoLargeViewHolder, private val article: ArticleEntity) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            holder.onArticleBookmarkClicked(article)
        }
    }

    private class SponsorClickListener(private val holder: UniverseArticleVideoLargeViewHolder, private val sponsor: SponsorEntity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            holder.onSponsorClicked(sponsor)
        }
    }

    private class BookmarkCheckedListener(private val holder: UniverseArticleVideoLargeViewHolder, private val article: ArticleEntity) :
        CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
            button.contentDescription = button.context.getString(
                if (checked) R.string.unbookmark
                else R.string.bookmark, article.title
            )
        }
    }

    private class ThumbnailPostAction(private val imageView: ImageView, private val article: ArticleEntity) : Runnable {

        override fun run() {
            // The picture is read when the Runnable runs, from the article captured at bind time.
            ThumbnailLoader.load(article.picture, imageView)
        }
    }

    companion object {

        const val viewType = 0
    }
}
