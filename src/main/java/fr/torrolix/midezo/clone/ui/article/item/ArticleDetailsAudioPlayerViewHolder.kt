/*
 * Turns an audio block and its article into an `IAudioEntity` and hands it to the player view that
 * is the binding's root. Missing article fields get defaults rather than skipping the block.
 */
package fr.torrolix.midezo.clone.ui.article.item

import app.ui3.DeepLinks
import com.midezo.kmm.logic.media.url
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.ArticleDetailsAudioPlayerItemBinding
import fr.torrolix.midezo.clone.ui.article.adapter.ArticleBlockFactory.BlockWrapper
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.core.entities.LinkEntity

class ArticleDetailsAudioPlayerViewHolder(
    private val binding: ArticleDetailsAudioPlayerItemBinding,
) : ArticleDetailsViewHolder(binding) {

    override fun bind(wrapper: BlockWrapper<*>) {
        if (wrapper !is BlockWrapper.AudioPlayer) return

        val data = wrapper.data
        val article = wrapper.article

        val context = with(binding.root) { context }

        // Only the first topic becomes the player's link, and an article without topics gives a
        // null link.
        val topic = article.topics.firstOrNull()

        val linkEntity =  topic?.let {
                val topicUrl = DeepLinks.buildTopicUrl(context, it.id)
                LinkEntity(it.name, topicUrl)

            }


        // The media URL fills two slots. A missing author becomes an empty string and a missing
        // duration becomes 0. The picture is requested at 100 by 100 with a drawable placeholder.
        val iAudioEntity =
            IAudioEntity(data.url.toString(),
                article.title,
                data.text,
                article.author ?: "",
                DeepLinks.buildArticleUrl(context, article.id),
                data.url.toString(),
                data.duration?.toLong() ?: 0L,
                article.picture?.urlWithDimensions(100, 100),
                R.drawable.image_placeholder,linkEntity
            )

        binding.root.setAudio(iAudioEntity)

    }

}
