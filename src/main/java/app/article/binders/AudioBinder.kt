/*
 * Turns an article's audio block into the entity that the embedded audio view plays, pairing it
 * with article metadata and deep links built on a custom URI scheme. The click view below is shown
 * only for auto-play items and passes taps to the opener listener.
 */
package app.article.binders

import android.net.Uri
import android.view.View
import app.article.ArticleBlockAdapter.ArticleItem
import app.article.detail.ArticleDetailActions.FentenoOpener
import app.ui.binding2.AudioViewBinding
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.iaudio.core.entities.IAudioEntity
import fr.torrolix.midezo.clone.iaudio.core.entities.LinkEntity
import java.net.MalformedURLException
import java.net.URL
import playlist.PlaylistType

class AudioBinder(private val holder: AudioViewBinding, private val listener: FentenoOpener) :
    BaseViewHolder(holder) {

    override fun bind(item: ArticleItem<*>) {
        (item as? ArticleItem.AudioItem)?.run {
            val audio = value
            with(holder.root.context) {
                // A missing author becomes an empty string and a missing duration 0.
                // URL(audio.url) throws MalformedURLException for a URL without a known protocol,
                // so such an item is skipped instead of reaching the player.
                val mp3Link = try {
                    URL(audio.url).toString()
                } catch (e: MalformedURLException) {
                    // This label leaves the whole outer run block, so a bad URL also skips the
                    // click view setup below, not only the audio entity.
                    return@run
                }
                holder.audioView.setAudio(
                    IAudioEntity(
                        articleId = article.articleId,
                        articleTitle = article.title,
                        title = audio.text,
                        authors = article.author ?: "",
                        articleLink = Uri.Builder().scheme("midezo").authority(
                            getString(
                                R.string.link_authority_article
                            )
                        ).appendPath(article.articleId).build().toString(),
                        mp3Link = mp3Link,

                        duration = audio.duration?.toLong() ?: 0L,
                        picture = article.picture?.urlWithDimensions(100, 100),
                        fallbackRes = R.drawable.img_article_placeholder_audio,
                        category = article.topics.firstOrNull()?.let {
                            // Only the first topic becomes the category, linked through the topic
                            // authority and its id. An article with no topics gets a null
                            // category.
                            val topicUri = Uri.Builder().scheme("midezo").authority(
                                getString(R.string.link_topic_uri)
                            ).appendPath(it.id).build()
                            LinkEntity(title = it.title, link = topicUri.toString())
                        },
                        playlistType = PlaylistType.DEFAULT
                    )
                )

            }
            holder.clickView.apply {
                // GONE rather than INVISIBLE means the view takes no layout space when the item is
                // not auto-play.
                visibility = if (isAutoPlay) View.VISIBLE else View.GONE
                // The listener takes no arguments, so the tap does not say which audio item was
                // clicked.
                setOnClickListener { listener.invoke() }
            }
        }
    }
}
