/*
 * Turns article data into an ordered list of typed display items and builds a view holder for each
 * item from its view type. The companion builders run first: createArticleItems yields the header
 * rows for one article, and createItems maps one content block to zero or more items, reading the
 * adapter's autoPlayEnabled flag for audio. Each item carries a payload value and an integer view
 * type taken from the companion constants. createViewHolder switches on that integer alone,
 * inflates the matching layout under the given parent, checks that the required children exist,
 * and wraps them in a binding and holder, handing over the click handlers the adapter was built
 * with.
 */
package app.article

import app.article.binders.AdvertisingViewHolder
import app.article.binders.ArticleDateBinder
import app.article.binders.ArticleHeaderViewHolder
import app.article.binders.ArticleLabelBinder
import app.article.binders.ArticleTitleViewHolder
import app.article.binders.AudioBinder
import app.article.binders.BaseViewHolder
import app.article.binders.CounterBinder
import app.article.binders.CtaBinder
import app.article.binders.CtaTextBinder
import app.article.binders.EmptyViewHolder
import app.article.binders.LiveStatusBinder
import app.article.binders.LoaderViewHolder
import app.article.binders.MelodyViewHolder
import app.article.binders.PictureBinder
import app.article.binders.PictureGalleryViewHolder
import app.article.binders.ScoreBoardViewHolder
import app.article.binders.SponsorViewHolder
import app.article.binders.TopicButtonViewHolder
import app.article.binders.VideoViewHolder
import app.article.detail.ArticleHandlers
import app.article.view.HtmlBlockDelegate
import app.article.view.IframeBlockDelegate
import app.article.view.LiveUpdateDelegate
import app.article.view.TextBlockDelegate
import app.ui.binding2.ConstraintTextBinding
import app.ui.binding.ConstraintTextImageBinding
import app.ui.binding2.CtaBlockBinding
import app.ui.binding2.AdBinding
import app.ui.binding2.ArticleDateBinding
import app.ui.binding2.ArticleLabelBinding
import app.ui.binding2.ButtonTextBinding
import app.ui.binding2.ConstraintAudioBinding
import app.ui.binding2.ConstraintGalleryBinding
import app.ui.binding2.ConstraintImageBinding
import app.ui.binding2.ConstraintRootBinding
import app.ui.binding2.ConstraintWebBinding
import app.ui.binding2.CtaTextBinding
import app.ui.binding2.ItemTopicBinding
import app.ui.binding2.LinearTextDividerBinding
import app.ui.binding2.LiveStatusBinding
import app.ui.binding2.LoaderBinding
import app.ui.binding2.PictureBinding
import app.ui.binding2.RichTextBinding
import app.ui.binding2.ScoreBoardBinding
import app.ui.binding2.TextOnlyBinding
import app.ui.binding2.WebVideoBinding
import views.ViewFinder
import ud.C0_2
import com.google.android.material.button.MaterialButton
import com.midezo.kmm.logic.article.ArticleBlockEntity
import com.midezo.kmm.logic.article.ArticleDetailsEntity
import com.midezo.kmm.logic.article.ArticleEntity
import com.midezo.kmm.logic.article.html.FormatableTextEntity
import com.midezo.kmm.logic.article.html.TextBlock
import com.midezo.kmm.logic.media.AudioEntity
import com.midezo.kmm.logic.media.PictureEntity
import com.midezo.kmm.logic.sponsor.SponsorEntity
import fr.torrolix.midezo.clone.iaudio.ui.AudioPlayerView
import fr.torrolix.midezo.clone.logic.webview.VideoEnabledWebView
import fr.torrolix.midezo.clone.utils.PrioritySwipeRecyclerView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.time.Instant

/**
 * Holds the eight handlers that createViewHolder hands to holders. The ArticleEntityHandler goes
 * to the live status binder, TopicClickHandler to topic buttons and CtaClickHandler to action
 * CTAs. AdvertisingHandler goes to ads, FentenoOpener to both the paywall counter and the audio
 * binder, and LoginPromptOpener to the paywall counter. UrlOpener goes to the text, HTML, iframe
 * and live update delegates, and CtaUrlOpener to URL CTAs.
 */
class ArticleBlockAdapter(
    val adListener: ArticleHandlers.ArticleEntityHandler,
    val loaderListener: ArticleHandlers.TopicClickHandler,
    val pictureListener: ArticleHandlers.CtaClickHandler,
    val audioListener: ArticleHandlers.AdvertisingHandler,
    val videoListener: ArticleHandlers.FentenoOpener,
    val sponsorListener: ArticleHandlers.LoginPromptOpener,
    val textListener: ArticleHandlers.UrlOpener,
    val liveListener: ArticleHandlers.CtaUrlOpener
) {
    var state: C0_2? = null
    var placeholder: Any = emptyList<Any>()
    var isLoading = false
    /**
     * Read by createItems through its adapter parameter when it sets the autoplay flag of audio
     * items, so changing it only affects items built afterwards.
     */
    var autoPlayEnabled = false

    /**
     * Base for every display item: value is the payload the holder binds, and viewType picks the
     * holder in createViewHolder. T is covariant, so for example an ArticleItem<ArticleEntity> is
     * also an ArticleItem<Any> and fits the ArticleItem<*> lists the builders return.
     */
    sealed class ArticleItem<out T>(
        val value: T,
        val viewType: Int,
    ) {
        /**
         * Singleton with a Unit payload, since a loading row carries no data; as a data object it
         * has value equality and a readable toString.
         */
        data object Loader : ArticleItem<Unit>(Unit, VT_LOADER)

        /**
         * Items with a defaulted viewType parameter can be built with another type.
         * createViewHolder then creates the holder for that type, since it reads only the integer;
         * for example ArticleTitleItem(entity, VT_DATE) gets the date binder.
         */
        class ArticleTitleItem(value: ArticleEntity, viewType: Int = VT_TITLE) :
            ArticleItem<ArticleEntity>(value, viewType)

        class LiveStatusItem(entity: ArticleEntity) :
            ArticleItem<ArticleEntity>(entity, VT_LIVE_STATUS) {
            /**
             * Evaluated once, at construction: the entity's last live update time, or the current
             * clock when liveStatus or its lastUpdate is null. Two items built from the same
             * entity without a timestamp therefore hold different instants.
             */
            val liveTime = entity.liveStatus?.lastUpdate ?: Instant.now()
        }

        class MelodyItem(value: SponsorEntity, viewType: Int = VT_MELODY) :
            ArticleItem<SponsorEntity>(value, viewType)

        /**
         * Always uses VT_AD. In createItems, position is the ad's index within the positions set,
         * title receives the article's share URL, and isFirstItem tells whether its block was the
         * first one.
         */
        class AdvertisingItem(value: ArticleBlockEntity.Advertising, val position: Int?, val title: String?, val isFirstItem: Boolean) :
            ArticleItem<ArticleBlockEntity.Advertising>(value, VT_AD)

        class ArticleDateItem(value: ArticleEntity, viewType: Int = VT_DATE) :
            ArticleItem<ArticleEntity>(value, viewType)

        /**
         * Like ArticleDetailsItem it has no default view type, so whoever builds it must choose
         * the integer that decides its holder.
         */
        class ArticleHeaderItem(value: ArticleDetailsEntity, viewType: Int) :
            ArticleItem<ArticleDetailsEntity>(value, viewType)

        class CtaItem(value: ArticleBlockEntity.Cta, viewType: Int = VT_CTA) :
            ArticleItem<ArticleBlockEntity.Cta>(value, viewType)

        /**
         * Shares the Cta payload with CtaItem. createItems picks one or the other from the CTA
         * type, and the two view types lead to different binders and handlers.
         */
        class CtaTextItem(value: ArticleBlockEntity.Cta, viewType: Int = VT_CTA_TYPE) :
            ArticleItem<ArticleBlockEntity.Cta>(value, viewType)

        /**
         * The view type is fixed to VT_AUDIO. isAutoPlay is computed in createItems from the
         * article's free flag and the adapter's autoPlayEnabled, and the article is kept next to
         * the audio entity for the binder.
         */
        class AudioItem(value: AudioEntity, val article: ArticleDetailsEntity, val isAutoPlay: Boolean) :
            ArticleItem<AudioEntity>(value, VT_AUDIO)

        class ArticleDetailsItem(value: ArticleDetailsEntity, viewType: Int) :
            ArticleItem<ArticleDetailsEntity>(value, viewType)

        class EmptyItem(value: Unit, viewType: Int = VT_EMPTY) :
            ArticleItem<Unit>(value, viewType)

        /**
         * The float fields of HtmlItem, IframeItem, LiveUpdateItem and TextItem all receive the
         * same width argument of createItems, whatever their names say.
         */
        class HtmlItem(html: FormatableTextEntity.Html, val htmlSize: Float) :
            ArticleItem<FormatableTextEntity.Html>(html, VT_HTML)

        class IframeItem(iFrame: ArticleBlockEntity.Iframe, val aspectRatio: Float) :
            ArticleItem<ArticleBlockEntity.Iframe>(iFrame, VT_IFRAME)

        class LiveUpdateItem(liveUpdate: ArticleBlockEntity.LiveUpdate, val liveWidth: Float) :
            ArticleItem<ArticleBlockEntity.LiveUpdate>(liveUpdate, VT_LIVE_UPDATE)

        class PictureItem(value: PictureEntity, viewType: Int = VT_PICTURE) :
            ArticleItem<PictureEntity>(value, viewType)

        /**
         * The whole picture list stays one item; its VT_PICTURES holder is built around a
         * PrioritySwipeRecyclerView rather than one row per picture.
         */
        class PicturesItem(value: List<PictureEntity>, viewType: Int = VT_PICTURES) :
            ArticleItem<List<PictureEntity>>(value, viewType)

        class ScoreBoardItem(value: ArticleBlockEntity.ScoreBoard, viewType: Int = VT_SCORE_BOARD) :
            ArticleItem<ArticleBlockEntity.ScoreBoard>(value, viewType)

        /**
         * count comes straight from the article's percentageLocked and may be null. The payload is
         * Unit because the holder gets nothing else from the item.
         */
        class PercentageLockedItem(val count: Int?) :
            ArticleItem<Unit>(Unit, VT_PERCENTAGE_LOCKED)

        class SponsorItem(value: SponsorEntity, viewType: Int = VT_SPONSOR) :
            ArticleItem<SponsorEntity>(value, viewType)

        /**
         * createItems makes one of these per block of a plain text, so a multi-block text becomes
         * several consecutive rows.
         */
        class TextItem(text: TextBlock, val textSize: Float) :
            ArticleItem<TextBlock>(text, VT_TEXT)

        class TopicsItem(value: ArticleEntity, viewType: Int = VT_TOPICS) :
            ArticleItem<ArticleEntity>(value, viewType)

        class VideoItem(value: ArticleBlockEntity.Video, viewType: Int = VT_VIDEO) :
            ArticleItem<ArticleBlockEntity.Video>(value, viewType)
    }

    /**
     * Builds the holder for one item by switching on item.viewType only; the item's class is never
     * checked. Each branch inflates its layout against root with attachToRoot false, so root
     * supplies layout parameters and attaching is left to the caller. Every child a binding needs
     * is looked up, and a missing one throws NullPointerException naming the resource. A viewType
     * without a branch, such as 9 or 14, throws IllegalArgumentException.
     */
    fun createViewHolder(
        item: ArticleItem<*>,
        root: LinearLayout,
    ): BaseViewHolder = when (item.viewType) {
        VT_SCORE_BOARD -> {
            val view = LayoutInflater.from(root.context).inflate(2131623979, root, false)
            val firstImage = ViewFinder.findChildViewById(2131427582, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427582))
            val firstText = ViewFinder.findChildViewById(2131428022, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428022))
            val secondText = ViewFinder.findChildViewById(2131428309, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428309))
            // The result of this lookup and the next one is discarded, yet a missing child still
            // throws. The layout must therefore keep both views, even though ScoreBoardBinding
            // does not receive them.
            ViewFinder.findChildViewById(2131428755, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428755))
            ViewFinder.findChildViewById(2131428756, view) as Barrier?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428756))
            val thirdText = ViewFinder.findChildViewById(2131428909, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428909))
            val secondImage = ViewFinder.findChildViewById(2131428992, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428992))
            val fourthText = ViewFinder.findChildViewById(2131428993, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428993))
            val fifthText = ViewFinder.findChildViewById(2131428994, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428994))
            val sixthText = ViewFinder.findChildViewById(2131428995, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428995))
            val thirdImage = ViewFinder.findChildViewById(2131428996, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428996))
            val seventhText = ViewFinder.findChildViewById(2131428997, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428997))
            val eighthText = ViewFinder.findChildViewById(2131428998, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428998))
            val ninthText = ViewFinder.findChildViewById(2131428999, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428999))
            val tenthText = ViewFinder.findChildViewById(2131429119, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429119))
            val eleventhText = ViewFinder.findChildViewById(2131429122, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429122))
            // Casting the inflated root to ConstraintLayout throws ClassCastException if the
            // layout's root element is another type. The same holds in every branch with such a
            // cast, while VT_TEXT expects a LinearLayout root instead.
            ScoreBoardViewHolder(
                ScoreBoardBinding(
                    view as ConstraintLayout, firstImage, firstText, secondText, thirdText, secondImage,
                    fourthText, fifthText, sixthText, thirdImage, seventhText, eighthText, ninthText,
                    tenthText, eleventhText
                )
            )
        }
        VT_EMPTY -> {
            val view = LayoutInflater.from(root.context).inflate(2131623980, root, false)
            // Both lookups in this branch only check that the views exist; the binding receives
            // just the root.
            ViewFinder.findChildViewById(2131427504, view) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427504))
            ViewFinder.findChildViewById(2131427505, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427505))
            EmptyViewHolder(ConstraintRootBinding(view as ConstraintLayout))
        }
        VT_PERCENTAGE_LOCKED -> {
            val view = LayoutInflater.from(root.context).inflate(2131623974, root, false)
            val firstText = ViewFinder.findChildViewById(2131428328, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428328))
            val secondText = ViewFinder.findChildViewById(2131428575, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428575))
            val button = ViewFinder.findChildViewById(2131428901, view) as MaterialButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428901))
            val thirdText = ViewFinder.findChildViewById(2131429122, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429122))
            // The paywall counter receives two handlers, FentenoOpener and LoginPromptOpener.
            // Every other holder here gets one handler or none.
            CounterBinder(
                ButtonTextBinding(view as ConstraintLayout, firstText, secondText, button, thirdText, 0),
                videoListener, sponsorListener
            )
        }
        VT_SPONSOR -> {
            val view = LayoutInflater.from(root.context).inflate(2131623982, root, false)
            val text = ViewFinder.findChildViewById(2131428444, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428444))
            val image = ViewFinder.findChildViewById(2131428854, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428854))
            SponsorViewHolder(ConstraintTextImageBinding(view as ConstraintLayout, text, image, 1))
        }
        VT_LIVE_STATUS -> {
            val view = LayoutInflater.from(root.context).inflate(2131623973, root, false)
            val firstText = ViewFinder.findChildViewById(2131428022, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428022))
            val secondText = ViewFinder.findChildViewById(2131428309, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428309))
            val button = ViewFinder.findChildViewById(2131429188, view) as MaterialButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429188))
            LiveStatusBinder(
                LiveStatusBinding(view as ConstraintLayout, firstText, secondText, button),
                adListener
            )
        }
        VT_TOPICS -> {
            val view = LayoutInflater.from(root.context).inflate(2131623984, root, false)
            val button = ViewFinder.findChildViewById(2131429150, view) as MaterialButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429150))
            TopicButtonViewHolder(
                ItemTopicBinding(view as ConstraintLayout, button),
                loaderListener
            )
        }
        VT_TITLE -> {
            val view = LayoutInflater.from(root.context).inflate(2131623986, root, false)
            val text = ViewFinder.findChildViewById(2131429122, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131429122))
            // ConstraintTextBinding takes the root as its last argument, unlike the other
            // bindings, which take it first.
            ArticleTitleViewHolder(ConstraintTextBinding(1, text, view as ConstraintLayout))
        }
        VT_HEADER -> {
            val view = LayoutInflater.from(root.context).inflate(2131623983, root, false)
            val text = ViewFinder.findChildViewById(2131428909, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428909))
            ArticleHeaderViewHolder(TextOnlyBinding(view as ConstraintLayout, text, 0))
        }
        VT_DATE -> {
            val context = root.context
            val view = LayoutInflater.from(root.context).inflate(2131623972, root, false)
            val text = ViewFinder.findChildViewById(2131427836, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427836))
            // Like the label binder and the action CTA binder, this binder also receives the
            // parent's context besides its binding.
            ArticleDateBinder(context, ArticleDateBinding(view as ConstraintLayout, text))
        }
        VT_ARTICLE_DETAILS -> {
            val context = root.context
            val view = LayoutInflater.from(root.context).inflate(2131623971, root, false)
            val text = ViewFinder.findChildViewById(2131427569, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427569))
            ArticleLabelBinder(context, ArticleLabelBinding(view as ConstraintLayout, text))
        }
        VT_PICTURE -> {
            val view = LayoutInflater.from(root.context).inflate(2131623975, root, false)
            val firstText = ViewFinder.findChildViewById(2131427816, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427816))
            val secondText = ViewFinder.findChildViewById(2131427854, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427854))
            val image = ViewFinder.findChildViewById(2131428587, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428587))
            PictureBinder(PictureBinding(view as ConstraintLayout, firstText, secondText, image))
        }
        VT_CTA -> {
            val context = root.context
            // Here the child lookups are left to CtaBlockBinding.bind rather than done inline as
            // in the other inflate-and-check branches.
            val binding = CtaBlockBinding.bind(LayoutInflater.from(root.context).inflate(2131624492, root, false))
            CtaBinder(context, binding, pictureListener)
        }
        VT_TEXT -> {
            val view = LayoutInflater.from(root.context).inflate(2131623978, root, false)
            val firstText = ViewFinder.findChildViewById(2131427470, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427470))
            // The divider is kept as a plain View with no cast, so any view class passes the
            // check. The audio branch treats its background view the same way.
            val divider = ViewFinder.findChildViewById(2131427471, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427471))
            val secondText = ViewFinder.findChildViewById(2131427472, view) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427472))
            TextBlockDelegate(
                LinearTextDividerBinding(view as LinearLayout, firstText, divider, secondText),
                textListener
            )
        }
        // Single-expression branches inflate through the binding class's own inflate method,
        // passing root as the parent, instead of looking up children inline.
        VT_HTML -> HtmlBlockDelegate(RichTextBinding.inflate(LayoutInflater.from(root.context), root), textListener)
        VT_IFRAME -> {
            val view = LayoutInflater.from(root.context).inflate(2131623969, root, false)
            val webView = ViewFinder.findChildViewById(2131427797, view) as VideoEnabledWebView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427797))
            IframeBlockDelegate(ConstraintWebBinding(view as ConstraintLayout, webView), textListener)
        }
        VT_VIDEO -> {
            val view = LayoutInflater.from(root.context).inflate(2131623987, root, false)
            val webView = ViewFinder.findChildViewById(2131427473, view) as VideoEnabledWebView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427473))
            VideoViewHolder(WebVideoBinding(view as ConstraintLayout, webView))
        }
        VT_LIVE_UPDATE -> LiveUpdateDelegate(RichTextBinding.inflate(LayoutInflater.from(root.context), root), textListener)
        VT_AUDIO -> {
            val view = LayoutInflater.from(root.context).inflate(2131623970, root, false)
            val background = ViewFinder.findChildViewById(2131428598, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428598))
            val player = ViewFinder.findChildViewById(2131428599, view) as AudioPlayerView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428599))
            AudioBinder(
                ConstraintAudioBinding(view as ConstraintLayout, background, player),
                videoListener
            )
        }
        VT_PICTURES -> {
            val view = LayoutInflater.from(root.context).inflate(2131623977, root, false)
            val firstImage = ViewFinder.findChildViewById(2131427580, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427580))
            // Checked for presence only; the gallery binding is built without the card view.
            ViewFinder.findChildViewById(2131427681, view) as CardView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427681))
            val recycler = ViewFinder.findChildViewById(2131427682, view) as PrioritySwipeRecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427682))
            val firstText = ViewFinder.findChildViewById(2131427816, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427816))
            val secondText = ViewFinder.findChildViewById(2131427854, view) as AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427854))
            val secondImage = ViewFinder.findChildViewById(2131428042, view) as ImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131428042))
            PictureGalleryViewHolder(
                ConstraintGalleryBinding(view as ConstraintLayout, firstImage, recycler, firstText, secondText, secondImage)
            )
        }
        // Loader rows come from the Loader singleton, which carries VT_LOADER.
        VT_LOADER -> LoaderViewHolder(LoaderBinding.inflate(LayoutInflater.from(root.context), root))
        VT_MELODY -> {
            val view = LayoutInflater.from(root.context).inflate(2131623981, root, false)
            val image = ViewFinder.findChildViewById(2131427506, view) as AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131427506))
            MelodyViewHolder(ConstraintImageBinding(view as ConstraintLayout, image))
        }
        // URL-type CTAs land here with the CtaUrlOpener, while ACTION CTAs use the VT_CTA branch
        // above.
        VT_CTA_TYPE -> CtaTextBinder(CtaTextBinding.inflate(LayoutInflater.from(root.context), root), liveListener)
        VT_AD -> AdvertisingViewHolder(AdBinding.inflate(LayoutInflater.from(root.context), root), audioListener)
        else -> throw IllegalArgumentException("Unknown view type ${item.viewType}")
    }

    /**
     * Holds the view type constants and the two item builders. Only createItems needs an adapter
     * instance, and it reads just autoPlayEnabled from the one it is passed.
     */
    companion object {
        /**
         * Distinct view types used in [createViewHolder].
         * Use the same constants from here to define the [ArticleItem.viewType] to avoid mismatching.
         */
        const val VT_SPONSOR = 0
        /**
         * Values need not be consecutive. Gaps such as 9, 14, 18 or 19 have no branch in
         * createViewHolder, so an item carrying one fails there.
         */
        const val VT_LIVE_STATUS = 1
        const val VT_TOPICS = 2
        const val VT_TITLE = 3
        const val VT_HEADER = 4
        const val VT_DATE = 5
        const val VT_ARTICLE_DETAILS = 6
        const val VT_PICTURE = 7
        const val VT_CTA = 8
        const val VT_TEXT = 10
        const val VT_HTML = 11
        const val VT_IFRAME = 12
        const val VT_VIDEO = 13
        const val VT_LIVE_UPDATE = 15
        const val VT_AUDIO = 16
        const val VT_PICTURES = 17
        const val VT_SCORE_BOARD = 20
        const val VT_AD = 30
        const val VT_CTA_TYPE = 31
        const val VT_MELODY = 40
        const val VT_EMPTY = 41
        const val VT_PERCENTAGE_LOCKED = 100
        const val VT_LOADER = 101

        /**
         * Builds the article header rows in a fixed order: default sponsor, live status, topics,
         * title, melody sponsor, date. The title is always added, so the list is never empty. The
         * date row is added when updateDate or publicationDate is set, and it holds the whole
         * entity, not the chosen date. Example: a LIVE article with no sponsor, two topics and
         * only a publication date gives LiveStatus, Topics, Title, Date.
         */
        fun createArticleItems(entity: ArticleEntity): ArrayList<ArticleItem<*>> {
            val result = ArrayList<ArticleItem<*>>()
            entity.sponsor?.also { sponsor ->
                if (sponsor.type == SponsorEntity.Type.DEFAULT)
                    result.add(ArticleItem.SponsorItem(sponsor))
            }
            if (entity.type == ArticleEntity.ArticleType.LIVE)
                result.add(ArticleItem.LiveStatusItem(entity))
            // A null sponsor counts as not DEFAULT here, so an article without a sponsor shows its
            // topics whenever it has any. A DEFAULT sponsor row and the topics row never appear
            // together.
            if (entity.topics.isNotEmpty() && entity.sponsor?.type != SponsorEntity.Type.DEFAULT) {
                result.add(ArticleItem.TopicsItem(entity))
            }
            result.add(ArticleItem.ArticleTitleItem(entity))
            entity.sponsor?.also { sponsor ->
                if (sponsor.type == SponsorEntity.Type.MELODY)
                    result.add(ArticleItem.MelodyItem(sponsor))
            }
            (entity.updateDate ?: entity.publicationDate)?.also { result.add(ArticleItem.ArticleDateItem(entity)) }
            return result
        }

        /**
         * Maps one content block to display items. Most block kinds yield exactly one item, a CTA
         * of neither ACTION nor URL type yields none, and plain text yields one item per block.
         * width goes to the items that take a float, positions supplies ad indices, and article
         * supplies the paywall, share and free data. isFirstBlock is copied only into ad items.
         */
        fun createItems(
            adapter: ArticleBlockAdapter,
            entity: ArticleBlockEntity,
            width: Float,
            positions: Set<Int>,
            article: ArticleDetailsEntity,
            isFirstBlock: Boolean
        ): ArrayList<ArticleItem<*>> {
            val result = ArrayList<ArticleItem<*>>()
            // Used as a statement, so a block kind not listed among the branches adds nothing and
            // an empty list is returned.
            when (entity) {
                is ArticleBlockEntity.Placeholder -> {
                    result.add(ArticleItem.EmptyItem(Unit))
                }
                is ArticleBlockEntity.Paywall -> {
                    // percentageLocked passes through unchanged, null included, so the counter
                    // holder must handle a missing count.
                    result.add(ArticleItem.PercentageLockedItem(article.percentageLocked))
                }
                is ArticleBlockEntity.Advertising -> {
                    // indexOf on a Set walks its iteration order, so the position is the ad id's
                    // place in that order, or -1 when the id is absent. For a set iterating 4, 9,
                    // 12 and an ad id of 9 the position is 1. The nullable position field is
                    // therefore never null when built here.
                    result.add(
                        ArticleItem.AdvertisingItem(
                            entity,
                            positions.indexOf(entity.id),
                            article.shareUrl,
                            isFirstBlock
                        )
                    )
                }
                is ArticleBlockEntity.Audio -> {
                    // The flag is true only when the article is not free and autoplay is off. free
                    // false with autoPlayEnabled false gives true, while free true or
                    // autoPlayEnabled true gives false.
                    result.add(
                        ArticleItem.AudioItem(
                            entity.audio,
                            article,
                            !(article.free || adapter.autoPlayEnabled)
                        )
                    )
                }
                is ArticleBlockEntity.Cta -> {
                    // ACTION leads to VT_CTA and the CtaClickHandler, and URL leads to VT_CTA_TYPE
                    // and the CtaUrlOpener. Any other type yields no row at all.
                    when (entity.type) {
                        ArticleBlockEntity.Cta.Type.ACTION ->
                            result.add(ArticleItem.CtaItem(entity))
                        ArticleBlockEntity.Cta.Type.URL ->
                            result.add(ArticleItem.CtaTextItem(entity))
                        else -> {}
                    }
                }
                is ArticleBlockEntity.Iframe -> {
                    result.add(ArticleItem.IframeItem(entity, width))
                }
                is ArticleBlockEntity.LiveUpdate -> {
                    result.add(ArticleItem.LiveUpdateItem(entity, width))
                }
                is ArticleBlockEntity.Picture -> {
                    result.add(ArticleItem.PictureItem(entity.picture))
                }
                is ArticleBlockEntity.Pictures -> {
                    result.add(ArticleItem.PicturesItem(entity.pictures))
                }
                is ArticleBlockEntity.ScoreBoard -> {
                    result.add(ArticleItem.ScoreBoardItem(entity))
                }
                is ArticleBlockEntity.Text -> {
                    when (val text = entity.text) {
                        is FormatableTextEntity.Html -> {
                            // The whole HTML text stays a single item and a single holder, however
                            // long it is.
                            result.add(ArticleItem.HtmlItem(text, width))
                        }
                        is FormatableTextEntity.Plain -> {
                            // Each block becomes its own TextItem with its own holder. A plain
                            // text of three blocks adds three rows, and an empty block list adds
                            // none.
                            result.addAll(text.blocks.map { block ->
                                ArticleItem.TextItem(block, width)
                            })
                        }
                    }
                }
                is ArticleBlockEntity.Video -> {
                    result.add(ArticleItem.VideoItem(entity))
                }
            }
            return result
        }
    }
}
