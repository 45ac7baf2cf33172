/*
 * Turns a list of universe items into RecyclerView rows, one view type for each kind of block such
 * as articles, ads, calls to action, topics and score boards. The caller fills the public items
 * list, and each entry's viewType picks the holder and layout in onCreateViewHolder.
 * onBindViewHolder then hands the entry to that holder's bind. getItemId derives stable ids from
 * the entry's data or, for placeholder rows, from its view type and position. The nested
 * ArticleDefaultItem decoration reads the same view types back from the adapter to add space below
 * runs of articles and below the sponsor header.
 */
package ui.universe.adapter

import views.ViewFinder
import app.ui.binding.ButtonPanelBinding
import app.ui.binding.RecyclerSwitchBinding
import app.ui.binding2.ArticleBinding
import app.ui.binding2.ArticleItemBinding
import app.ui.binding2.ArticlesContainerBinding
import app.ui.binding2.CitiesBlockBinding
import app.ui.binding2.ConstraintTwoTextBinding
import app.ui.binding2.CtaBlockBinding
import app.ui.binding2.CtaCardBinding
import app.ui.binding2.EmptyBinding
import app.ui.binding2.FormBinding
import app.ui.binding2.ItemTopicBinding
import app.ui.binding2.LiveArticleBinding
import app.ui.binding2.ScoreBoardBinding
import app.ui.binding2.SponsorHeaderBinding
import app.ui.binding2.SponsoredArticleBinding
import app.ui.binding2.TopicsBinding
import app.ui.binding2.AdBinding
import app.ui.listeners.AdvertisingViewHolder
import app.ui.listeners.ArticleHolder
import app.ui.listeners.ArticleSmallHolder
import app.ui.listeners.ArticleViewHolder
import app.ui.listeners.ArticlesContainerHolder
import app.ui.listeners.CitiesBlockHolder
import app.ui.listeners.CtaCardHolder
import app.ui.listeners.CtaHolder
import app.ui.listeners.EmptyBlockHolder
import app.ui.listeners.EmptyBlockHolder2
import app.ui.listeners.LabelsHolder
import app.ui.listeners.LiveArticleViewHolder
import app.ui.listeners.PremiumCtaHolder
import app.ui.listeners.RefreshHolder
import app.ui.listeners.ScoreBoardHolder
import app.ui.listeners.SponsorHeaderHolder
import app.ui.listeners.SponsoredArticleViewHolder
import app.ui.listeners.TopicsHolder
import app.ui.listeners.UniverseViewHolder
import com.google.android.material.button.MaterialButton
import com.midezo.kmm.logic.universe.UniverseBlockEntity
import fr.torrolix.midezo.clone.R
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.AdvertisingClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleBookmarkHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.ArticleListAction
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.CtaClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.CtaPurchaseHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.RefreshHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SearchCityOpener
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.SponsorClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicClickHandler
import fr.torrolix.midezo.clone.ui.universe.UniverseFragment.TopicOpenHandler
import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the ten click and action handlers and passes them on to holders at creation. Most holders
 * get one handler and the article holders get several, so a handler reaches a row only through the
 * branch in onCreateViewHolder that builds it. The property names don't always match the handler
 * types. To see which handler a row uses, follow the argument passed in that branch.
 */
class UniverseAdapter(
    private val blockListener: ArticleListAction,
    private val cityListener: TopicClickHandler,
    private val articleListener: TopicOpenHandler,
    private val topicListener: ArticleBookmarkHandler,
    private val ctaListener: RefreshHandler,
    private val footerListener: CtaClickHandler,
    private val headerListener: AdvertisingClickHandler,
    private val scoreListener: CtaPurchaseHandler,
    private val sponsorListener: SponsorClickHandler,
    private val sectionListener: SearchCityOpener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes, returned by getItemViewType and switched on in onCreateViewHolder. Each
     * code must be different from the others, or two kinds of row would share one holder.
     * getItemId shifts REFRESH, EMPTY, FOOTER and ARTICLE_SPACER left by 32 bits, so changing one
     * of those codes changes the ids of those rows.
     */
    companion object {
        const val CTA = 0
        const val AD = 1
        const val ARTICLE_SMALL_2 = 3
        const val ARTICLE_LIVE = 4
        const val ARTICLE_SMALL = 5
        const val CTA_CARD = 6
        const val ARTICLES = 10
        const val REFRESH = 11
        const val TOPICS = 12
        const val PREMIUM_CTA = 13
        const val SCORE_BOARD = 14
        const val ARTICLE_SPONSOR = 15
        const val ARTICLE = 16
        const val ARTICLE_PICTURE = 17
        const val SPONSOR_HEADER = 18
        const val ARTICLE_SECTION = 19
        const val EMPTY = 100
        const val FOOTER = 101
        const val ARTICLE_SPACER = 102
    }

    /**
     * Adds bottom spacing from the view type of each row and of the row after it. It does nothing
     * unless the RecyclerView's adapter is a UniverseAdapter.
     */
    class ArticleDefaultItem(private val context: Context) : RecyclerView.ItemDecoration() {
        /**
         * Read from resources on first use and then cached for the life of the decoration, so a
         * later change in resources is not picked up.
         */
        private val bottomOffset by lazy { context.resources.getDimensionPixelSize(R.dimen.size_16) }
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // A safe cast. With any other adapter, or none, outRect is left as RecyclerView passed
            // it in.
            val adapter = parent.adapter as? UniverseAdapter
            if (adapter != null) {
                // The result is used as the adapter position of this row. The next line looks one
                // position further.
                val position = RecyclerView.M(view)
                val holderType = adapter.getItemViewType(position)
                // One step past the last row, getItemViewType returns -1 through getOrNull, so a
                // run of articles that ends the list still gets the bottom space. Example: types
                // ARTICLE, ARTICLE, ARTICLE_PICTURE give no space under the first row. The second
                // row gets size_16 because the type changes after it. The last row gets size_16
                // because its next type is -1.
                val nextType = adapter.getItemViewType(position + 1)
                // Extra space after the last item of a run of articles of the same type
                if ((holderType == ARTICLE && nextType != ARTICLE) || (holderType == ARTICLE_PICTURE && nextType != ARTICLE_PICTURE)) {
                    outRect.bottom = bottomOffset
                } else if (holderType == SPONSOR_HEADER) {
                    outRect.bottom =
                        context.resources.getDimensionPixelSize(R.dimen.size_56)
                }
            }
        }
    }

    /**
     * Pairs a payload with the view type code that selects its holder. The when blocks in
     * getItemId depend on this class being sealed. Subclasses that take viewType as a constructor
     * argument trust the caller to pass the matching code from the companion.
     */
    sealed class UniverseItem<T>(
        val value: T,
        val viewType: Int,
    ) {
        class CtaItem(value: UniverseBlockEntity.Cta, viewType: Int) :
            UniverseItem<UniverseBlockEntity.Cta>(value, viewType)

        class AdvertisingItem(value: UniverseBlockEntity.Advertising, viewType: Int) :
            UniverseItem<UniverseBlockEntity.Advertising>(value, viewType)

        class ArticlesItem(value: UniverseBlockEntity.ArticlesContainer, viewType: Int) :
            UniverseItem<UniverseBlockEntity.ArticlesContainer>(value, viewType)

        /**
         * The article item classes fix their own view type: ARTICLE_SMALL here, then
         * ARTICLE_SPONSOR, ARTICLE, ARTICLE_SMALL_2, ARTICLE_PICTURE and ARTICLE_LIVE below. Only
         * the flags vary between instances.
         */
        class ArticleSmallItem(article: UniverseBlockEntity.Article, val withImage: Boolean) :
            UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE_SMALL)

        class SponsoredArticleItem(article: UniverseBlockEntity.Article, val withImage: Boolean) :
            UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE_SPONSOR)

        class ArticleItem(article: UniverseBlockEntity.Article, val withImage: Boolean) :
            UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE)

        class ArticleItem2(article: UniverseBlockEntity.Article, val withImage: Boolean) :
            UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE_SMALL_2)

        class CtaCardItem(value: UniverseBlockEntity.Cta, viewType: Int) :
            UniverseItem<UniverseBlockEntity.Cta>(value, viewType)

        class ScoreBoardItem(value: UniverseBlockEntity.ScoreBoard, viewType: Int) :
            UniverseItem<UniverseBlockEntity.ScoreBoard>(value, viewType)

        class PremiumCtaItem(value: UniverseBlockEntity.Cta, viewType: Int) :
            UniverseItem<UniverseBlockEntity.Cta>(value, viewType)

        class CityTitleItem(value: UniverseBlockEntity.CityTitle, viewType: Int) :
            UniverseItem<UniverseBlockEntity.CityTitle>(value, viewType)

        class SponsorHeaderState(value: UniverseBlockEntity.SponsorHeader, viewType: Int) :
            UniverseItem<UniverseBlockEntity.SponsorHeader>(value, viewType)

        class ArticlePictureItem(article: UniverseBlockEntity.Article, val withImage: Boolean) :
            UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE_PICTURE)

        /**
         * The only item with a second flag. withVideo sits next to withImage for the live holder
         * to read during bind.
         */
        class LiveArticleItem(
            article: UniverseBlockEntity.Article,
            val withImage: Boolean,
            val withVideo: Boolean,
        ) : UniverseItem<UniverseBlockEntity.Article>(article, ARTICLE_LIVE)

        class TopicsItem(value: UniverseBlockEntity.Topics, viewType: Int) :
            UniverseItem<UniverseBlockEntity.Topics>(value, viewType)

        /**
         * A class rather than an object, so each refresh row is a separate instance. Its empty
         * string value carries no data. getItemId keys it on type and position.
         */
        class RefreshItem : UniverseItem<String>("", REFRESH)

        /**
         * A single shared instance. Placing it at several positions still gives different ids,
         * because getItemId adds the position.
         */
        object SpacerItem : UniverseItem<Unit>(Unit, ARTICLE_SPACER)

        class EmptyItem : UniverseItem<String>("", EMPTY)
        object FooterItem : UniverseItem<Unit>(Unit, FOOTER)
    }


    /**
     * The adapter's only data, read by getItemCount, getItemViewType, getItemId and
     * onBindViewHolder. The list is public and mutable, so whoever changes it must also send the
     * matching RecyclerView change notification. The adapter never notices edits on its own.
     */
    val items: ArrayList<UniverseItem<*>> = arrayListOf()

    /**
     * setHasStableIds must be called before any observer is registered, or RecyclerView throws.
     * Calling it in init means it runs before the adapter can be attached. With stable ids on,
     * RecyclerView matches old and new rows by getItemId.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Row count is exactly the list size. There are no extra header or footer rows beyond the
     * items themselves.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Position-keyed ids start at the view type times 2^32. For example, REFRESH at position 3
     * gives 11 * 4294967296 + 3 = 47244640259. A position is a non-negative Int, so the id stays
     * inside its own type's band. It is also always above the Int range that hashCode().toLong()
     * can produce, so these ids never equal an id keyed on data or hashCode.
     */
    override fun getItemId(position: Int): Long {
        // This when is exhaustive over the sealed UniverseItem, so a new subclass will not compile
        // until it gets a branch here. Article-based small, second and live items key on data.id,
        // so a refreshed article keeps its id. Refresh, empty, spacer and footer items key on
        // their view type and position. The other items use the hashCode of the whole
        // value, so their id follows whatever that hashCode depends on.
        return when (items[position]) {
            is UniverseItem.ArticleItem -> items[position].value.hashCode().toLong()
            is UniverseItem.ArticleItem2 -> (items[position].value as UniverseBlockEntity.Article).data.id.hashCode().toLong()
            is UniverseItem.AdvertisingItem -> items[position].value.hashCode().toLong()
            is UniverseItem.ArticleSmallItem -> (items[position].value as UniverseBlockEntity.Article).data.id.hashCode().toLong()
            is UniverseItem.ArticlesItem -> items[position].value.hashCode().toLong()
            is UniverseItem.CtaItem -> items[position].value.hashCode().toLong()
            is UniverseItem.CtaCardItem -> items[position].value.hashCode().toLong()
            is UniverseItem.ScoreBoardItem -> items[position].value.hashCode().toLong()
            is UniverseItem.LiveArticleItem -> (items[position].value as UniverseBlockEntity.Article).data.id.hashCode().toLong()
            is UniverseItem.TopicsItem -> items[position].value.hashCode().toLong()
            is UniverseItem.PremiumCtaItem -> items[position].value.hashCode().toLong()
            is UniverseItem.CityTitleItem -> items[position].value.hashCode().toLong()
            is UniverseItem.SponsorHeaderState -> items[position].value.hashCode().toLong()
            is UniverseItem.RefreshItem -> (REFRESH.toLong() shl 32) + position
            is UniverseItem.EmptyItem -> (EMPTY.toLong() shl 32) + position
            is UniverseItem.ArticlePictureItem -> items[position].value.hashCode().toLong()
            is UniverseItem.FooterItem -> (FOOTER.toLong() shl 32) + position
            is UniverseItem.SpacerItem -> (ARTICLE_SPACER.toLong() shl 32) + position
            is UniverseItem.SponsoredArticleItem -> items[position].value.hashCode().toLong()
        }
    }

    /**
     * Returns -1 for a position outside the list instead of throwing, which lets the decoration
     * look one row past the end. onCreateViewHolder has no branch for -1 and would throw
     * IllegalArgumentException if asked for it.
     */
    override fun getItemViewType(position: Int): Int {
        return items.getOrNull(position)?.viewType ?: -1
    }

    /**
     * A position outside the list is skipped without binding. The cast requires every holder made
     * by onCreateViewHolder to be a UniverseViewHolder, or binding fails with ClassCastException.
     * The holder's bind receives the whole item and must handle that item's subclass.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position)
        if (item != null) {
            (holder as UniverseViewHolder).bind(item)
        }
    }

    /**
     * Each branch builds one layout and its holder and passes in the handlers that row needs.
     * Branches that look up child views by raw id keep the last id tried in `id`. When a lookup
     * returns null, `return@run` leaves the block and the throw after it names that id through
     * getResourceName. A layout missing a required child therefore fails at creation with the
     * missing view's resource name.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // CTA and CTA_CARD use different bindings and holders but share footerListener, so
            // both forward clicks to the same CtaClickHandler.
            CTA -> CtaHolder(
                CtaBlockBinding.inflate(LayoutInflater.from(parent.context), parent),
                footerListener
            )
            CTA_CARD -> CtaCardHolder(
                CtaCardBinding.inflate(LayoutInflater.from(parent.context), parent),
                footerListener
            )
            // The layout is inflated with attachToRoot false, so RecyclerView does the attaching.
            // The button is the only child checked. The root must be a ConstraintLayout, or the
            // cast in the binding constructor throws ClassCastException.
            REFRESH -> {
                val view = LayoutInflater.from(parent.context).inflate(2131624498, parent, false)
                val button = ViewFinder.findChildViewById<MaterialButton>(2131427877, view)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131427877)
                    )
                RefreshHolder(
                    RecyclerSwitchBinding(1, button, view as ConstraintLayout),
                    ctaListener
                )
            }
            // The only holder built with two handlers from different handler types: headerListener
            // and scoreListener.
            AD -> AdvertisingViewHolder(
                AdBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                ), headerListener, scoreListener
            )
            // Two children are required, a button and then a text. If the button is missing, `id`
            // still holds its id. If the text is missing, `id` has already moved on to the text's
            // id. In both cases the exception names the child that was absent.
            ARTICLES -> {
                val view = LayoutInflater.from(parent.context).inflate(2131624503, parent, false)
                var id = 2131429143
                // A local `return` inside this block returns from onCreateViewHolder with the
                // finished holder. `return@run` only leaves the block, so control reaches the
                // throw below.
                run {
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    id = 2131429144
                    val text = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    return ArticlesContainerHolder(
                        ArticlesContainerBinding(view as ConstraintLayout, button, text),
                        cityListener
                    )
                }
                // This line is reached only when a lookup above came back null. `id` is then the
                // resource id of that missing child.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Checks every child in a fixed order and stops at the first one that is missing. Some
            // lookups, such as the barriers, one image and the space, are compared to null and
            // then dropped. They must exist in the layout, but they are not passed to FormBinding.
            // The holder gets fifteen views, and the binding's constructor order must match the
            // order of arguments below.
            ARTICLE_SMALL -> {
                val view = LayoutInflater.from(parent.context).inflate(2131623989, parent, false)
                var id = 2131427461
                run {
                    val checkBox = ViewFinder.findChildViewById<CheckBox>(id, view) ?: return@run
                    id = 2131427462
                    val checkText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427481
                    val divider = ViewFinder.findChildViewById<View>(id, view) ?: return@run
                    id = 2131427482
                    // Lookups of this form only make sure the child exists. The found view is not
                    // kept.
                    if (ViewFinder.findChildViewById<Barrier>(id, view) == null) return@run
                    id = 2131427483
                    if (ViewFinder.findChildViewById<Barrier>(id, view) == null) return@run
                    id = 2131427484
                    val container = ViewFinder.findChildViewById<LinearLayout>(id, view) ?: return@run
                    id = 2131427486
                    val firstText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427487
                    if (ViewFinder.findChildViewById<ImageView>(id, view) == null) return@run
                    id = 2131427489
                    val secondText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427490
                    val thirdText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427491
                    val firstImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427493
                    val fourthText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427494
                    val secondImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427495
                    val fifthText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427507
                    val thirdImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427509
                    if (ViewFinder.findChildViewById<Barrier>(id, view) == null) return@run
                    id = 2131427510
                    if (ViewFinder.findChildViewById<Space>(id, view) == null) return@run
                    id = 2131427514
                    val sixthText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427517
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    // The small article holder gets four handlers: block, article, topic and
                    // sponsor. The live holder further down gets only the first three.
                    return ArticleSmallHolder(
                        FormBinding(
                            view as ConstraintLayout, checkBox, checkText, divider, container,
                            firstText, secondText, thirdText, firstImage, fourthText, secondImage,
                            fifthText, thirdImage, sixthText, button
                        ),
                        blockListener,
                        articleListener,
                        topicListener,
                        sponsorListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // ARTICLE_SMALL_2 and ARTICLE_PICTURE build the same binding and the same
            // ArticleHolder with the same handlers. Only their view type codes differ, which keeps
            // separate recycle pools and separate decoration rules.
            ARTICLE_SMALL_2 -> ArticleHolder(
                ArticleItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                blockListener, articleListener, topicListener, sponsorListener
            )
            ARTICLE_PICTURE -> ArticleHolder(
                ArticleItemBinding.inflate(LayoutInflater.from(parent.context), parent),
                blockListener, articleListener, topicListener, sponsorListener
            )
            // The footer holder receives no handler, so nothing in this adapter reacts to taps on
            // it.
            FOOTER -> LabelsHolder(
                ConstraintTwoTextBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent
                )
            )
            // The whole layout is the binding. The only checks are the null test and the
            // ConstraintLayout cast on the root.
            EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(2131624247, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                EmptyBlockHolder(EmptyBinding(view as ConstraintLayout))
            }
            // Same checking pattern as ARTICLE_SMALL, on a different layout. The guideline, the
            // two inner ConstraintLayouts, the space and one image are checked only for existence.
            // ArticleBinding receives the root plus ten children, in this order.
            ARTICLE -> {
                val view = LayoutInflater.from(parent.context).inflate(2131623993, parent, false)
                var id = 2131427461
                run {
                    val checkBox = ViewFinder.findChildViewById<CheckBox>(id, view) ?: return@run
                    id = 2131427462
                    val checkText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427476
                    if (ViewFinder.findChildViewById<Space>(id, view) == null) return@run
                    id = 2131427492
                    if (ViewFinder.findChildViewById<ConstraintLayout>(id, view) == null) return@run
                    id = 2131427493
                    val firstText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427494
                    val firstImage = ViewFinder.findChildViewById<AppCompatImageView>(id, view) ?: return@run
                    id = 2131427498
                    val container = ViewFinder.findChildViewById<LinearLayout>(id, view) ?: return@run
                    id = 2131427499
                    val secondText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427500
                    if (ViewFinder.findChildViewById<ImageView>(id, view) == null) return@run
                    id = 2131427501
                    val thirdText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427508
                    val secondImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427513
                    if (ViewFinder.findChildViewById<Guideline>(id, view) == null) return@run
                    id = 2131427514
                    val fourthText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427515
                    if (ViewFinder.findChildViewById<ConstraintLayout>(id, view) == null) return@run
                    id = 2131427517
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    return ArticleViewHolder(
                        ArticleBinding(
                            view as ConstraintLayout, checkBox, checkText, firstText, firstImage,
                            container, secondText, thirdText, secondImage, fourthText, button
                        ),
                        blockListener, articleListener, topicListener, sponsorListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // The CardView is checked last, after the button has been found. If only the card is
            // missing, the exception names the card's id, even though every other child was found.
            ARTICLE_SPONSOR -> {
                val view = LayoutInflater.from(parent.context).inflate(2131623990, parent, false)
                var id = 2131427461
                run {
                    val checkBox = ViewFinder.findChildViewById<CheckBox>(id, view) ?: return@run
                    id = 2131427462
                    val checkText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427483
                    if (ViewFinder.findChildViewById<Barrier>(id, view) == null) return@run
                    id = 2131427485
                    val container = ViewFinder.findChildViewById<LinearLayout>(id, view) ?: return@run
                    id = 2131427486
                    val firstText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427487
                    if (ViewFinder.findChildViewById<ImageView>(id, view) == null) return@run
                    id = 2131427488
                    val secondText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427491
                    val firstImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427493
                    val thirdText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427494
                    val secondImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427509
                    if (ViewFinder.findChildViewById<Barrier>(id, view) == null) return@run
                    id = 2131427510
                    if (ViewFinder.findChildViewById<Space>(id, view) == null) return@run
                    id = 2131427514
                    val fourthText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427517
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    id = 2131427681
                    if (ViewFinder.findChildViewById<CardView>(id, view) == null) return@run
                    return SponsoredArticleViewHolder(
                        SponsoredArticleBinding(
                            view as ConstraintLayout, checkBox, checkText, container, firstText,
                            secondText, firstImage, thirdText, secondImage, fourthText, button
                        ),
                        blockListener, articleListener, topicListener, sponsorListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // The live layout requires two plain views and a space, and passes them into the
            // binding. Unlike the other article holders, LiveArticleViewHolder is built without
            // sponsorListener.
            ARTICLE_LIVE -> {
                val view = LayoutInflater.from(parent.context).inflate(2131623991, parent, false)
                var id = 2131427461
                run {
                    val checkBox = ViewFinder.findChildViewById<CheckBox>(id, view) ?: return@run
                    id = 2131427462
                    val checkText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427474
                    val firstView = ViewFinder.findChildViewById<View>(id, view) ?: return@run
                    id = 2131427475
                    val secondView = ViewFinder.findChildViewById<View>(id, view) ?: return@run
                    id = 2131427476
                    val space = ViewFinder.findChildViewById<Space>(id, view) ?: return@run
                    id = 2131427492
                    if (ViewFinder.findChildViewById<ConstraintLayout>(id, view) == null) return@run
                    id = 2131427493
                    val firstText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427511
                    val secondText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427514
                    val thirdText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131427516
                    if (ViewFinder.findChildViewById<Space>(id, view) == null) return@run
                    id = 2131427517
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    return LiveArticleViewHolder(
                        LiveArticleBinding(
                            view as ConstraintLayout, checkBox, checkText, firstView, secondView,
                            space, firstText, secondText, thirdText, button
                        ),
                        blockListener, articleListener, topicListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // The layout root must be a PrioritySwipeRecyclerView, so the topics row holds its own
            // nested list. The cast throws ClassCastException if the root is any other view.
            TOPICS -> {
                val view = LayoutInflater.from(parent.context).inflate(2131624501, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                TopicsHolder(TopicsBinding(view as PrioritySwipeRecyclerView), articleListener)
            }
            // Uses a named layout and the binding's bind method instead of manual lookups, so
            // checking for missing children is left to ButtonPanelBinding.bind. The holder also
            // receives the parent's context.
            PREMIUM_CTA -> PremiumCtaHolder(
                parent.context,
                ButtonPanelBinding.bind(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.button_panel,
                        parent,
                        false
                    )
                ), scoreListener
            )
            // The root of this layout must be a CardView, not a ConstraintLayout like most other
            // rows. All five children are required. The holder receives the parent's context along
            // with the binding.
            SCORE_BOARD -> {
                val context = parent.context
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_score, parent, false)
                var id = 2131427582
                run {
                    val firstImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131427836
                    val firstText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131428755
                    val secondText = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    id = 2131428992
                    val secondImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    id = 2131428996
                    val thirdImage = ViewFinder.findChildViewById<ImageView>(id, view) ?: return@run
                    return ScoreBoardHolder(
                        context,
                        ScoreBoardBinding(
                            view as CardView, firstImage, firstText, secondText, secondImage, thirdImage
                        )
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Requires an image and two AppCompatTextView children. The decoration gives this row
            // a fixed size_56 bottom offset.
            SPONSOR_HEADER -> {
                val context = parent.context
                val view = LayoutInflater.from(parent.context).inflate(2131624500, parent, false)
                var id = 2131428207
                run {
                    val image = ViewFinder.findChildViewById<AppCompatImageView>(id, view) ?: return@run
                    id = 2131429176
                    val firstText = ViewFinder.findChildViewById<AppCompatTextView>(id, view) ?: return@run
                    id = 2131429177
                    val secondText = ViewFinder.findChildViewById<AppCompatTextView>(id, view) ?: return@run
                    return SponsorHeaderHolder(
                        context,
                        SponsorHeaderBinding(view as ConstraintLayout, image, firstText, secondText)
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Built in the same way as ARTICLES: a button and then a text are required. The row is
            // wired to sectionListener instead of cityListener.
            ARTICLE_SECTION -> {
                val view = LayoutInflater.from(parent.context).inflate(2131624493, parent, false)
                var id = 2131427717
                run {
                    val button = ViewFinder.findChildViewById<MaterialButton>(id, view) ?: return@run
                    id = 2131427718
                    val text = ViewFinder.findChildViewById<TextView>(id, view) ?: return@run
                    return CitiesBlockHolder(
                        CitiesBlockBinding(view as ConstraintLayout, button, text),
                        sectionListener
                    )
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            // Inflates R.layout.item_topic and wraps the root with the constant 1 as the binding's
            // second argument. No children are looked up and no handler is passed.
            ARTICLE_SPACER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_topic, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                EmptyBlockHolder2(ItemTopicBinding(view as ConstraintLayout, 1))
            }
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }
}
