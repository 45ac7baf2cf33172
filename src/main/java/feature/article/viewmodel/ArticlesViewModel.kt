/*
 * Keeps the reader state shared by a pager of articles and turns a list of IArticle into one
 * display model per page, published on itemsLiveData. updateArticles builds advertisement, web,
 * loading or native page models; for native pages it builds the content elements and puts a header
 * in front, chosen from a forced layout or from the header image's size, the orientation and the
 * screen size. updateOrientation stores those flags and rebuilds the models, so header choices
 * follow rotation. Display mode, line spacing and text size live in LiveData, are loaded from
 * SharedPreferences in init and are written back together by persistSettings. Open, close and
 * change events for articles are sent to session.readerListener.
 */
package feature.article.viewmodel

import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.core.text.HtmlCompat
import com.evdarix.onereader.data.DisplayMode
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContent
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.article.ImageContent
import com.evdarix.onereader.data.article.ParentIssueContent
import com.evdarix.onereader.data.article.SectionContent
import com.evdarix.onereader.data.article.TextContent
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.feature.article.model.ArticleNativeHeaderModel
import com.evdarix.onereader.feature.article.model.ArticleNativeImageModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSectionModel
import com.evdarix.onereader.feature.article.model.ArticleNativeSpaceModel
import com.evdarix.onereader.feature.article.model.ArticleNativeTextModel
import com.evdarix.onereader.feature.article.model.ArticleParentIssueModel
import com.evdarix.onereader.feature.article.model.ArticlesPageAdvertisementModel
import com.evdarix.onereader.feature.article.model.ArticlesPageLoadingModel
import com.evdarix.onereader.feature.article.model.ArticlesPageNativeModel
import com.evdarix.onereader.feature.article.model.ArticlesPageWebModel
import com.evdarix.onereader.feature.article.model.NextArticleModel
import com.evdarix.onereader.feature.base.view.OrTextView
import com.evdarix.onereader.feature.article.AdvertElements.AdvertElement
import com.evdarix.onereader.feature.article.ArticleAdapter.ArticleElement
import com.evdarix.onereader.feature.article.ArticleAdapter.ArticleElementType
import com.evdarix.onereader.feature.tts.TTSForegroundService
import toolbar.ToolbarState

/**
 * Subclasses supply the toolbar state, the next-article flag, refresh and release; everything else
 * here works on the articles list and the settings passed in.
 */
abstract class ArticlesViewModel(
    val session: ReaderSession,
    val preferences: SharedPreferences
) : ViewModel() {

    companion object {
        private const val NO_POSITION = -1
        @JvmStatic
        fun normalizeSentence(text: String): String? {
            val lower = text.trim().lowercase()
            // Convertir le HTML en String pour supprimer les tags
            val plain = HtmlCompat.fromHtml(lower, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
            if (plain.isEmpty()) return null
            // A period is added only when the text ends in a letter or digit, so "done" becomes
            // "done." while "done!" is left as it is.
            return if (plain.last().isLetterOrDigit()) plain + "." else plain
        }
        @JvmStatic
        fun collectTexts(items: List<ArticleNativeContent>?, types: List<ArticleNativeContentType>): ArrayList<String> {
            val result = arrayListOf<String>()
            if (items.isNullOrEmpty()) return result

            for (item in items) {
                when (item) {
                    is TextContent if (types.contains(item.type)) -> {
                        // Blank contents are dropped before normalizing, and text that normalizes
                        // to null (markup only) is dropped after, so the result never holds empty
                        // strings.
                        val normalized = item.content?.takeIf { it.isNotBlank() }?.let { normalizeSentence(it) }
                        if (!normalized.isNullOrEmpty()) {
                            result.add(normalized)
                        }
                    }
                    is SectionContent -> {
                        // Nested sections recurse with the same type filter, so a text is
                        // collected at any depth.
                        result.addAll(collectTexts(item.items, types))
                    }
                    else -> {}
                }
            }
            return result
        }
    }

    /**
     * Outcome type carried by contentsLiveData and pagesLiveData; Success holds no data and Error
     * wraps the ReaderError.
     */
    sealed class Result {
        class Success(): Result()

        class Error(val error: ReaderError): Result()
    }

    /**
     * When true, each native page except the last gets a teaser for the following article in the
     * list.
     */
    abstract val isNextArticleEnabled: Boolean
    var selectedArticle: IArticle? = null
    /**
     * Written only by updateOrientation and read by updateArticles when it picks a header; until
     * the first call both flags are false, so the portrait, small-screen size limits apply.
     */
    var isLandscape: Boolean = false
        private set
    var isLargeScreen: Boolean = false
        private set
    /**
     * Replaced by each updateArticles call; notifyArticleOpened falls back to its first entry, and
     * the next-article teaser is looked up in it.
     */
    var articles: ArrayList<IArticle> = arrayListOf()
    /**
     * Set only through setCurrentArticle; onCleared reports this article as closed.
     */
    var currentArticle: IArticle? = null
        private set
    var currentPage: Int = 0
    val openArticle: IArticle? get() = currentArticle
    var playingArticle: IArticle? = null
    /**
     * Reads state held on the TTS service's companion, so every instance of this view model sees
     * the same playback text.
     */
    val textToPlayStateFlow get() = TTSForegroundService.textToPlayState
    val contentsLiveData = MutableLiveData<Result>()
    val audioAvailable: LiveData<Boolean?> get() = hasAudioLiveData
    val pagesLiveData = MutableLiveData<Result>()
    /**
     * Holds one page model per displayable article; updateArticles edits a copy of this list
     * position by position instead of replacing it wholesale.
     */
    val itemsLiveData = MutableLiveData<List<AdvertElement>>(emptyList())
    /**
     * Receives the target article's firstPage whenever an article is switched to or opened.
     */
    val firstPage = MutableLiveData<Int>()
    val toolbarLiveData = MutableLiveData<ToolbarState>()
    val isBookmarked = MutableLiveData<Boolean>()
    val hasAudioLiveData = MutableLiveData<Boolean?>()
    val textSizeMultiplier = MutableLiveData<Double>()
    val lineSpacingMultiplier = MutableLiveData<Double>()
    /**
     * This starting value is normally replaced in init, because getString falls back to AUTO when
     * the key is missing.
     */
    val displayMode = MutableLiveData(DisplayMode.defaultFrom(session.readerSettings))
    init {
        // The stored name is parsed with DisplayMode.valueOf, which throws for a name that is not
        // a constant; AUTO becomes LIGHT when the reader settings disable automatic display mode.
        preferences.getString(SharedPrefKeys.DISPLAY_CONFIG.key, DisplayMode.AUTO.toString())?.let { persistedMode ->
            val defaultMode = DisplayMode.valueOf(persistedMode)
            displayMode.value = if (!session.readerSettings.shouldEnableAutoDisplayMode && defaultMode == DisplayMode.AUTO) DisplayMode.LIGHT
                else defaultMode
        }
        // These defaults, 1.5 and 1.0, are the same fallbacks used by the increment handlers and
        // by persistSettings, so missing and unset values agree.
        lineSpacingMultiplier.value = preferences.getFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, 1.5f).toDouble()
        textSizeMultiplier.value = preferences.getFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, 1.0f).toDouble()

        // The listener is static on OrTextView, so it forwards taps from every such view;
        // onCleared sets it back to null.
        OrTextView.linkClickListener = { tappedText ->
            session.readerListener?.externalLinkClicked(tappedText)
        }
    }

    /**
     * Masking screenLayout leaves only the size bits, and the comparison counts both LARGE and
     * XLARGE as large. The models are rebuilt afterwards because the header layouts depend on both
     * flags.
     */
    fun updateOrientation(configuration: Configuration) {
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        isLargeScreen = (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        updateArticles(articles)
    }

    /**
     * Writes to preferences only when the mode actually changes; persistSettings then saves all
     * three settings together, including any spacing or size change not yet saved.
     */
    fun setDisplayMode(mode: DisplayMode) {
        if(mode != displayMode.value) {
            displayMode.value = mode
            persistSettings()
        }
    }

    /** The brightness chosen in the display settings; -1 until one is chosen. */
    var screenBrightness: Int = -1

    /**
     * Steps by 0.1 with no upper or lower limit and does not persist; pages already built keep
     * their old multiplier until updateArticles runs again.
     */
    fun onIncrementLineSpacingMultiplierClick() {
        lineSpacingMultiplier.value = (lineSpacingMultiplier.value ?: 1.5) + 0.1
    }

    fun onDecrementLineSpacingMultiplierClick() {
        lineSpacingMultiplier.value = (lineSpacingMultiplier.value ?: 1.5) - 0.1
    }

    fun onDarkDisplayModeClick() = setDisplayMode(DisplayMode.DARK)

    fun onLightDisplayModeClick() = setDisplayMode(DisplayMode.LIGHT)

    fun onAutoDisplayModeClick() = setDisplayMode(DisplayMode.AUTO)

    /**
     * Skips all callbacks when both ids match. A null from sends only the change event.
     * currentArticle is not touched here, so callers set it separately.
     */
    fun switchArticle(from: IArticle?, to: IArticle) {
        if (from?.id == to.id) return
        if(from != null)
            session.readerListener?.onArticlesClosed(from)
        session.readerListener?.onArticleChange(to)

        firstPage.value = to.firstPage
    }

    /**
     * Maps each content item to exactly one element in the same order; a section becomes one
     * section element holding its recursively built children.
     */
    private fun buildContentModels(items: List<ArticleNativeContent>): ArrayList<ArticleElement> {
        // Read once per call and passed to every element built by this call.
        val autoCrop = session.readerSettings.isFaceCropEnabled
        val selectableText = session.readerSettings.isArticleTextSelectable

        return ArrayList(items.map { content ->
            when (content) {
                is ImageContent -> ArticleNativeImageModel(content, autoCrop, selectableText)

                is TextContent -> when (content.type) {
                    // Each listed text type maps to the element type of the same meaning; any
                    // other text type is shown as a paragraph.
                    ArticleNativeContentType.PARAGRAPH -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.PARAGRAPH)
                    ArticleNativeContentType.HEADING -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.HEADING)
                    ArticleNativeContentType.INTERTITLE -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.INTER_TITLE)
                    ArticleNativeContentType.NOTE -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.NOTE)
                    ArticleNativeContentType.QUOTE_AUTHOR -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.QUOTE_AUTHOR)
                    ArticleNativeContentType.QUOTE -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.QUOTE)
                    ArticleNativeContentType.SUB_THEME -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.SUB_THEME)
                    ArticleNativeContentType.QUESTION -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.QUESTION)
                    ArticleNativeContentType.ANSWER -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.ANSWER)
                    ArticleNativeContentType.DROP_CAP -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.DROP_CAP)
                    else -> ArticleNativeTextModel(content.content, selectableText, ArticleElementType.PARAGRAPH)
                }

                is SectionContent -> {
                    val subModels = buildContentModels(content.items)
                    ArticleNativeSectionModel(subModels)
                }

                is ParentIssueContent -> ArticleParentIssueModel(
                    coverUrl = content.coverUrl,
                    releaseDate = content.releaseDate,
                    number = content.number,
                    page = content.page,
                    title = content.title
                )
            }
        })
    }

    /**
     * Builds the page models, then merges them into itemsLiveData. On native pages, elements are
     * inserted at index 0 in reverse order, so the last insert comes first: the final order is
     * header, then caption or image if any, then the content, then the optional next-article
     * teaser and a trailing space.
     */
    fun updateArticles(articles: ArrayList<IArticle>) {
        this.articles = articles
        // Articles that are neither advertisements, web nor native give null and are dropped, so a
        // model's position can differ from its article's index.
        val models = articles.mapNotNull { article ->
            if (article.isAdvertisement) {
                // Uses the first image entry: the key gives width and height and the value must
                // have a localPath, since the !! throws otherwise; an empty images map makes
                // first() throw.
                val (imageFormat, articleImage) = article.images.entries.first()
                ArticlesPageAdvertisementModel(
                    articleImage.localPath!!,
                    imageFormat.width,
                    imageFormat.height
                )
            } else {
                when {
                    article is ArticleWeb -> {
                        ArticlesPageWebModel(article.url)
                    }
                    article is ArticleNative -> {
                        // Contents still null give a loading placeholder, which becomes a native
                        // page when updateArticles runs again with the contents loaded.
                        if (article.contents == null) {
                            ArticlesPageLoadingModel()
                        } else {
                            ArticlesPageNativeModel(
                                article.contents?.let { contents ->
                                    buildContentModels(contents).toMutableList().also {
                                        // A layout forced in the reader settings takes precedence
                                        // over the article's own forceLayout.
                                        val articleForceLayout = session.readerSettings.articleForceLayout ?: article.forceLayout
                                        val autoCrop = session.readerSettings.isFaceCropEnabled
                                        val selectableText = session.readerSettings.isArticleTextSelectable

                                        val contentModel = article.images[ArticleImageType.DEFAULT]?.content

                                        val headerModel = ArticleNativeHeaderModel(
                                            type = ArticleElementType.NO_IMAGE_HEADER,
                                            isFaceCropEnabled = autoCrop,
                                            isArticleTextSelectable = selectableText,
                                            rubric = article.rubric,
                                            title = article.title,
                                            subtitle = article.subtitle,
                                            author = article.author,
                                            readingTime = article.readingTime,
                                            imageContent = contentModel,
                                            surtitle = article.surTitle
                                        )
                                        val captionText = contentModel?.caption ?: ""

                                        // Sets the header type and puts a caption element directly
                                        // after the header; no separate image element is added, so
                                        // the image reaches the view only through headerModel's
                                        // imageContent.
                                        fun addImageWithCaption(type: ArticleElementType) {
                                            headerModel.type = type
                                            it.add(0, ArticleNativeTextModel(captionText, selectableText, ArticleElementType.CAPTION))
                                        }

                                        // Maps a forced layout to a header type; null means no
                                        // forced layout, and the header is then chosen from the
                                        // image's size.
                                        val headerType: ArticleElementType? = when (articleForceLayout) {
                                            IArticle.Layout.FULL_HEIGHT -> ArticleElementType.FULL_HEIGHT_HEADER
                                            IArticle.Layout.HALF_HEIGHT -> ArticleElementType.HALF_HEIGHT_HEADER
                                            IArticle.Layout.HALF_WIDTH -> ArticleElementType.HALF_WIDTH_HEADER
                                            IArticle.Layout.DEFAULT -> ArticleElementType.NO_IMAGE_HEADER
                                            else -> null
                                        }

                                        // A forced layout applies only when a default image
                                        // exists; HALF_WIDTH adds neither a caption nor an image
                                        // element, and DEFAULT puts the image below the header as
                                        // its own element.
                                        if (headerType != null && contentModel != null) {
                                            when (headerType) {
                                                ArticleElementType.NO_IMAGE_HEADER -> {
                                                    headerModel.type = ArticleElementType.NO_IMAGE_HEADER
                                                    it.add(0, ArticleNativeImageModel(contentModel, autoCrop, selectableText))
                                                }
                                                ArticleElementType.FULL_HEIGHT_HEADER -> addImageWithCaption(ArticleElementType.FULL_HEIGHT_HEADER)
                                                ArticleElementType.HALF_HEIGHT_HEADER -> addImageWithCaption(ArticleElementType.HALF_HEIGHT_HEADER)
                                                ArticleElementType.HALF_WIDTH_HEADER -> headerModel.type = ArticleElementType.HALF_WIDTH_HEADER
                                                else -> {
                                                    headerModel.type = ArticleElementType.NO_IMAGE_HEADER
                                                    it.add(0, ArticleNativeImageModel(contentModel, autoCrop, selectableText))
                                                }
                                            }
                                            it.add(0, headerModel)
                                        } else if (contentModel != null && (article.wordCount ?: 0) >= 500) {
                                            // Landscape layouts apply only on large screens, and
                                            // only for images of at least 1100 px on their longer
                                            // side: a 1400x900 image gets a full-height header
                                            // with a caption, while a small landscape screen
                                            // always keeps the no-image header.
                                            if (isLandscape) {
                                                if (isLargeScreen) {
                                                    when {
                                                        contentModel.width > contentModel.height && contentModel.width >= 1100 -> {
                                                            headerModel.type = ArticleElementType.FULL_HEIGHT_HEADER
                                                            it.add(0, ArticleNativeTextModel(captionText, selectableText, ArticleElementType.CAPTION))
                                                        }
                                                        contentModel.height > contentModel.width && contentModel.height >= 1100 -> headerModel.type = ArticleElementType.HALF_WIDTH_HEADER
                                                    }
                                                }
                                            } else {
                                                when {
                                                    // when stops at the first true condition, so a
                                                    // portrait-shaped image that fails its height
                                                    // threshold (800 px small, 1100 px large) gets no
                                                    // half-height check and keeps the no-image header.
                                                    contentModel.height > contentModel.width -> {
                                                        if ((isLargeScreen && contentModel.height >= 1100) || (!isLargeScreen && contentModel.height >= 800)) {
                                                            headerModel.type = ArticleElementType.FULL_HEIGHT_HEADER
                                                            it.add(0, ArticleNativeTextModel(captionText, selectableText, ArticleElementType.CAPTION))
                                                        }
                                                    }
                                                    // Ranges are inclusive: on a large screen a 1200x800
                                                    // image gets a half-height header; on a small screen
                                                    // a 700x600 image matches the next branch.
                                                    contentModel.height in 600..1100 && isLargeScreen -> {
                                                        headerModel.type = ArticleElementType.HALF_HEIGHT_HEADER
                                                        it.add(0, ArticleNativeTextModel(captionText, selectableText, ArticleElementType.CAPTION))
                                                    }
                                                    contentModel.height in 500..800 && contentModel.width in 640..800 && !isLargeScreen -> {
                                                        headerModel.type = ArticleElementType.HALF_HEIGHT_HEADER
                                                        it.add(0, ArticleNativeTextModel(captionText, selectableText, ArticleElementType.CAPTION))
                                                    }
                                                }
                                            }
                                            // When no image header was chosen, the image is shown
                                            // as its own element after the header.
                                            if (headerModel.type == ArticleElementType.NO_IMAGE_HEADER) {
                                                it.add(0, ArticleNativeImageModel(contentModel, autoCrop, selectableText))
                                            }
                                            it.add(0, headerModel)
                                        }
                                        else {
                                            // Reached for short articles, for articles without an
                                            // image, and for a forced layout with no image; the
                                            // header never carries the image here.
                                            headerModel.type = ArticleElementType.NO_IMAGE_HEADER
                                            if (contentModel != null) {
                                                it.add(0, ArticleNativeImageModel(contentModel, autoCrop, selectableText))
                                            }
                                            it.add(0, headerModel)
                                        }
                                        if (isNextArticleEnabled) {
                                            val autoCropFlag = session.readerSettings.isFaceCropEnabled

                                            // Only an index from 0 to size-2 is kept, so the last
                                            // article gets no teaser; with duplicate ids the first
                                            // match wins.
                                            val index = articles.indexOfFirst { current ->
                                                article.id == current.id
                                            }.takeIf { it in 0 until (articles.size - 1) }

                                            index?.let { idx ->
                                                val nextArticle = articles[idx + 1]
                                                val nextImageContent = nextArticle.images[ArticleImageType.DEFAULT]?.content
                                                it.add(
                                                    NextArticleModel(
                                                        imageContent = nextImageContent,
                                                        isFaceCropEnabled = autoCropFlag,
                                                        readingTime = nextArticle.readingTime,
                                                        title = nextArticle.title,
                                                        isAdvertisement = nextArticle.isAdvertisement
                                                    )
                                                )
                                            }
                                        }
                                        // Always the last element of a native page, after any
                                        // teaser.
                                        it.add(ArticleNativeSpaceModel())
                                    }
                                } ?: listOf()
                            )
                        }
                    }
                    else -> null
                }?.apply {
                    // Copies the current settings into each web, loading and native model as it is
                    // built; advertisement models skip this, and later setting changes reach a
                    // page only on the next rebuild.
                    textSizeMultiplier = this@ArticlesViewModel.textSizeMultiplier.value
                    lineSpacingMultiplier = this@ArticlesViewModel.lineSpacingMultiplier.value
                    displayMode = this@ArticlesViewModel.displayMode.value ?: DisplayMode.AUTO
                }
            }
        }
        // Positions whose model equals the old one keep the existing object. For example, old [A,
        // B, C] with new [A, B2] becomes [A, B2]: B is replaced and C is trimmed. A new list is
        // assigned on every call, so observers are notified even when nothing changed.
        val articlesElements =(itemsLiveData.value ?: arrayListOf()).toMutableList()
        models.forEachIndexed { i, m ->
            if(articlesElements.size > i && articlesElements[i] != m){
                articlesElements[i] = m
            } else if(articlesElements.size == i) {
                articlesElements.add(m)
            }
        }
        while (articlesElements.size > models.size) {
            articlesElements.removeAt(articlesElements.size - 1)
        }
        itemsLiveData.value = articlesElements
    }

    fun setCurrentArticle(currentArticle: IArticle?) {
        // A null article shows as not bookmarked, and a null hasAudio is posted as-is.
        isBookmarked.value = currentArticle?.isBookmarked == true
        this.currentArticle = currentArticle
        // postValue delivers on a later main-thread pass, so observers of audio availability may
        // see the new value after the bookmark and toolbar updates.
        hasAudioLiveData.postValue(currentArticle?.hasAudio)
        // Read after currentArticle is assigned, so an implementation that depends on it sees the
        // new article.
        toolbarLiveData.value = toolbarState
    }

    /**
     * Null LiveData values are saved as the same defaults init uses; apply writes the values in
     * the background.
     */
    fun persistSettings() {
        preferences.edit()
            .putString(SharedPrefKeys.DISPLAY_CONFIG.key, displayMode.value?.toString() ?: DisplayMode.AUTO.toString())
            .putFloat(SharedPrefKeys.LINE_SPACING_CONFIG.key, (lineSpacingMultiplier.value ?: 1.5).toFloat())
            .putFloat(SharedPrefKeys.TEXT_SIZE_CONFIG.key, (textSizeMultiplier.value ?: 1.0).toFloat())
            .apply()
    }

    override fun onCleared() {
        super.onCleared()
        // Sends the close event for the article still open when the view model is destroyed.
        currentArticle?.let {
            session.readerListener?.onArticlesClosed(it)
        }
        // Clears the static listener so link taps no longer reach this session's listener.
        OrTextView.linkClickListener = null
    }

    /**
     * Falls back to the first article when none is current; with no current article and an empty
     * list, nothing is sent.
     */
    fun notifyArticleOpened() {
        (currentArticle ?: articles.getOrNull(0))?.let { article ->
            session.readerListener?.onArticlesOpened(article)
            firstPage.value = article.firstPage
        }
    }

    /**
     * Used by setCurrentArticle each time the current article changes.
     */
    abstract val toolbarState: ToolbarState

    abstract fun refresh()

    abstract fun release()
}
