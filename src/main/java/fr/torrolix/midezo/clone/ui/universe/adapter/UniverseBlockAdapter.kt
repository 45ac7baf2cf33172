/*
 * Turns a paginated list of universe blocks into a flat list of rows that a RecyclerView can show,
 * each row tagged with a numeric view type. replaceAll rebuilds the whole row list from the state
 * and the set of bookmarked article ids. It adds a live header, adds dividers between blocks the
 * presenter pairs up, adds a trailing loader or empty row, then signals a full data change.
 * getItemId and getItemViewType read that list, and onCreateViewHolder turns each view type into a
 * binding and view holder wired with the click callbacks. The nested item decoration reads the
 * same view types to add bottom spacing after certain rows.
 */
package fr.torrolix.midezo.clone.ui.universe.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.midezo.kmm.logic.advertising.AdvertisingEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import com.midezo.kmm.logic.topic.TopicEntity
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import com.midezo.kmm.presentation.universe.UniversePresenter

import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.databinding.AdvertisingLayoutBinding
import fr.torrolix.midezo.clone.databinding.ArticleEmptyItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleLargeItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleLargeVideoItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleLiveShortItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleSmallItemBinding
import fr.torrolix.midezo.clone.databinding.ArticleSmallVideoItemBinding
import fr.torrolix.midezo.clone.databinding.LoaderItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseAutoPromoPremiumBinding
import fr.torrolix.midezo.clone.databinding.UniverseCityTitleItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseCtaCrunchoItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseDefaultCtaItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseDividerItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseHeaderLiveItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseScoreboardBinding
import fr.torrolix.midezo.clone.databinding.UniverseSponsorHeaderItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseTagsItemBinding
import fr.torrolix.midezo.clone.databinding.UniverseTopicHeaderItemBinding
import fr.torrolix.midezo.clone.ui.shared.pagination.PaginatedState
import fr.torrolix.midezo.clone.ui.universe.item.LoaderViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseAdvertisingViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseArticleLargeViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseArticleLiveShortViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseArticleVideoLargeViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseBlockViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseCityTitleViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseCtaPremiumViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseCtaViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseDefaultCtaViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseDividerViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseEmptyViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseLiveHeaderViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseScoreBoardViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseSmallArticleVideoViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseSmallArticleViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseSponsorHeaderViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseTagViewHolder
import fr.torrolix.midezo.clone.ui.universe.item.UniverseTopicHeaderViewHolder

/**
 * The adapter never calls these callbacks itself. Each one is handed to the view holders that need
 * it when they are created, so a click reaches the caller straight from the holder.
 */
class UniverseBlockAdapter(
    private val onArticleClicked: (ArticleEntity) -> Unit,
    private val onSeeMoreClicked: (TopicEntity) -> Unit,
    private val onArticleTopicClicked: (TopicEntity) -> Unit,
    private val onArticleBookmarkClicked: (ArticleEntity) -> Unit,
    private val onRefreshClicked: () -> Unit,
    private val onCtaClicked: (UniverseBlockEntity.Cta) -> Unit,
    private val onAdvertisingClicked: (AdvertisingEntity) -> Unit,
    private val onAutoPromoPremiumClicked: (UniverseBlockEntity.Cta) -> Unit,
    private val onSponsorClicked: (SponsorEntity) -> Unit,
    private val onCitiesClicked: () -> Unit,
) : RecyclerView.Adapter<UniverseBlockViewHolder>() {

    init {
        // This must run before any observer is registered, because RecyclerView rejects the change
        // afterwards, so it sits in init. With stable ids, the full refresh in replaceAll can
        // still match old views to rows by id instead of treating every row as new.
        setHasStableIds(true)
    }

    /**
     * The single source for positions: getItemCount, getItemId, getItemViewType and
     * onBindViewHolder all index into this list. Only replaceAll changes it, and it does so by
     * rebuilding it completely.
     */
    private val items: MutableList<BlockWrapper<*>> = mutableListOf()

    override fun getItemCount(): Int = items.size

    /**
     * Article cards are keyed by article id, so the same article keeps its id across rebuilds even
     * when its bookmark flag changes. Dividers are keyed by the row above them. Other rows hash
     * their wrapped data.
     */
    override fun getItemId(position: Int): Long = items[position].let {
        // The when covers every BlockWrapper subclass, so adding a wrapper forces a new branch
        // here. Each branch yields an Int hash that toLong widens, so two rows whose data hash to
        // the same Int get the same id.
        when (it) {
            is BlockWrapper.Advertising -> it.data.hashCode()
            is BlockWrapper.Article -> it.data.article.id.hashCode()
            is BlockWrapper.ArticleSection -> it.data.hashCode()
            is BlockWrapper.ArticleLiveShort -> it.data.article.id.hashCode()
            is BlockWrapper.Cta -> it.data.hashCode()
            is BlockWrapper.DefaultCta -> it.data.hashCode()
            // Empty is a single object hashed as Unit, and replaceAll adds it at most once per
            // rebuild.
            BlockWrapper.Empty -> Unit.hashCode()
            is BlockWrapper.ArticleLargePicture -> it.data.article.id.hashCode()
            is BlockWrapper.ArticleDirectHeader -> it.data.hashCode()
            is BlockWrapper.Loader -> it.data.hashCode()
            is BlockWrapper.Tags -> it.data.hashCode()
            is BlockWrapper.PremiumCta -> it.data.hashCode()
            is BlockWrapper.ScoreBoard -> it.data.hashCode()
            is BlockWrapper.ArticleLargePictureVideo -> it.data.hashCode()
            is BlockWrapper.ArticleVideo -> it.data.hashCode()
            is BlockWrapper.SmallOrderedArticle -> it.data.hashCode()
            is BlockWrapper.SponsorHeader -> it.data.hashCode()
            is BlockWrapper.CityTitle -> it.data.hashCode()
            // The divider id depends on the row above it, found by recursion through getItemId.
            // Example: if the row above has id 42L, its Long hashCode is 42, giving 31 * 42 + 102
            // = 1404. A divider at position 0 uses 0L and gets 102. The divider's id therefore
            // changes whenever the row above it changes.
            BlockWrapper.ThickDivider -> 31 * (if (position > 0) getItemId(position - 1) else 0L).hashCode() + it.viewType
        }.toLong()
    }

    /**
     * An out-of-range position returns -1 rather than throwing. The decoration relies on this when
     * it asks for position + 1 past the last row, or for a view with no adapter position.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.viewType ?: -1

    /**
     * The list is rebuilt in full on every call, so a single full-change notification is used. The
     * stable ids keep this from recreating every view.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceAll(
        topic: TopicEntity,
        state: PaginatedState<UniverseBlockEntity>,
        bookmarks: Set<String>,
    ) {
        // Earlier rows are dropped first, so the result depends only on the arguments of this
        // call.
        items.clear()
        // The live header always sits at position 0 and shifts every block row down by one.
        if (topic.live) {
            // When it's a live, we add the first fixed header
            items.add(BlockWrapper.ArticleDirectHeader())
        }
        // index counts blocks in state.fullList, not rows in items, because one block can expand
        // into several rows. Neighbour checks below therefore compare blocks, not rows.
        state.fullList.forEachIndexed { index, universeBlockEntity ->
            when (universeBlockEntity) {
                is UniverseBlockEntity.Advertising -> items += BlockWrapper.Advertising(universeBlockEntity)
                is UniverseBlockEntity.Article -> {
                    // BIG_PICTURE, TALL_PICTURE and ORDERED_BIG_PICTURE all map to the large card
                    // (view type 5). SMALL_PICTURE maps to type 3 and ORDERED_SMALL_PICTURE to
                    // type 17.
                    items += when (universeBlockEntity.layout) {
                        UniverseBlockEntity.Article.Layout.BIG_PICTURE -> BlockWrapper.ArticleLargePicture(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.TALL_PICTURE -> BlockWrapper.ArticleLargePicture(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.SMALL_PICTURE -> BlockWrapper.Article(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        // The flag is true only when the previous block is an Article whose layout
                        // is also LIVE_SHORT. Example: for blocks [LIVE_SHORT, LIVE_SHORT, Cta,
                        // LIVE_SHORT], the flags are false, true, false. Index 0 looks at
                        // getOrNull(-1), which is null, so it gives false.
                        UniverseBlockEntity.Article.Layout.LIVE_SHORT -> BlockWrapper.ArticleLiveShort(
                            universeBlockEntity,
                            state.fullList.getOrNull(index - 1)
                                ?.let { it as? UniverseBlockEntity.Article }?.layout == UniverseBlockEntity.Article.Layout.LIVE_SHORT,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.VIDEO_BIG_PICTURE -> BlockWrapper.ArticleLargePictureVideo(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.VIDEO_SMALL_PICTURE -> BlockWrapper.ArticleVideo(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.ORDERED_BIG_PICTURE -> BlockWrapper.ArticleLargePicture(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                        UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE -> BlockWrapper.SmallOrderedArticle(
                            universeBlockEntity,
                            bookmarks.contains(universeBlockEntity.article.id)
                        )
                    }
                }

                is UniverseBlockEntity.ArticlesContainer -> {
                    // A container expands into an optional section header row (type 10) followed
                    // by one row per article, in order. All of them are appended to items together
                    // after the list is built.
                    buildList {
                        // A null title compares as null == true, which is false, so both a null
                        // and an empty title skip the header row.
                        if (universeBlockEntity.title?.isNotEmpty() == true) {
                            add(BlockWrapper.ArticleSection(universeBlockEntity))
                        }
                        println("CONTAINER ${universeBlockEntity.title} ${universeBlockEntity.articles.size}")
                        addAll(
                            universeBlockEntity.articles.map { article ->
                                when (article.layout) {

                                    UniverseBlockEntity.Article.Layout.BIG_PICTURE -> {
                                        BlockWrapper.ArticleLargePicture(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.TALL_PICTURE -> {
                                        BlockWrapper.ArticleLargePicture(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.SMALL_PICTURE -> {
                                        BlockWrapper.Article(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    // Inside a container, a LIVE_SHORT article is drawn as a plain
                                    // small card (type 3) with no preceding-live flag, unlike a
                                    // top-level LIVE_SHORT block.
                                    UniverseBlockEntity.Article.Layout.LIVE_SHORT -> {
                                        BlockWrapper.Article(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.VIDEO_BIG_PICTURE -> {
                                        BlockWrapper.ArticleLargePictureVideo(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.VIDEO_SMALL_PICTURE -> {
                                        BlockWrapper.ArticleVideo(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.ORDERED_BIG_PICTURE -> {
                                        BlockWrapper.ArticleLargePicture(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }

                                    UniverseBlockEntity.Article.Layout.ORDERED_SMALL_PICTURE -> {
                                        BlockWrapper.SmallOrderedArticle(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }
                                    else -> {
                                        BlockWrapper.Article(
                                            article,
                                            bookmarks.contains(article.article.id)
                                        )
                                    }
                                }
                            }
                        )
                    }.also { items.addAll(it) }
                }

                is UniverseBlockEntity.Cta -> {
                    // PREMIUM maps to view type 13, CRUNCHO to 0 and DEFAULT to 6. Each type gets
                    // its own holder in onCreateViewHolder.
                    items += when (universeBlockEntity.layout) {
                        UniverseBlockEntity.Cta.Layout.PREMIUM -> BlockWrapper.PremiumCta(
                            universeBlockEntity
                        )
                        UniverseBlockEntity.Cta.Layout.CRUNCHO -> BlockWrapper.Cta(
                            universeBlockEntity
                        )
                        UniverseBlockEntity.Cta.Layout.DEFAULT -> BlockWrapper.DefaultCta(
                            universeBlockEntity
                        )
                    }
                }
                is UniverseBlockEntity.Topics -> items += BlockWrapper.Tags(universeBlockEntity)
                is UniverseBlockEntity.ScoreBoard -> items += BlockWrapper.ScoreBoard(
                    universeBlockEntity
                )
                is UniverseBlockEntity.SponsorHeader -> items += BlockWrapper.SponsorHeader(
                    universeBlockEntity
                )
                is UniverseBlockEntity.CityTitle -> items += BlockWrapper.CityTitle(universeBlockEntity)
            }
            // The divider check runs once per pair of adjacent blocks, after all rows of the
            // current block, so a divider follows a whole container, not each of its articles. The
            // last block has no next block, so no divider ever ends the list.
            state.fullList.getOrNull(index + 1)?.let { next ->
                if (UniversePresenter.needDividerBetween(universeBlockEntity, next)) {
                    items += BlockWrapper.ThickDivider
                }
            }
        }
        // Only add loader for normal flux
        if (!topic.live && topic.type == TopicEntity.Type.MAIN && state.loading) {
            // The loader goes after every block row. It is only added for a non-live MAIN topic
            // while a page is loading, so other topics show no loader even while loading.
            items += BlockWrapper.Loader()
        }
        // Example: a live topic with no blocks and not loading gives [live header, Empty]. If a
        // page is still loading, no Empty row is added, even when the list is empty.
        if (state.fullList.isEmpty() && !state.loading) {
            items += BlockWrapper.Empty
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UniverseBlockViewHolder, position: Int) {
        // getOrNull skips binding when the position is out of range. Each holder receives the
        // whole wrapper and reads the fields its row type needs.
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    /**
     * Every number here must match a viewType declared in BlockWrapper. A wrapper whose type has
     * no branch reaches the else branch and throws when its holder is created.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): UniverseBlockViewHolder = when (viewType) {
        100 -> LoaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
            LoaderViewHolder(it)
        }
        101 -> ArticleEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseEmptyViewHolder(it) }
        102 -> UniverseDividerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseDividerViewHolder(it) }
        // Types 3 (Article) and 17 (SmallOrderedArticle) share the small card layout and holder.
        // They stay separate types so the decoration can tell apart runs of each.
        3, 17 -> ArticleSmallItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).let {
            UniverseSmallArticleViewHolder(
                binding = it,
                onArticleClicked = onArticleClicked,
                onArticleTopicClicked = onArticleTopicClicked,
                onArticleBookmarkClicked = onArticleBookmarkClicked,
                onSponsorClicked = onSponsorClicked
            )
        }
        5 -> ArticleLargeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseArticleLargeViewHolder(
                    binding = it,
                    onArticleClicked = onArticleClicked,
                    onArticleTopicClicked = onArticleTopicClicked,
                    onArticleBookmarkClicked = onArticleBookmarkClicked,
                    onSponsorClicked = onSponsorClicked
                )
            }
        // Section headers get only the see-more callback, so the holder can report the container's
        // topic.
        10 -> UniverseTopicHeaderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .let { UniverseTopicHeaderViewHolder(it, onSeeMoreClicked) }
        4 -> ArticleLiveShortItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseArticleLiveShortViewHolder(
                    binding = it,
                    onArticleClicked = onArticleClicked,
                    onArticleTopicClicked = onArticleTopicClicked,
                    onArticleBookmarkClicked = onArticleBookmarkClicked
                )
            }
        11 -> UniverseHeaderLiveItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).let {
            // The live header gets only the refresh callback.
            UniverseLiveHeaderViewHolder(it, onRefreshClicked)
        }
        6 -> UniverseDefaultCtaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseDefaultCtaViewHolder(it, onCtaClicked) }
        0 -> UniverseCtaCrunchoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseCtaViewHolder(it, onCtaClicked) }
        // The premium CTA holder also receives the parent context, besides its binding and the
        // premium callback.
        13 -> UniverseAutoPromoPremiumBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseCtaPremiumViewHolder(parent.context, it, onAutoPromoPremiumClicked) }
        // The advertising holder gets both the advertising callback and the premium callback.
        1 -> AdvertisingLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseAdvertisingViewHolder(
                    it,
                    onAdvertisingClicked,
                    onAutoPromoPremiumClicked
                )
            }
        12 -> UniverseTagsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseTagViewHolder(
                    it,
                    onArticleTopicClicked,
                )
            }
        // The scoreboard and sponsor header holders get only a context and no callback, so their
        // rows raise no click events through this adapter.
        14 -> UniverseScoreboardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseScoreBoardViewHolder(parent.context, it) }
        15 -> ArticleLargeVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseArticleVideoLargeViewHolder(
                    binding = it,
                    onArticleClicked = onArticleClicked,
                    onArticleTopicClicked = onArticleTopicClicked,
                    onArticleBookmarkClicked = onArticleBookmarkClicked,
                    onSponsorClicked = onSponsorClicked
                )
            }
        16 -> ArticleSmallVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let {
                UniverseSmallArticleVideoViewHolder(
                    binding = it,
                    onArticleClicked = onArticleClicked,
                    onArticleTopicClicked = onArticleTopicClicked,
                    onArticleBookmarkClicked = onArticleBookmarkClicked,
                    onSponsorClicked = onSponsorClicked
                )
            }
        18 -> UniverseSponsorHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseSponsorHeaderViewHolder(parent.context, it) }
        // City title rows forward taps through onCitiesClicked, which takes no argument.
        19 -> UniverseCityTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            .let { UniverseCityTitleViewHolder(it, onCitiesClicked) }
        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }


    /**
     * Each wrapper pairs the data a holder binds with a fixed viewType. That number is the
     * contract shared by getItemViewType, onCreateViewHolder and UniverseItemDecoration, so it
     * must stay unique per layout.
     */
    sealed class BlockWrapper<T : Any>(val data: T, val viewType: Int) {
        class Advertising(advertising: UniverseBlockEntity.Advertising) :
            BlockWrapper<UniverseBlockEntity.Advertising>(advertising, 1)

        /**
         * The bookmark flag is taken from the bookmarks set when the row is built. A bookmark
         * change only shows after replaceAll runs again.
         */
        class Article(article: UniverseBlockEntity.Article, val bookmark: Boolean) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 3)

        /**
         * ArticleDirectHeader carries only an empty string, so all that matters is its view type.
         * A new instance is made on each rebuild.
         */
        class ArticleDirectHeader : BlockWrapper<String>("", 11)

        class ArticleLargePicture(article: UniverseBlockEntity.Article, val bookmark: Boolean) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 5)

        class ArticleLargePictureVideo(article: UniverseBlockEntity.Article, val bookmark: Boolean) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 15)

        /**
         * isPrecededByLive is worked out in replaceAll from the previous top-level block. It is
         * only ever set for LIVE_SHORT articles outside containers.
         */
        class ArticleLiveShort(
            article: UniverseBlockEntity.Article,
            val isPrecededByLive: Boolean,
            val bookmark: Boolean
        ) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 4)

        class ArticleSection(articleContainer: UniverseBlockEntity.ArticlesContainer) :
            BlockWrapper<UniverseBlockEntity.ArticlesContainer>(articleContainer, 10)

        class ArticleVideo(article: UniverseBlockEntity.Article, val bookmark: Boolean) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 16)

        class Cta(cta: UniverseBlockEntity.Cta) : BlockWrapper<UniverseBlockEntity.Cta>(cta, 0)

        class DefaultCta(cta: UniverseBlockEntity.Cta) : BlockWrapper<UniverseBlockEntity.Cta>(cta, 6)

        /**
         * Loader, like ArticleDirectHeader, carries an empty string, and a new instance is made on
         * each rebuild.
         */
        class Loader() : BlockWrapper<String>("", 100)
        /**
         * Empty and ThickDivider are objects, so every use shares one instance. This is why
         * getItemId matches them without an is-check.
         */
        object Empty : BlockWrapper<Unit>(Unit, 101)
        class PremiumCta(universeBlockEntity: UniverseBlockEntity.Cta) :
            BlockWrapper<UniverseBlockEntity.Cta>(universeBlockEntity, 13)

        class ScoreBoard(scoreBoard: UniverseBlockEntity.ScoreBoard) :
            BlockWrapper<UniverseBlockEntity.ScoreBoard>(scoreBoard, 14)

        class SmallOrderedArticle(article: UniverseBlockEntity.Article, val bookmark: Boolean) :
            BlockWrapper<UniverseBlockEntity.Article>(article, 17)

        class SponsorHeader(sponsorHeader: UniverseBlockEntity.SponsorHeader) :
            BlockWrapper<UniverseBlockEntity.SponsorHeader>(sponsorHeader, 18)

        class Tags(tag: UniverseBlockEntity.Topics) : BlockWrapper<UniverseBlockEntity.Topics>(tag, 12)
        object ThickDivider : BlockWrapper<Unit>(Unit, 102)
        class CityTitle(cityTitle: UniverseBlockEntity.CityTitle) : BlockWrapper<UniverseBlockEntity.CityTitle>(cityTitle, 19)

    }

    /**
     * Offsets are worked out from view types read off the attached adapter. If the RecyclerView
     * holds a different adapter, the cast fails and no offset is set.
     */
    class UniverseItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        /**
         * The spacing is looked up on the first offset request that needs it, then cached for this
         * decoration's lifetime.
         */
        private val bottomSpacing = lazy { getSpacerPixels(context) }
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapter = parent.adapter as? UniverseBlockAdapter ?: return
            // A view being removed can report no adapter position (-1). getItemViewType then
            // returns -1, which matches none of the branches below.
            val position = parent.getChildAdapterPosition(view)
            val currentViewType = adapter.getItemViewType(position)
            val nextViewType = adapter.getItemViewType(position + 1)
            // Spacing goes only under the last card of a run of one type. Example: for types [16,
            // 16, 3], only position 1 gets space. The last row of the list also gets space,
            // because its next type is -1.
            if ((currentViewType == 16 && nextViewType != 16)
                || (currentViewType == 17 && nextViewType != 17)
            ) {
                outRect.bottom = bottomSpacing.value
            } else if (currentViewType == 18) {
                // A sponsor header always gets the medium space below it, whatever follows. Rows
                // matching neither branch keep the outRect they were given.
                outRect.bottom = context.resources.getDimensionPixelSize(R.dimen.space_medium)
            }
        }
    }

    /**
     * getSpacerPixels is public and static, so its value can be read without a decoration
     * instance. The decoration reads it through its lazy field.
     */
    companion object {
        /** The space under the last row of a run of small cards. */
        fun getSpacerPixels(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.size_16)
    }
}
