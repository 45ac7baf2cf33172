/*
 * Runs an AI chat screen: a RecyclerView of chat items fed by ChatViewModel flows, above a text
 * field that sends questions. onCreate builds the views, keeps the input row above the keyboard,
 * wires the list and starts three lifecycle-bound collectors: one replaces the adapter's items,
 * one scrolls to a new question, and one swaps the send icon while a reply loads. The atBottom
 * field is written by the scroll listener and read by the layout-change listener, so the list
 * follows the keyboard only when it was already at its end. Clicks from the adapter reach this
 * activity through four small listener classes, and the handlers ask the view model, toggle
 * favorites or open other screens.
 */
package fr.torrolix.midezo.clone.ui.chat

import analytics.TrackerManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import app.ui3.AppViewModelFactories
import app.ui3.Navigator
import common.collectWithLifecycle
import app.ui.binding2.ChatBinding
import fr.torrolix.midezo.clone.utils.DeepLinkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import providers.InitialQueryProvider
import runnables.ScrollToBottomRunnable

class ChatAIActivity : BaseActivity() {

    /**
     * Set in onCreate before any listener or collector reads it.
     */
    lateinit var binding: ChatBinding
    val viewModel by viewModels<ChatViewModel>()
    /**
     * Built by the factory on first access, with the application passed in the creation extras,
     * not through viewModels(); only onBookmarkClick reads it, to check for a signed-in user.
     */
    val appViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Starts true, so opening the keyboard before any scroll still moves the list to its end.
     */
    var atBottom = true
    /**
     * Each listener wraps a method reference, so adapter clicks call back into this activity's
     * handlers.
     */
    val adapter by lazy {
        ChatAdapter(
            sessionId,
            SuggestionClickListener(::onSuggestionClick),
            TopicClickListener(::onTopicClick),
            BookmarkClickListener(::onBookmarkClick),
            ArticleClickListener(::onArticleClick)
        )
    }
    // 60% of the screen width: the widest a question or suggestion bubble grows.
    val sessionId by lazy { (Resources.getSystem().displayMetrics.widthPixels * 0.6f).toInt() }
    val initialQuery by lazy(InitialQueryProvider(this, 3))

    /**
     * The collectors below switch its bottomPaddingEnabled flag on and off.
     */
    lateinit var layoutManager: ChatLinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layoutManager = ChatLinearLayoutManager(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            println("[CHAT] onApplyWindowInsets: $insets")
            // The input row stays above the keyboard or the system bars, whichever is taller.
            val bottomInset = maxOf(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            // Example: a 800px keyboard over a 48px navigation bar gives a margin of 800; with the
            // keyboard closed it falls back to 48.
            val params = binding.inputLayout.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = bottomInset
            binding.inputLayout.layoutParams = params
            // The insets are returned as received, not consumed.
            insets
        }
        // Asks for an inset pass right away, so the margin is set before the first inset change.
        ViewCompat.requestApplyInsets(binding.root)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(ChatAdapter.SpacingDecoration(this, adapter))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with zero deltas after layout changes;
                // skipping them keeps new content from changing atBottom.
                if (dy == 0) return
                // canScrollVertically(1) is false once nothing lies below the visible rows.
                val atBottom = !recyclerView.canScrollVertically(1)
                this@ChatAIActivity.atBottom = atBottom
            }
        })
        // Example: a bottom edge moving from 2000 to 1200 is a drop of 800, above the 100px
        // threshold.
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            // The view shrank by more than 100px, i.e. the keyboard was opened: the list scrolls to
            // its last item if it was at its end.
            if (oldBottom - bottom > 100 && atBottom) binding.recyclerView.post(ScrollToBottomRunnable(this, 2))
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.reset.setOnClickListener {
            // Messages and chatId are cleared before a new session is opened.
            viewModel.items.update { emptyList() }
            viewModel.chatId = null
            // Launched in the view model's scope on the IO dispatcher, off the main thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.initChatCoroutine(null) }
        }
        binding.wrapper.setEndIconOnClickListener { hideKeyboard() }
        // Returning true consumes the action; false lets the text field handle it.
        binding.query.setOnEditorActionListener { _, actionId, _ ->
            System.out.println("[CHAT] onEditorAction: $actionId")
            // IME actions GO, SEND and DONE send the question; others keep the default handling.
            if (actionId == 2 || actionId == 4 || actionId == 6) {
                hideKeyboard()
                true
            } else false
        }

        collectWithLifecycle(
            suspend {
                viewModel.itemsState.collect { items ->
                    System.out.println("[CHAT] onChatUpdate: $items")
                    // Padding is switched off whenever the last item is not a prompt; the scroll
                    // collector switches it back on.
                    if (items.lastOrNull() !is ChatItem.PromptItem) {
                        layoutManager.bottomPaddingEnabled = false
                    }
                    // The reset button is only visible while the list holds a prompt item
                    binding.reset.visibility =
                        if (items.any { it is ChatItem.PromptItem }) View.VISIBLE else View.INVISIBLE
                    // The whole list is replaced and every row rebinds, with no diffing, so each
                    // emission redraws all rows.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                }
            },
            suspend {
                viewModel.scrollKeyState.collect { scrollKey ->
                    if (scrollKey.isEmpty()) return@collect
                    System.out.println("[CHAT] onScrollUpdate: ${scrollKey}")
                    // Posted to the list's message queue, so it runs after the current main-thread
                    // work, not inside the collector.
                    binding.recyclerView.post {
                        layoutManager.bottomPaddingEnabled = true
                        // Scrolls to the item three from the end: the new question.
                        val position = adapter.items.size - 3
                        if (position >= 0) layoutManager.smoothScrollToPosition(binding.recyclerView, null, position)
                    }
                }
            },
            suspend {
                viewModel.isLoadingState.collect { isLoading ->
                    if (isLoading) {
                        // While loading, the close icon has no click listener, so tapping it does
                        // nothing; the send icon and its listener come back once loading ends.
                        binding.wrapper.setEndIconDrawable(R.drawable.ic_close)
                        binding.wrapper.setEndIconOnClickListener(null)
                    } else {
                        binding.wrapper.setEndIconDrawable(R.drawable.ic_send)
                        binding.wrapper.setEndIconOnClickListener { hideKeyboard() }
                    }
                }
            }
        )

        // Only on first creation, so a recreated activity does not send the initial query again.
        if (savedInstanceState == null) {
            viewModel.setInitialQuery(initialQuery as String)
        }
    }

    // Hides the keyboard and sends the typed query, unless a reply is still loading
    fun hideKeyboard() {
        println("hideKeyboard")
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When no view has focus, a new View supplies the window token.
        var view = currentFocus
        if (view == null) view = View(this)
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        // While a reply loads, the keyboard still closes but the text stays in the field, unsent.
        if (viewModel.isLoadingState.value) return
        // Null text or whitespace-only text trims to empty and sends nothing.
        val query = binding.query.text?.toString()?.trim().orEmpty()
        if (query.isEmpty()) return
        viewModel.ask(query, false)
        binding.query.setText(null)
        binding.query.clearFocus()
        // Cleared and unfocused before the list scrolls down to the new question.
        binding.recyclerView.post(ScrollToBottomRunnable(this, 2))
    }

    fun onSuggestionClick(prompt: String) {
        // Sent with the flag set to true, unlike typed questions; the text field is left
        // untouched.
        viewModel.ask(prompt, true)
    }

    fun onTopicClick(topic: TopicEntity) {
        // The topic travels under this string key to UniverseActivity.
        val intent = Intent(this, UniverseActivity::class.java).putExtra(
            "SingleTopicFragment.EXTRA_TOPIC",
            topic
        )
        Navigator.startActivityHidingKeyboard(this, intent, false)
    }

    fun onBookmarkClick(article: ArticleEntity) {
        // Signed-out users are sent to authentication and the favorite is not changed.
        if (appViewModel.user.value != null) {
            viewModel.toggleFavoriteArticle(article)
        } else {
            DeepLinkUtils.openAuthentication(this, false)
        }
    }

    fun onArticleClick(article: ArticleEntity) {
        // Opens the articles screen on a one-article list, starting at index 0.
        Navigator.startActivityHidingKeyboard(
            this,
            ArticlesActivity.IntentBuilder.createIntent(0, this, listOf(article)),
            true
        )
    }

    /**
     * Pulls the suggestion text out of the clicked item before passing it on.
     */
    class SuggestionClickListener(val onClick: (String) -> Unit) {
        fun clickOn(item: ChatItem.SuggestionItem) = onClick(item.suggestion)
    }

    // A card's topic opens the article's first topic.
    class TopicClickListener(val onClick: (TopicEntity) -> Unit) {
        fun clickOn(article: ArticleEntity) {
            // An article with no topics opens nothing.
            article.topics.firstOrNull()?.let(onClick)
        }
    }

    class BookmarkClickListener(val onClick: (ArticleEntity) -> Unit) {
        /**
         * wasFavorite is not passed on; the view model's toggle decides the new state.
         */
        fun clickOn(article: ArticleEntity, wasFavorite: Boolean) = onClick(article)
    }

    class ArticleClickListener(val onClick: (ArticleEntity) -> Unit) {
        fun articleClicked(article: ArticleEntity) = onClick(article)
    }

}
