package fr.torrolix.midezo.clone.ui.chat

import analytics.TrackerManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.RecyclerView
import ui.base.BaseActivity
import ui.base.ProfileViewModel
import app.article.binders.DispatchClickListener
import app.callbacks.BatchCallbackListener
import app.callbacks.RunnableTask2
import app.chat2.ActivityClickListener
import app.chat2.EditorActionListener
import app.chat2.KeyboardLayoutListener
import app.chat2.ViewClickListener
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.topic.TopicEntity
import app.ui3.AppViewModelFactories
import common.AuthNavigator
import app.ui3.Navigator
import common._runOnLifecycle
import app.ui.binding2.ChatBinding
import app.di.CacheProvider
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import fr.torrolix.midezo.clone.ui.universe.UniverseActivity
import ui.listeners.ClickHandler
import providers.InitialQueryProvider
import runnables.ScrollToBottomRunnable
import tasks.MenuItemClickListener

class ChatAIActivity : BaseActivity() {

    lateinit var binding: ChatBinding
    val viewModel by viewModels<ChatViewModel>()
    val appViewModel by lazy {
        val extras = MutableCreationExtras()
        extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] = application
        AppViewModelFactories.factory.create(ProfileViewModel::class.java, extras)
    }
    /**
     * Starts true because an empty list is already at its bottom.
     */
    var atBottom = true
    val adapter by lazy {
        ChatAdapter(
            ::onSuggestionClick,
            ::onTopicClick,
            ::onBookmarkClick,
            ::onArticleClick
        )
    }
    val sessionId by lazy(CacheProvider(1))
    val initialQuery by lazy(InitialQueryProvider(this, 3))

    lateinit var layoutManager: ChatLinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        layoutManager = ChatLinearLayoutManager(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, BatchCallbackListener(this))
        // Requesting insets right away makes the listener run on the first layout instead of
        // waiting for the next inset change.
        ViewCompat.requestApplyInsets(binding.root)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(ChatAdapter.SpacingDecoration(this, adapter))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // RecyclerView also calls onScrolled with zero deltas after a layout pass, so only
                // real scrolls may change atBottom.
                if (dy == 0) return
                // canScrollVertically(1) is false once the list cannot move further down, meaning
                // the last item is fully shown.
                val atBottom = !recyclerView.canScrollVertically(1)
                this@ChatAIActivity.atBottom = atBottom
            }
        })
        binding.recyclerView.addOnLayoutChangeListener(KeyboardLayoutListener(this))
        binding.toolbar.setNavigationOnClickListener(ClickHandler(this, 1))
        binding.toolbar.setOnMenuItemClickListener(MenuItemClickListener(this))

        binding.reset.setOnClickListener(ViewClickListener(this, 0))
        // This listener lasts only until the loading collector below sets the end icon's listener
        // for the current state.
        binding.wrapper.setEndIconOnClickListener(DispatchClickListener(this, 1))
        binding.query.setOnEditorActionListener(EditorActionListener(this))

        _runOnLifecycle(
            suspend {
                viewModel.itemsState.collect { items ->
                    System.out.println("[CHAT] onChatUpdate: $items")
                    // Bottom padding is kept only while the newest item is a prompt.
                    if (items.lastOrNull() !is ChatItem.PromptItem) {
                        layoutManager.bottomPaddingEnabled = false
                    }
                    // The reset button is only visible while the list holds a prompt item
                    binding.reset.visibility =
                        if (items.any { it is ChatItem.PromptItem }) View.VISIBLE else View.INVISIBLE
                    // The adapter list is replaced wholesale, so every update rebinds all rows.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                }
            },
            suspend {
                viewModel.scrollKeyState.collect { scrollKey ->
                    if (scrollKey.isEmpty()) return@collect
                    System.out.println("[CHAT] onScrollUpdate: ${scrollKey}")
                    binding.recyclerView.post(RunnableTask2(this@ChatAIActivity, 1))
                }
            },
            suspend {
                viewModel.isLoadingState.collect { isLoading ->
                    if (isLoading) {
                        binding.wrapper.setEndIconDrawable(R.drawable.ic_close)
                        // While a reply loads, the close icon shows but taps on it do nothing.
                        binding.wrapper.setEndIconOnClickListener(null)
                    } else {
                        binding.wrapper.setEndIconDrawable(R.drawable.ic_send)
                        binding.wrapper.setEndIconOnClickListener(ActivityClickListener(this@ChatAIActivity, 0))
                    }
                }
            }
        )

        // Only on first creation; a recreated activity keeps the view model's state, so the query
        // is not asked twice.
        if (savedInstanceState == null) {
            // The cast throws if the provider yields anything but a String.
            viewModel.setInitialQuery(initialQuery as String)
        }
    }

    override fun onResume() {
        super.onResume()
        TrackerManager.trackResume()
    }

    // Hides the keyboard and sends the typed query, unless a reply is still loading
    fun hideKeyboard() {
        println("hideKeyboard")
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = currentFocus
        if (view == null) view = View(this)
        manager.hideSoftInputFromWindow(view.windowToken, 0)
        // The keyboard still closes during loading, but the typed text stays in the field.
        if (viewModel.isLoadingState.value) return
        val query = binding.query.text?.toString()?.trim().orEmpty()
        // Blank or whitespace-only input is never sent.
        if (query.isEmpty()) return
        // Typed queries pass false; suggestion taps pass true.
        viewModel.ask(query, false)
        binding.query.setText(null)
        binding.query.clearFocus()
        // Posting defers the scroll until the list has laid out the new item.
        binding.recyclerView.post(ScrollToBottomRunnable(this, 2))
    }

    fun onSuggestionClick(prompt: String) {
        viewModel.ask(prompt, true)
    }

    fun onTopicClick(topic: TopicEntity) {
        val intent = Intent(this, UniverseActivity::class.java).putExtra(
            "SingleTopicFragment.EXTRA_TOPIC",
            topic
        )
        Navigator.startActivityHidingKeyboard(this, intent, false)
    }

    fun onBookmarkClick(article: ArticleEntity) {
        // Bookmarks need a signed-in user; otherwise the authentication screen opens.
        if (appViewModel.user.value != null) {
            viewModel.toggleFavoriteArticle(article)
        } else {
            AuthNavigator.openAuthentication(this, false, false, 20)
        }
    }

    fun onArticleClick(article: ArticleEntity) {
        Navigator.startActivityHidingKeyboard(
            this,
            ArticlesActivity.createIntent(0, this, listOf(article)),
            true
        )
    }

}
