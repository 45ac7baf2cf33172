/*
 * Builds an article screen by inflating one view holder per content block and adding each holder's
 * itemView straight into a ViewGroup. setArticle fills an empty container with a quick preview
 * built from an ArticleEntity, followed by a loading row. updateArticleDetail later clears that
 * container inside the view's lifecycle coroutine scope and rebuilds the full list from an
 * ArticleDetailsEntity. Both paths first turn entities into BlockWrapper values, then
 * createViewHolder picks a holder from each wrapper's viewType number. The loaded flag, loadJob
 * and holders map are shared by updateArticleDetail and onArticleVisible.
 */
package fr.torrolix.midezo.clone.ui.article.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import com.midezo.kmm.logic.article.html.TextBlock
import com.midezo.kmm.logic.media.AudioEntity
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity

import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailIframeItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsAudioPlayerItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsAuthorItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsDateItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsLiveItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsLockedItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPictureItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPicturesItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsPlainTextItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsScoreboardBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorDisclaimerItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorIconItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSponsorItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsSubtitleItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTagItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTextHtmlItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsTitleItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleDetailsVideoItemBinding
import fr.torrolix.midezo.clone.databinding.DefaultLoadingItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseAutoPromoPremiumBinding
import fr.torrolix.midezo.clone.databinding.UniverseDefaultCtaItemBinding
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsAdvertisingViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsAudioPlayerViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsAuthorViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsCtaPremiumViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsDateViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsDefaultCtaViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsLiveViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsLoaderViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsLockedViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsPictureViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsPicturesViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsScoreBoardViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsSponsorDisclaimerViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsSponsorIconViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsSponsorViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsSubtitleViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsTagViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsTitleViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsVideoViewHolder
import fr.torrolix.midezo.clone.ui.article.item.ArticleDetailsViewHolder
import fr.torrolix.midezo.clone.ui.article.item.content.ArticleDetailsIframeViewHolder
import fr.torrolix.midezo.clone.ui.article.item.content.ArticleDetailsLiveUpdateViewHolder
import fr.torrolix.midezo.clone.ui.article.item.content.ArticleDetailsPlainTextViewHolder
import fr.torrolix.midezo.clone.ui.article.item.content.ArticleDetailsTextHtmlViewHolder

import java.time.Instant

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The click callbacks are only handed on to the holders created in createViewHolder. For example,
 * onUrlClicked reaches the plain text, HTML text, iframe and live update holders, and
 * onAdvertisingClicked reaches the advertising holder.
 */
class ArticleBlockFactory(
    private val onRefreshClicked: (article: ArticleEntity) -> Unit,
    private val onTopicClicked: (topic: TopicEntity) -> Unit,
    private val onAutoPromoPremiumClicked: (cta: ArticleBlockEntity.Cta) -> Unit,
    private val onAdvertisingClicked: (ad: AdvertisingEntity) -> Unit,
    private val onSubscribeClicked: () -> Unit,
    private val onLoginClicked: () -> Unit,
    private val onUrlClicked: (url: String) -> Unit,
    private val onCtaClicked: (cta: ArticleBlockEntity.Cta) -> Unit,
) {
    /**
     * Becomes true only when a detail load has finished building its views. While it is true and
     * forceRefresh is false, updateArticleDetail does nothing.
     */
    private var loaded = false
    /**
     * Non-null only while a detail load coroutine is still pending. Any updateArticleDetail call
     * made during that time returns early, even one with forceRefresh set.
     */
    private var loadJob: Job? = null
    /**
     * Replaced as a whole at the end of each detail load, and setArticle never writes it. Keys
     * other than the Loader object use identity equality, so two wrappers holding the same data
     * still get separate entries.
     */
    private var holders = mapOf<BlockWrapper<*>, ArticleDetailsViewHolder>()

    /**
     * Tells every holder from the last completed detail load that the article is visible, passing
     * each holder its own wrapper. Before the first detail load the map is empty and nothing
     * happens.
     */
    fun onArticleVisible() {
        holders.forEach { (wrapper, holder) ->
            holder.onArticleVisible(wrapper)
        }
    }

    /**
     * Shows a quick preview from the list-level article: the blocks from buildArticleBlocks, then
     * a loading row. The holders it creates are not kept in holders, so onArticleVisible never
     * reaches them.
     */
    fun setArticle(parent: ViewGroup, article: ArticleEntity) {
        // Only an empty container is filled. Once a preview or a detail load has added views,
        // later calls leave them in place.
        if (parent.childCount != 0) {
            return
        }

        (buildArticleBlocks(article) + BlockWrapper.Loader).forEach {
            // The Loader wrapper is added last, so its loading row sits under the preview blocks
            // until a detail load clears the container.
            val holder = createViewHolder(it, parent)
            parent.addView(holder.itemView)
            holder.bind(it)
        }
    }

    /**
     * ratio is passed into the text, HTML, iframe and live update wrappers. isVisible becomes the
     * hotLoad flag of each advertising wrapper.
     */
    fun updateArticleDetail(
        parent: ViewGroup,
        articleDetails: ArticleDetailsEntity,
        ratio: Float,
        isVisible: Boolean,
        forceRefresh: Boolean,
    ) {
        // This reads as (!forceRefresh && loaded) || loadJob != null. For example,
        // forceRefresh=true with loaded=true still proceeds, but any call while a job is pending
        // returns.
        if (!forceRefresh && loaded || loadJob != null) {
            return
        }

        // If the parent has no view tree lifecycle owner, nothing is launched, loadJob stays null
        // and loaded stays false, so a later call can try again. lifecycleScope dispatches on
        // Dispatchers.Main.immediate, so a call from the main thread runs this block to its end
        // before launch returns.
        loadJob = parent.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            // Drops the preview views, including the loading row, before the full list is built.
            parent.removeAllViews()

            // Keeps the distinct Outbrain ads in block order; the set keeps insertion order.
            // getWrappers uses each ad's position in this set as its outbrainIndex.
            val advertisings = articleDetails.blocks
                .filterIsInstance<ArticleBlockEntity.Advertising>()
                .filter { it.advertising.provider == AdvertisingEntity.Provider.OUTBRAIN }
                .map { it.advertising }
                .toSet()

            // The preview blocks are rebuilt from the detailed data, so the top rows match the
            // loaded article.
            val article = articleDetails.toArticleEntity()
            val articleWrappers = buildArticleBlocks(article)
            // buildArticleBlocks always adds a Title, so the subtitle goes right after it. For
            // example, [Sponsor, Title, Date] has indexTitle=1, so the Subtitle is inserted at 2.
            // If no Title were found, max turns the -1 into index 0.
            if (articleDetails.chapo != null) {
                val indexTitle = articleWrappers.indexOfFirst { it is BlockWrapper.Title }
                articleWrappers.add(max(indexTitle + 1, 0), BlockWrapper.Subtitle(articleDetails))
            }
            // The author row and the header audio player are appended after the Date row. They
            // come before any non-live-sport header and before the body blocks.
            if (articleDetails.author != null) {
                articleWrappers += BlockWrapper.Author(articleDetails)
            }
            articleDetails.headerAudioPlayer?.let { audioBlock ->
                articleWrappers += BlockWrapper.AudioPlayer(audioBlock.audio, articleDetails)
            }

            // Live sport headers are placed above every other block
            val isLiveSport = articleDetails.type == ArticleEntity.ArticleType.LIVE_SPORT
            // Each header wrapper is inserted at its own index, so a header that yields several
            // wrappers keeps its order. For example, [A, B] becomes [A, B, ...rest].
            articleDetails.header?.let { blockEntity ->
                getWrappers(blockEntity, ratio, advertisings, articleDetails, isVisible)
                    .forEachIndexed { index, wrapper ->
                        if (isLiveSport) {
                            articleWrappers.add(index, wrapper)
                        } else {
                            // Other headers come after the Author and header audio rows and before
                            // the body blocks.
                            articleWrappers += wrapper
                        }
                    }
            }
            // Body blocks keep their order; one block can give zero, one or several wrappers.
            articleDetails.blocks.forEach { blockEntity ->
                articleWrappers += getWrappers(
                    block = blockEntity,
                    ratio = ratio,
                    outbrainAds = advertisings,
                    details = articleDetails,
                    hotLoad = isVisible
                )
            }

            // associateWith keeps insertion order, so holders iterates in screen order. Each view
            // is added to the parent before its holder is bound.
            val newHolders = articleWrappers.associateWith {
                createViewHolder(it, parent).also { holder ->
                    parent.addView(holder.itemView)
                    holder.bind(it)
                }
            }

            // These three writes happen only after every view has been added and bound.
            holders = newHolders
            loaded = true
            // With immediate dispatch, this line can run before launch returns, and the assignment
            // above would then overwrite it with a finished job. takeIf stores null for a
            // completed job so later calls are not blocked forever.
            loadJob = null
        }?.takeIf { !it.isCompleted }
    }

    /**
     * Builds the top rows shared by the preview and the detail path, in a fixed order. Example: a
     * LIVE article with no sponsor, one topic and a creationDate gives [Live, Topic, Title, Date].
     */
    private fun buildArticleBlocks(article: ArticleEntity): ArrayList<BlockWrapper<*>> {
        val blocks = arrayListOf<BlockWrapper<*>>()
        // A DEFAULT sponsor row goes first, and it also hides the Topic row below.
        article.sponsor?.takeIf { it.type == SponsorEntity.SponsorType.DEFAULT }?.let {
            blocks += BlockWrapper.Sponsor(it)
        }
        if (article.type == ArticleEntity.ArticleType.LIVE) {
            blocks += BlockWrapper.Live(article)
        }
        // An article with no sponsor passes this check, because null differs from DEFAULT.
        if (article.topics.isNotEmpty() && article.sponsor?.type != SponsorEntity.SponsorType.DEFAULT) {
            blocks += BlockWrapper.Topic(article)
        }
        blocks += BlockWrapper.Title(article)
        // A MELODY sponsor gets an icon row right under the title instead of the top sponsor row.
        article.sponsor?.takeIf { it.type == SponsorEntity.SponsorType.MELODY }?.let {
            blocks += BlockWrapper.SponsorIcon(it)
        }
        // This reads as (creationDate ?: updateDate) != null, so a Date row appears when either
        // date is set.
        if (article.creationDate ?: article.updateDate != null) {
            blocks += BlockWrapper.Date(article)
        }
        return blocks
    }

    /**
     * Turns one article block into the wrappers that display it. The list can be empty, and it
     * holds several wrappers only when plain text has several text blocks.
     */
    private fun getWrappers(
        block: ArticleBlockEntity,
        ratio: Float,
        outbrainAds: Set<AdvertisingEntity>,
        details: ArticleDetailsEntity,
        hotLoad: Boolean,
    ): List<BlockWrapper<*>> {
        val wrappers = mutableListOf<BlockWrapper<*>>()
        // outbrainIndex is the ad's position among the Outbrain ads, and -1 for an ad from another
        // provider. For example, ads [Outbrain a, other b, Outbrain c] get indexes 0, -1 and 1.
        when (block) {
            is ArticleBlockEntity.Advertising -> wrappers += BlockWrapper.Advertising(
                advertising = block,
                articleUrl = details.shareUrl,
                outbrainIndex = outbrainAds.indexOf(block.advertising),
                hotLoad = hotLoad
            )

            is ArticleBlockEntity.Text -> when (val text = block.text) {
                is FormatableTextEntity.Plain -> wrappers += text.textBlocks.map { BlockWrapper.Text(it, ratio) }
                is FormatableTextEntity.Html -> wrappers += BlockWrapper.TextHtml(text, ratio)
            }

            is ArticleBlockEntity.Iframe -> wrappers += BlockWrapper.Iframe(block, ratio)
            is ArticleBlockEntity.LiveUpdate -> wrappers += BlockWrapper.LiveUpdate(block, ratio)
            is ArticleBlockEntity.Cta -> when (block.layout) {
                // The CTA layout picks between two wrappers, which lead to different holders and
                // callbacks.
                ArticleBlockEntity.Cta.Layout.DEFAULT -> wrappers += BlockWrapper.DefaultCta(block)
                // The PREMIUM layout leads to the auto-promo holder, which is wired to
                // onAutoPromoPremiumClicked rather than onCtaClicked.
                ArticleBlockEntity.Cta.Layout.PREMIUM -> wrappers += BlockWrapper.PremiumCta(block)
            }

            is ArticleBlockEntity.Picture -> wrappers += BlockWrapper.Picture(block.picture)
            is ArticleBlockEntity.Pictures -> wrappers += BlockWrapper.Pictures(block.pictures)
            is ArticleBlockEntity.Video -> wrappers += BlockWrapper.Video(block)
            is ArticleBlockEntity.ScoreBoard -> wrappers += BlockWrapper.ScoreBoard(block)
            // Premium is matched by equality rather than by type. It becomes a Locked row that
            // carries the details' percentageLocked, which may be null.
            ArticleBlockEntity.Premium -> {
                wrappers += BlockWrapper.Locked(details.percentageLocked)
            }
            is ArticleBlockEntity.MelodyDisclaimer -> wrappers += BlockWrapper.SponsorDisclaimer()
            is ArticleBlockEntity.Audio -> wrappers += BlockWrapper.AudioPlayer(
                article = details,
                audio = block.audio,
            )
            // No holder here for these blocks, so they add no wrapper.
            is ArticleBlockEntity.Logora, is ArticleBlockEntity.RelatedArticles, is ArticleBlockEntity.TextHtml -> {}
        }
        return wrappers
    }

    /**
     * Inflates the binding for the wrapper's viewType without attaching it to parent; the callers
     * call addView themselves. Nothing is bound here: callers call bind after adding the view.
     */
    private fun createViewHolder(
        wrapper: BlockWrapper<*>,
        parent: ViewGroup
    ): ArticleDetailsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Each number here must match the viewType given by the matching BlockWrapper subclass. A
        // wrapper whose number has no branch makes this throw IllegalArgumentException.
        return when (wrapper.viewType) {
            // The Loader is matched through its own viewType property; every other branch uses a
            // number literal.
            BlockWrapper.Loader.viewType -> {
                DefaultLoadingItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsLoaderViewHolder(it)
                }
            }

            // 100 is the Locked wrapper. Its holder gets both the subscribe and the login
            // callbacks.
            100 -> {
                ArticleDetailsLockedItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsLockedViewHolder(
                        binding = it,
                        onSubscribeClicked = onSubscribeClicked,
                        onLoginClicked = onLoginClicked
                    )
                }
            }

            0 -> {
                ArticleDetailsSponsorItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsSponsorViewHolder(it)
                }
            }

            40 -> {
                ArticleDetailsSponsorIconItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsSponsorIconViewHolder(it)
                }
            }

            41 -> {
                ArticleDetailsSponsorDisclaimerItemBinding.inflate(layoutInflater, parent, false)
                    .let {
                        ArticleDetailsSponsorDisclaimerViewHolder(it)
                    }
            }

            // 1 is the Live wrapper. Its holder receives onRefreshClicked.
            1 -> {
                ArticleDetailsLiveItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsLiveViewHolder(
                        binding = it,
                        onRefreshClicked = onRefreshClicked,
                    )
                }
            }

            // 2 is the Topic wrapper. Its holder receives onTopicClicked.
            2 -> {
                ArticleDetailsTagItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsTagViewHolder(
                        binding = it,
                        onTopicClicked = onTopicClicked,
                    )
                }
            }

            3 -> {
                ArticleDetailsTitleItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsTitleViewHolder(it)
                }
            }

            4 -> {
                ArticleDetailsSubtitleItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsSubtitleViewHolder(it)
                }
            }

            5 -> {
                ArticleDetailsDateItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsDateViewHolder(parent.context, it)
                }
            }

            6 -> {
                ArticleDetailsAuthorItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsAuthorViewHolder(parent.context, it)
                }
            }

            7 -> {
                ArticleDetailsPictureItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsPictureViewHolder(it)
                }
            }

            // 8 is the PremiumCta wrapper.
            8 -> {
                UniverseAutoPromoPremiumBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsCtaPremiumViewHolder(
                        context = parent.context,
                        binding = it,
                        onPremiumCtaClicked = onAutoPromoPremiumClicked,
                    )
                }
            }

            // 31 is the DefaultCta wrapper.
            31 -> {
                UniverseDefaultCtaItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsDefaultCtaViewHolder(
                        binding = it,
                        onCtaClick = onCtaClicked,
                    )
                }
            }

            10 -> {
                ArticleDetailsPlainTextItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsPlainTextViewHolder(it, onUrlClicked)
                }
            }

            11 -> {
                ArticleDetailsTextHtmlItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsTextHtmlViewHolder(it, onUrlClicked)
                }
            }

            12 -> {
                ArticleDetailIframeItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsIframeViewHolder(it, onUrlClicked)
                }
            }

            // 30 is the Advertising wrapper.
            30 -> {
                AdvertisingLayoutBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsAdvertisingViewHolder(it, onAdvertisingClicked)
                }
            }

            13 -> {
                ArticleDetailsVideoItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsVideoViewHolder(it)
                }
            }

            20 -> {
                ArticleDetailsScoreboardBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsScoreBoardViewHolder(it)
                }
            }

            // 15 is the LiveUpdate wrapper. It reuses the HTML text binding with its own holder.
            15 -> {
                ArticleDetailsTextHtmlItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsLiveUpdateViewHolder(it, onUrlClicked)
                }
            }

            16 -> {
                ArticleDetailsAudioPlayerItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsAudioPlayerViewHolder(it)
                }
            }

            17 -> {
                ArticleDetailsPicturesItemBinding.inflate(layoutInflater, parent, false).let {
                    ArticleDetailsPicturesViewHolder(it)
                }
            }

            else -> throw IllegalArgumentException("Unknown view type ${wrapper.viewType}")
        }
    }

    // viewType selects the view holder built in createViewHolder
    sealed class BlockWrapper<T>(val data: T, val viewType: Int) {
        /**
         * A data object has a single instance that is equal only to itself. Both setArticle and
         * createViewHolder refer to this one instance.
         */
        data object Loader : BlockWrapper<Unit>(
            data = Unit,
            viewType = 101,
        )

        /**
         * data is Unit, so the locked percentage travels as its own property. A null value comes
         * straight from ArticleDetailsEntity.
         */
        class Locked(val percentageLocked: Int?) : BlockWrapper<Unit>(
            data = Unit,
            viewType = 100,
        )

        /**
         * Built only for a DEFAULT sponsor and placed at the very top.
         */
        class Sponsor(sponsor: SponsorEntity) : BlockWrapper<SponsorEntity>(
            data = sponsor,
            viewType = 0,
        )

        class SponsorIcon(sponsor: SponsorEntity) : BlockWrapper<SponsorEntity>(
            data = sponsor,
            viewType = 40,
        )

        class SponsorDisclaimer : BlockWrapper<Unit>(
            data = Unit,
            viewType = 41
        )

        /**
         * refreshTime defaults to the live status's lastUpdate. If that is absent, it is the clock
         * reading when this wrapper is built, so rebuilding the list gives a new time.
         */
        class Live(
            article: ArticleEntity,
            val refreshTime: Instant = article.liveStatus?.lastUpdate ?: Instant.now(),
        ) : BlockWrapper<ArticleEntity>(
            data = article,
            viewType = 1,
        )

        class Topic(article: ArticleEntity) : BlockWrapper<ArticleEntity>(
            data = article,
            viewType = 2,
        )

        class Title(article: ArticleEntity) : BlockWrapper<ArticleEntity>(
            data = article,
            viewType = 3,
        )

        /**
         * Built only in the detail path, when chapo is non-null.
         */
        class Subtitle(articleDetails: ArticleDetailsEntity) :
            BlockWrapper<ArticleDetailsEntity>(
                data = articleDetails,
                viewType = 4,
            )

        class Date(article: ArticleEntity) : BlockWrapper<ArticleEntity>(
            data = article,
            viewType = 5,
        )

        /**
         * Built only in the detail path, when the author is non-null.
         */
        class Author(articleDetails: ArticleDetailsEntity) :
            BlockWrapper<ArticleDetailsEntity>(
                data = articleDetails,
                viewType = 6,
            )

        class Picture(picture: PictureEntity) :
            BlockWrapper<PictureEntity>(
                data = picture,
                viewType = 7,
            )

        class PremiumCta(cta: ArticleBlockEntity.Cta) :
            BlockWrapper<ArticleBlockEntity.Cta>(
                data = cta,
                viewType = 8,
            )

        class DefaultCta(cta: ArticleBlockEntity.Cta) :
            BlockWrapper<ArticleBlockEntity.Cta>(
                data = cta,
                viewType = 31,
            )

        /**
         * One wrapper per TextBlock of a plain text block. An empty textBlocks list gives no
         * wrapper.
         */
        class Text(text: TextBlock, val ratio: Float) :
            BlockWrapper<TextBlock>(data = text, viewType = 10)

        class TextHtml(text: FormatableTextEntity.Html, val ratio: Float) :
            BlockWrapper<FormatableTextEntity.Html>(data = text, viewType = 11)

        class Iframe(iFrame: ArticleBlockEntity.Iframe, val ratio: Float) :
            BlockWrapper<ArticleBlockEntity.Iframe>(
                data = iFrame,
                viewType = 12
            )

        /**
         * Its holder uses the HTML text binding, the same one as TextHtml.
         */
        class LiveUpdate(
            liveUpdate: ArticleBlockEntity.LiveUpdate,
            val ratio: Float
        ) : BlockWrapper<ArticleBlockEntity.LiveUpdate>(
            data = liveUpdate,
            viewType = 15
        )

        /**
         * outbrainIndex is declared nullable, but getWrappers always passes an index, which is -1
         * for ads from other providers. hotLoad is the isVisible value given to
         * updateArticleDetail.
         */
        class Advertising(
            advertising: ArticleBlockEntity.Advertising,
            val outbrainIndex: Int?,
            val articleUrl: String?,
            val hotLoad: Boolean = false,
        ) : BlockWrapper<ArticleBlockEntity.Advertising>(
            data = advertising,
            viewType = 30,
        )

        class Video(video: ArticleBlockEntity.Video) :
            BlockWrapper<ArticleBlockEntity.Video>(
                data = video,
                viewType = 13
            )

        class ScoreBoard(scoreBoard: ArticleBlockEntity.ScoreBoard) :
            BlockWrapper<ArticleBlockEntity.ScoreBoard>(
                data = scoreBoard,
                viewType = 20
            )

        /**
         * Built either from the details' header audio player or from an Audio body block. In both
         * cases it carries the whole details entity beside the audio.
         */
        class AudioPlayer(
            audio: AudioEntity,
            val article: ArticleDetailsEntity
        ) : BlockWrapper<AudioEntity>(
            data = audio,
            viewType = 16,
        )

        /**
         * A single wrapper for the whole picture list of a Pictures block, so all pictures share
         * one holder.
         */
        class Pictures(pictures: List<PictureEntity>) :
            BlockWrapper<List<PictureEntity>>(
                data = pictures,
                viewType = 17,
            )
    }

    companion object
}
