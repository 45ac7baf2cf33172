/*
 * Shows articles as swipeable detail pages and loads them either by an article id or from a shared
 * data buffer. The companion's builders store a list in the default DataBufferProvider factory and
 * pass only a random UUID key in the intent. onCreate collects the view model's article and error
 * flows while the activity is started, then starts the loads. The pager is built once, from the
 * first non-empty list, and each page gets the same buffer key. onDestroy asks every registered
 * factory to delete that key.
 */
package fr.torrolix.midezo.clone.ui.article

import analytics.Tracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.actions.ArticlePageChangeListener
import app.logging.AppLogger
import com.midezo.kmm.exception.KnownRestException
import fr.priralin.kmm.core.rest.exception.UnknownRestException
import fr.torrolix.midezo.clone.ui.shared.store.DataBufferProvider
import app.errors.DataException
import ui.base.BaseActivity
import app.ui.binding2.ActivityArticlesBinding
import app.ui3.showError
import app.ui3.showErrorBanner
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.article.detail.ArticleDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class ArticlesActivity : BaseActivity() {

    /**
     * The page count is fixed at construction. Only the page at the launch index carries the
     * activity's opening source, and every other page reports APP. For example, with index 3,
     * position 3 gets openingSource and position 4 gets APP.
     */
    class ArticlesPagerAdapter(
        private val count: Int,
        private val bufferKey: String?,
        private val index: Int,
        private val openingSource: Tracker.OpeningSource,
        fragmentActivity: FragmentActivity
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun createFragment(position: Int) = ArticleDetailFragment().apply {
            arguments = bundleOf(
                "ArticleDetailFragment.EXTRA_ARTICLE_INDEX" to position,
                "ArticleDetailFragment.EXTRA_OPENING_SOURCE" to if (position == index) openingSource else Tracker.OpeningSource.APP,
                "ArticleDetailFragment.EXTRA_DATA_BUFFER_KEY" to bufferKey
            )
        }

        override fun getItemCount() = count
    }

    val viewModel by viewModels<ArticlesViewModel>()

    /**
     * Falls back to -1 when the intent has no index extra.
     */
    private val articleIndex by lazy {
        intent.getIntExtra(EXTRA_ARTICLE_INDEX, -1)
    }

    private val articleId by lazy {
        // Neither builder in the companion puts this extra, so activities opened through them go
        // the buffer route in onCreate.
        intent.getStringExtra("ArticleActivity.EXTRA_ARTICLE_ID")
    }

    private val pageSource by lazy {
        intent.getIntExtra("ArticleActivity.EXTRA_PAGE_SOURCE", -1)
    }

    private val bufferKey by lazy {
        intent.getStringExtra(EXTRA_DATA_BUFFER_KEY)
    }

    private val openingSource by lazy {
        // This is read only when the pager adapter is first built, and both builders put APP here.
        intent.getSerializableExtra(ARTICLE_OPENING_SOURCE) as Tracker.OpeningSource
    }

    private lateinit var binding: ActivityArticlesBinding

    companion object IntentBuilder {
        private const val EXTRA_ARTICLE_INDEX = "ArticleActivity.EXTRA_ARTICLE_INDEX"
        private const val ARTICLE_OPENING_SOURCE = "ArticleActivity.EXTRA_OPENING_SOURCE"
        private const val EXTRA_DATA_BUFFER_KEY = "ArticleActivity.EXTRA_DATA_BUFFER_KEY"

        fun createIntent(index: Int, context: Context, list: List<ArticleEntity>): Intent {
            return Intent(context, ArticlesActivity::class.java)
                .putExtra(EXTRA_ARTICLE_INDEX, index)
                .putExtra(ARTICLE_OPENING_SOURCE, Tracker.OpeningSource.APP)
                .putExtra(
                    EXTRA_DATA_BUFFER_KEY,
                    UUID.randomUUID().toString().also {
                        // The buffer is registered so that onDestroy can clear this key through
                        // DataBufferProvider.factories.
                        val buffer = DataBufferProvider.Factory.defaultFactory
                        // The contains check stops the same factory from being registered twice,
                        // so onDestroy runs one delete per distinct factory.
                        if (!DataBufferProvider.factories.contains(buffer)) {
                            DataBufferProvider.factories.add(buffer)
                        }
                        // The entry is stored under the UUID plus "ArticleEntity", while the
                        // intent carries only the bare UUID. Any reader must append the same
                        // class-name suffix to find the list.
                        buffer.create<ArticleEntity>(
                            it + ArticleEntity::class.java.simpleName
                        ).store(list)
                    }
                )
        }

        /** The details go in the buffer's ArticleDetailsEntity slot, which the view model reads when no ArticleEntity list is there. */
        fun intentWithArticleDetails(context: Context, list: List<ArticleDetailsEntity>, index: Int): Intent {
            val key = UUID.randomUUID().toString()
            val buffer = DataBufferProvider.Factory.defaultFactory
            if (!DataBufferProvider.factories.contains(buffer)) {
                DataBufferProvider.factories.add(buffer)
            }
            // This stores under the UUID plus "ArticleDetailsEntity", so for one key the
            // ArticleEntity slot stays empty.
            buffer.create<ArticleDetailsEntity>(key + ArticleDetailsEntity::class.java.simpleName).store(list)
            return Intent(context, ArticlesActivity::class.java)
                .putExtra(EXTRA_ARTICLE_INDEX, index)
                .putExtra(ARTICLE_OPENING_SOURCE, Tracker.OpeningSource.APP)
                .putExtra(EXTRA_DATA_BUFFER_KEY, key)
        }
    }

    override fun onBackPressed() {
        finish()
        // The custom fade replaces the default exit animation of the finishing activity.
        overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_scale)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArticlesBinding.bind(layoutInflater.inflate(R.layout.activity_articles, null))
        setContentView(binding.root)

        val collectors = arrayOf<suspend () -> Unit>(
            { viewModel.articles.collect(::onArticlesLoaded) },
            { viewModel.errors.collect(::onError) }
        )
        // Collects the view model flows while the activity is started.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector gets its own child coroutine because collect suspends until
                // cancelled. Run one after the other, the errors flow would never be collected.
                collectors.forEach { launch { it() } }
            }
        }
        // An article id takes precedence over the buffer key. If both are missing, only the
        // favorites load below runs.
        articleId?.let {
            viewModel.viewModelScope.launch(Dispatchers.Default) { viewModel.loadArticleFromId(it) }
        } ?: bufferKey?.let { key ->
            // The view model reads the articles (or, failing them, the details) stored under the key.
            viewModel.loadArticlesFromBuffer(key, articleIndex)
        }
        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.loadFavoriteArticles() }
    }

    private fun onArticlesLoaded(list: List<ArticleEntity?>) {
        binding.run {
            // An empty list keeps both the progress bar and the error text visible.
            pbLoading.isGone = list.isNotEmpty()
            tvError.isGone = list.isNotEmpty()
            if (list.isNotEmpty()) {
                // The adapter is created only from the first non-empty list. A later list of a
                // different size does not change the page count.
                if (pager.adapter == null) {
                    // Swiping is turned off when there is a single article.
                    pager.isUserInputEnabled = list.size > 1
                    pager.adapter = ArticlesPagerAdapter(
                        list.size,
                        bufferKey,
                        articleIndex,
                        openingSource,
                        this@ArticlesActivity
                    )
                    pager.offscreenPageLimit = 2
                    // The pair's first value is the page to show and its second is the
                    // smooth-scroll flag passed to setCurrentItem. The listener is registered only
                    // after this jump.
                    viewModel.currentArticleIndex.value.let { pager.setCurrentItem(it.first, it.second) }
                    pager.registerOnPageChangeCallback(ArticlePageChangeListener(this@ArticlesActivity))
                }
            }
        }
    }

    /**
     * A null error does nothing. An invalid-token error is only logged, and a DataException is
     * shown nowhere. A network UnknownRestException gets a banner on the root view, and any other
     * error goes to showError.
     */
    private fun onError(error: Throwable?) {
        error?.run {
            if (this is KnownRestException && errorCode == KnownRestException.ErrorCode.INVALID_TOKEN) {
                AppLogger.d("InvalidTokenException", this)
            } else if (this !is DataException) {
                if (this is UnknownRestException && type == UnknownRestException.Type.NETWORK) {
                    showErrorBanner(binding.root, this)
                } else {
                    showError(this@ArticlesActivity, this)
                }
            }
        }
    }

    override fun onDestroy() {
        bufferKey?.let {
            // Deletes with the bare UUID key, the same one both builders put in the intent, not
            // with the class-suffixed storage names.
            for (cleaner in DataBufferProvider.factories) {
                cleaner.delete(it)
            }
        }
        super.onDestroy()
    }
}
