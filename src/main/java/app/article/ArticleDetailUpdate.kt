/*
 * Rebuilds an article's views from scratch. It turns the details entity into an ordered item list,
 * then creates, adds and binds one view holder per item inside the container. Finally it hands the
 * item-to-holder map back to the factory. The list order is chapo items, header, author, audio,
 * header blocks and then body blocks, except that live sport articles move their header blocks to
 * the front.
 */
package app.article

import android.widget.LinearLayout
import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity

class ArticleDetailUpdate(
        private val container: LinearLayout,
        private val entity: ArticleDetailsEntity,
        private val factory: ArticleBlockFactory,
        private val textSize: Float,
        private val fullWidth: Boolean
) {

    fun update() {
        // Clearing first means that repeated calls never stack old views under the new ones.
        this.container.removeAllViews()
        val advertisings = entity.blocks.filterIsInstance<ArticleBlockEntity.Advertising>()
        // Only advertising of this one type is passed to every createItems call, and the set drops
        // any repeats.
        val outbrain = advertisings.map { it.advertising }.filter { it.type == AdvertisingEntity.Type.OUTBRAIN }.toSet()
        val items = ArticleBlockFactory.createArticleItems(entity.toArticleEntity())
        if (entity.chapo != null) {
            val index = items.indexOfFirst { it is ArticleBlockFactory.ArticleItem.Chapo }
            // The header goes right after the first Chapo item, so a Chapo at index 2 puts the
            // header at index 3. With no Chapo, indexOfFirst gives -1 and maxOf pins the header to
            // index 0.
            items.add(maxOf(0, index + 1), ArticleBlockFactory.ArticleItem.Header(entity))
        }
        if (entity.author != null) {
            items.add(ArticleBlockFactory.ArticleItem.Author(entity))
        }
        // The last flag is true only for paid articles when autoplay is turned off.
        entity.headerAudioPlayer?.let { block ->
            items.add(ArticleBlockFactory.ArticleItem.Audio(block.audio, entity, !entity.free && !factory.autoPlayEnabled))
        }
        val liveSport: Boolean = entity.type == ArticleEntity.ArticleType.LIVE_SPORT
        entity.header?.let { block ->
            val blocks = ArticleBlockFactory.createItems(factory, block, textSize, outbrain, entity, fullWidth)
            blocks.forEachIndexed { position, it ->
                // Live sport articles put the header items in front of the others
                if (liveSport) {
                    // Each item is inserted at its own position, so for items A, B the list starts A, B.
                    items.add(position, it)
                } else {
                    items.add(it)
                }
            }
        }
        // Body blocks follow in entity order, after every item added above.
        for (block in entity.blocks) {
            items.addAll(ArticleBlockFactory.createItems(factory, block, textSize, outbrain, entity, fullWidth))
        }
        // Views are added in list order, and every item gets its own view and bind call. If items
        // are equal, the map keeps only the last holder for them.
        val placeholder = items.associateWith {
            factory.createViewHolder(it, container).also { viewHolder ->
                container.addView(viewHolder.itemView)
                viewHolder.bind(it)
            }
        }
        // These are stored only after every holder has been created, added and bound.
        factory.placeholder = placeholder
        factory.isLoading = true
        factory.state = null
    }
}
