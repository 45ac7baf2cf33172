package fr.torrolix.midezo.clone.ui.menu

import android.content.Intent
import app.ui3.Navigator
import analytics.Tracker
import buffer.DataBuffer
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import fr.torrolix.midezo.clone.ui.article.ArticlesActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import java.util.UUID

class SingleArticleCollector(
    private val fragment: MenuFragment,
) : FlowCollector<ArticleDetailsEntity?> {
    override suspend fun emit(value: ArticleDetailsEntity?) {
        value?.let {
            val context = fragment.requireContext()
            val articles = it.toArticleList()
            val intent = Intent(context, ArticlesActivity::class.java)
                .putExtra("ArticleActivity.EXTRA_ARTICLE_INDEX", 0)
                .putExtra("ArticleActivity.EXTRA_OPENING_SOURCE", Tracker.OpeningSource.APP)

            // The article list is handed over through the data buffer under a random key
            val bufferKey = UUID.randomUUID().toString()
            val store = DataBuffer.Registry.Store.MEMORY
            // The memory store is registered only if absent, so repeated opens never add it twice.
            if (!DataBuffer.stores.contains(store)) {
                DataBuffer.stores.add(store)
            }
            // The entry key is bufferKey plus the class simple name. The started activity receives
            // only bufferKey.
            store.entry(bufferKey + ArticleDetailsEntity::class.java.simpleName).put(articles)
            intent.putExtra("ArticleActivity.EXTRA_DATA_BUFFER_KEY", bufferKey)
            Navigator.startActivityHidingKeyboard(context, intent, true)

            // Clearing the state afterwards stops a re-collection from opening the same article
            // again.
            fragment.getSearchViewModel().articleDetailsState.update { null }
        }
    }
}
