/*
 * Displays a chat conversation as a RecyclerView list of prompts, suggestions, markdown responses,
 * article cards, a sources row and a loading indicator. getItemViewType turns each ChatItem
 * subclass into an integer constant, onCreateViewHolder turns that integer back into a matching
 * holder, and onBindViewHolder passes the item to that holder's bind, which fills its views. Taps
 * are forwarded to the listener objects given to the constructor, and maxWidth caps the text width
 * of prompt and suggestion rows. SpacingDecoration is a separate item decoration that adds
 * vertical space around every row.
 */
package fr.torrolix.midezo.clone.ui.chat

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import fr.torrolix.midezo.clone.ui.universe.item.ThumbnailLoader
import io.noties.markwon.Markwon
import app.ui.binding2.Chat2ItemArticleBinding
import app.ui.binding2.Chat2ItemSourcesBinding
import app.ui.binding2.Chat2PlaceholderLoadingBinding
import app.ui.binding2.ItemPromptBinding
import app.ui.binding2.ItemSuggestionBinding
import app.ui.binding2.TextItemBinding
import app.ui3.TextIconHelper

import com.midezo.kmm.logic.article.ArticleEntity

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.chat.ChatItem.ArticleItem as Article
import fr.torrolix.midezo.clone.ui.chat.ChatItem.LoadingItem as Loading
import fr.torrolix.midezo.clone.ui.chat.ChatItem.PromptItem as Prompt
import fr.torrolix.midezo.clone.ui.chat.ChatItem.ResponseTextItem as ResponseText
import fr.torrolix.midezo.clone.ui.chat.ChatItem.SourcesItem as Sources
import fr.torrolix.midezo.clone.ui.chat.ChatItem.SuggestionItem as Suggestion

/**
 * Responsible for managing the presentation of the list of Chat messages.
 */
class ChatAdapter(
    private val maxWidth: Int,
    private val onSuggestionClicked: ChatAIActivity.SuggestionClickListener,
    private val onArticleTopicClicked: ChatAIActivity.TopicClickListener,
    private val onArticleBookmarkClicked: ChatAIActivity.BookmarkClickListener,
    private val onArticleClicked: ChatAIActivity.ArticleClickListener,
) :
    RecyclerView.Adapter<ChatAdapter.ItemViewHolder>() {
    /**
     * Read directly by getItemCount, getItemViewType and onBindViewHolder; the adapter sends no
     * change notifications itself, so code that edits this list must call the matching notify
     * method.
     */
    val items: MutableList<ChatItem> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * ChatItem is not sealed, so the else branch is needed; a new subclass added without a case
     * here throws when its row is laid out.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Prompt -> VIEW_TYPE_PROMPT
            is Suggestion -> VIEW_TYPE_SUGGESTION
            is ResponseText -> VIEW_TYPE_RESPONSE_TEXT
            is Loading -> VIEW_TYPE_LOADING
            is Article -> VIEW_TYPE_ARTICLE
            is Sources -> VIEW_TYPE_SOURCES
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * The viewType here is always a value returned by getItemViewType, so each constant must map
     * to exactly one branch in both methods.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_SUGGESTION -> {
                SuggestionViewHolder(parent = parent, maxWidth, onSuggestionClicked)
            }

            VIEW_TYPE_PROMPT -> {
                PromptViewHolder(parent, maxWidth)
            }

            VIEW_TYPE_RESPONSE_TEXT -> {
                ResponseViewHolder(parent)
            }

            VIEW_TYPE_ARTICLE -> {
                ArticleViewHolder(
                    parent = parent,
                    onArticleTopicClicked = onArticleTopicClicked,
                    onArticleBookmarkClicked = onArticleBookmarkClicked,
                    onArticleClicked = onArticleClicked
                )
            }

            VIEW_TYPE_SOURCES -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.chat2_item_sources, parent, false)
                val binding = Chat2ItemSourcesBinding.bind(view)
                SourcesViewHolder(binding.root)
            }

            VIEW_TYPE_LOADING -> {
                // The binding is only used to reach the three dots; the holder keeps the root
                // view.
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.chat2_placeholder_loading, parent, false)
                val binding = Chat2PlaceholderLoadingBinding.bind(view)
                val holder = LoadingViewHolder(binding.root)

                // The animations start once, when the holder is created, and not in bind, so
                // rebinding a recycled loading row does not restart them.
                holder.fadeIn(binding.dot1, 0)
                holder.fadeIn(binding.dot2, 200)
                holder.fadeIn(binding.dot3, 400)

                holder
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Every holder receives the base ChatItem and checks its own subtype, so an item of another
     * type leaves the row unchanged rather than failing.
     */
    abstract inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal abstract fun bind(item: ChatItem)
    }

    private inner class PromptViewHolder(
        parent: ViewGroup,
        maxWidth: Int,
        private val binding: ItemPromptBinding = ItemPromptBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) :
        ItemViewHolder(binding.root) {
        init {
            // Applied once per holder at creation, since maxWidth is fixed for the adapter's
            // lifetime.
            binding.text.maxWidth = maxWidth
        }

        override fun bind(item: ChatItem) {
            if (item is Prompt) {
                binding.text.text = item.message
            }
        }
    }

    private inner class SuggestionViewHolder(
        parent: ViewGroup,
        maxWidth: Int,
        private val onSuggestionClicked: ChatAIActivity.SuggestionClickListener,
        private val binding: ItemSuggestionBinding = ItemSuggestionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) :
        ItemViewHolder(binding.root) {
        init {
            binding.text.maxWidth = maxWidth
        }

        override fun bind(item: ChatItem) {
            if (item is Suggestion) {
                binding.text.text = item.suggestion
                // The listener is set again on every bind so that a recycled holder reports the
                // suggestion it currently shows, not the one from an earlier bind.
                binding.text.setOnClickListener {
                    onSuggestionClicked.clickOn(item)
                }
            }
        }
    }

    private inner class ResponseViewHolder(
        parent: ViewGroup,
        private val binding: TextItemBinding =
            TextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    ) :
        ItemViewHolder(binding.root) {
        /**
         * Created on first bind and then reused for every later bind of this holder; each holder
         * gets its own instance.
         */
        private val markdownRenderer: Markwon by lazy { Markwon.create(itemView.context) }

        override fun bind(item: ChatItem) {
            if (item is ResponseText) {
                markdownRenderer.setMarkdown(binding.textView, item.message)
            }
        }
    }

    private inner class SourcesViewHolder(itemView: View) :
        ItemViewHolder(itemView) {
        override fun bind(item: ChatItem) {
        }
    }

    private inner class ArticleViewHolder(
        parent: ViewGroup,
        private val onArticleTopicClicked: ChatAIActivity.TopicClickListener,
        private val onArticleBookmarkClicked: ChatAIActivity.BookmarkClickListener,
        private val onArticleClicked: ChatAIActivity.ArticleClickListener,
        private val binding: Chat2ItemArticleBinding = Chat2ItemArticleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) :
        ItemViewHolder(binding.root) {
        override fun bind(item: ChatItem) {
            if (item is Article) {
                binding.apply {
                    // Listeners are reassigned on every bind because holders are recycled and each
                    // lambda captures the current item.
                    root.setOnClickListener {
                        onArticleClicked.articleClicked(item.article)
                    }

                    typeIcon.apply {
                        // Only articles with a picture show a video or podcast badge
                        val icon = if (item.article.picture != null) {
                            when (item.article.type) {
                                ArticleEntity.ArticleType.VIDEO -> R.drawable.ic_video
                                ArticleEntity.ArticleType.PODCAST -> R.drawable.ic_podcast
                                else -> null
                            }
                        } else {
                            null
                        }
                        if (icon != null) {
                            // The image resource is only changed when there is a badge; otherwise
                            // the view is hidden and keeps whatever drawable it had.
                            setImageResource(icon)
                        }
                        isVisible = icon != null
                    }

                    title.apply {
                        text = item.article.title
                        if (!item.article.free) {
                            TextIconHelper.addIconPrefix(this)
                        }
                    }

                    image.apply {
                        // post queues the load on the view's message queue, so it runs after bind
                        // returns rather than during it.
                        post { ThumbnailLoader.load(item.article.picture, this) }
                    }

                    topic.apply {
                        // With no topics the label is hidden and its text cleared to an empty
                        // string, so a recycled row does not keep the previous article's topic.
                        isVisible = item.article.topics.isNotEmpty()
                        text = item.article.topics.firstOrNull()?.name ?: ""
                        setOnClickListener {
                            onArticleTopicClicked.clickOn(item.article)
                        }
                    }

                    favorite.apply {
                        // Setting isChecked can fire a change listener left over from an earlier
                        // bind of this recycled holder, which would write the previous article's
                        // title; the contentDescription assignment right after overwrites that.
                        isChecked = item.isFav
                        contentDescription = root.context.getString(
                            if (item.isFav) {
                                R.string.remove_article_fav_service
                            } else {
                                R.string.append_article_fav_service
                            }, item.article.title
                        )
                        // Keeps the accessibility text in step with the box as it toggles, so a
                        // checked box announces removal and an unchecked one announces adding.
                        setOnCheckedChangeListener { _, isChecked ->
                            contentDescription = root.context.getString(
                                if (isChecked) {
                                    R.string.remove_article_fav_service
                                } else {
                                    R.string.append_article_fav_service
                                }, item.article.title
                            )
                        }
                        setOnClickListener {
                            // A CheckBox toggles its state before its click listener runs, so the
                            // negated value is the state before the tap; for example, tapping an
                            // unchecked box leaves isChecked true and passes false.
                            onArticleBookmarkClicked.clickOn(item.article, !(it as CheckBox).isChecked)
                        }
                    }
                }
            }
        }
    }

    private inner class LoadingViewHolder(itemView: View) :
        ItemViewHolder(itemView) {
        override fun bind(item: ChatItem) {
        }

        /**
         * With a 500 ms duration reversed forever, dots started at 0, 200 and 400 ms reach full
         * opacity at 500, 700 and 900 ms and then fade out, giving a staggered wave.
         */
        fun fadeIn(view: TextView, delay: Long) {
            val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            animator.duration = 500 // Animation duration in ms
            animator.startDelay = delay // Delay for staggered effect
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = ValueAnimator.INFINITE
            animator.start()
        }
    }

    internal class SpacingDecoration(
        private val activity: ChatAIActivity,
        adapter: ChatAdapter,
    ) :
        RecyclerView.ItemDecoration() {
        /**
         * Resolved from resources on the first getItemOffsets call and cached afterwards.
         */
        private val verticalSpacing: Int by lazy {
            activity.resources.getDimensionPixelOffset(R.dimen.midezo_chat_padding)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Each row gets the same space above and below, so adjacent rows are separated by
            // twice the dimension; for example, a 8 px value gives 16 px between rows and 8 px at
            // the list ends.
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        }
    }

    companion object {
        /**
         * Only used as keys between getItemViewType and onCreateViewHolder; the values just need
         * to be distinct.
         */
        private const val VIEW_TYPE_RESPONSE_TEXT = 0
        private const val VIEW_TYPE_ARTICLE = 3
        private const val VIEW_TYPE_PROMPT = 2
        private const val VIEW_TYPE_SUGGESTION = 1
        private const val VIEW_TYPE_SOURCES = 4
        private const val VIEW_TYPE_LOADING = 5
    }
}
