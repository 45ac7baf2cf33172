/*
 * Serves a release stored on local storage to the reader as product metadata, pages, articles, PDF
 * streams and typed interactive boxes. init must run first: it stores the context, takes the first
 * manifest entry as the product, parses material.xml into materialParser with SAX, and loads
 * summary pages only when summary/summary.json exists. The other methods read product,
 * materialParser and summary, and most report through success and error callbacks, wrapping any
 * Throwable in a ReaderError. getBoxes hands migrateBox to PageBoxParser, which turns raw boxes
 * into link, mail, media, HTML, slideshow, icon or article boxes.
 */
package com.evdarix.reader

import android.content.Context
import android.net.Uri
import android.util.Log
import app.reader.box.PageBoxParser
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.BoxType
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.Page
import com.evdarix.onereader.data.product.PageDirection
import com.evdarix.onereader.data.product.Product
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.repository.ProductRepository
import app.content2.ContentEntry
import app.content2.ContentKeys
import app.content2.ContentManifest
import app.issue.parse.fromArticles
import app.issue.parse.toArticle
import app.issue.parse.IssueXmlHandler
import app.issue.parse.Page as IssuePage
import app.slideshow.ReaderSettingsHolder
import app.slideshow.SlideShowLoader
import article.summary.Article2
import article.summary.SummaryPages
import androidx.core.net.toFile
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.util.Calendar
import java.util.regex.Pattern
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class XmlPdfReaderDataSource(
    val readerSettings: ReaderSettings
) : ProductRepository {
    /**
     * Set by init to the application context.
     */
    internal lateinit var context: Context
    /**
     * First manifest entry; its uri.path is the base directory for every resource path built
     * below, and its open is used for encrypted PDFs.
     */
    lateinit var product: ContentEntry
    /**
     * Filled by init from material.xml; the source of title, date parts, direction, pages, ad page
     * and per-page boxes.
     */
    lateinit var materialParser: IssueXmlHandler
    /**
     * Stays null when summary.json is absent; article lookups then return null and hasArticles is
     * false.
     */
    private var summary: SummaryPages? = null

    /* ******************************************************************************** */
    /* * PRODUCT *******************************************************************/
    /* ******************************************************************************** */

    override fun getProduct(
        onSuccessListener: (Product) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        // Any Throwable from buildProduct is reported as ProductCorruptedError, including the
        // UninitializedPropertyAccessException thrown when init has not run.
        try {
            onSuccessListener(buildProduct())
        } catch (e: Throwable) {
            onErrorListener(ReaderError.ProductError.ProductCorruptedError("Product data is invalid", e))
        }
    }

    /* ******************************************************************************** */
    /* * INITIALIZATION **************************************************************/
    /* ******************************************************************************** */

    @Throws(
        ReaderError.ProductError.ProductCorruptedError::class,
        IOException::class,
        ParserConfigurationException::class,
        SAXException::class
    )
    /**
     * Must be called before any other method, since they read the lateinit fields set here; steps
     * run in order manifest, XML parse, then summary, and any failure is thrown to the caller.
     */
    fun init(context: Context, releasePath: String) {
        val appContext = context.applicationContext

        this.context = context.applicationContext
        
        // get the product
        val contentKeys = ContentKeys(appContext)
        // releasePath is a plain filesystem path, turned into a file URI for the manifest.
        val manifestUri = Uri.parse("file://$releasePath")
        val catalog = ContentManifest(contentKeys, manifestUri)
        // Only the first entry is used; an empty manifest throws ProductCorruptedError.
        product = catalog.entries.firstOrNull() as ContentEntry?
            ?: throw ReaderError.ProductError.ProductCorruptedError("No product found in manifest")

        // parse the XML material
        // IssueXmlHandler reads local names, which Android's parser reports by default and others
        // only when namespace-aware.
        val xmlReader = SAXParserFactory.newInstance().apply { isNamespaceAware = true }.newSAXParser().xmlReader
        materialParser = IssueXmlHandler()
        xmlReader.contentHandler = materialParser
        // The stream is closed by use even when parsing throws.
        FileInputStream("${product.uri.path}/material.xml").use {
            xmlReader.parse(InputSource(it))
        }

        // load the summary if present
        val file = File("${product.uri.path}/summary/summary.json")
        Log.i("b", file.absolutePath)
        // Without this file summary stays null and the release has no articles.
        if(file.exists()){
            summary = SummaryPages(product)
        }
    }

    @Throws(ReaderError.ProductError.ProductCorruptedError::class)
    private fun buildProduct(): Product {
        // A missing title makes the whole product invalid, unlike the date parts, which only drop
        // the subtitle.
        val title = materialParser.title
            ?: throw ReaderError.ProductError.ProductCorruptedError("No title found in product")

        // The subtitle needs year, month and day; if any is missing it is null. XML months are
        // 1-based and Calendar months 0-based, so a month of 3 becomes index 2. Time-of-day fields
        // keep the current time; the formatter decides what is shown.
        val cal = Calendar.getInstance()
        val year = materialParser.issueYear
        val formattedDate: String? = if (year != null) {
            val month = materialParser.issueMonth
            if (month != null) {
                val day = materialParser.issueDay
                if (day != null) {
                    cal.set(year.toInt(), month.toInt() - 1, day.toInt())
                    readerSettings.subtitleDateFormatter.format(cal.time)
                } else {
                    Log.d(XmlPdfReaderDataSource::class.java.name, "Issue day is null")
                    null
                }
            } else {
                Log.d(XmlPdfReaderDataSource::class.java.name, "Issue month is null")
                null
            }
        } else {
            Log.e(XmlPdfReaderDataSource::class.java.name, "Issue year is null")
            null
        }

        // retrieve the page direction, if not defined set left to right
        // - left to right
        // - right to left
        val readDirection = materialParser.direction ?: PageDirection.LEFT_TO_RIGHT

        // load all the pages
        val pages = materialParser.pages.map { page ->
            Page(
                page.id,
                page.width.toFloat() / page.height,
                page.width.toFloat(),
                page.height.toFloat()
            )
        }

        // True only when a summary was loaded and it has at least one entry.
        val isReplica = summary?.pages?.isNotEmpty() ?: false
        // keep the ad page number only if that page exists in the material
        val pageNumberAd: Int? = materialParser.pageNumberAd?.takeIf { pageToTest ->
            materialParser.pages.any { it.id == pageToTest }
        }

        return Product(
            title = title,
            subtitle = formattedDate,
            direction = readDirection,
            pages = pages,
            hasArticles = isReplica,
            pageNumberAd = pageNumberAd
        )
    }

    /* ******************************************************************************** */
    /* * ARTICLES *******************************************************************/
    /* ******************************************************************************** */
    override fun getAllArticles(
        onSuccessListener: (List<IArticle>) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // summary?.pages is null when no summary was loaded, and that null is passed on to
            // fromArticles.
            val articles = fromArticles(summary?.pages, readerSettings)
            onSuccessListener(articles)
        } catch (errorType: Throwable) {
            val error = ReaderError.IssueError.ArticlesError("Articles could not be loaded", errorType)
            onErrorListener(error)
        }
    }

    /**
     * Looks the article up by mid in the summary; returns null with no summary or no match.
     */
    override fun getArticle(mid: String): IArticle? {
        val evdarixArticle = getEvdarixArticle(mid)
        return evdarixArticle?.let { it.toArticle(readerSettings) }
    }

    /* ******************************************************************************** */
    /* * RESOURCES *******************************************************************/
    /* ******************************************************************************** */
    override fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // The page's relative thumbnail path is joined to the product directory; an unknown
            // page number makes findPage throw, which goes to the error callback.
            val thumbnailUri = findPage(pageNumber).let { Uri.parse("${product.uri.path}/${it.thumbnailSrc}") }
            onSuccessListener(thumbnailUri)
        } catch (errorType: Throwable) {
            val error = ReaderError.IssueError.PageThumbnailRenderError("Resource thumbnail not found for page $pageNumber", errorType)
            onErrorListener(error)
        }
    }

    override fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (Uri) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // Same lookup as the thumbnail, using the low-definition page source.
            val ldPageUri = Uri.parse("${product.uri.path}/${findPage(pageNumber).ldPageSrc}")
            onSuccessListener(ldPageUri)
        } catch (e: Throwable) {
            val error = ReaderError.IssueError.PageImageRenderError("Resource LD not found for page $pageNumber", e)
            onErrorListener(error)
        }
    }

    /**
     * Counts distinct PDF files after cutting each source at "#", skipping pages with no hdPage.
     * Example: four pages with a.pdf#1, a.pdf#2, b.pdf, c.pdf give three files, neither 1 nor 4,
     * so MULTI_PDF_MULTI_PAGE. The single-PDF test comes first, so a one-page release with one PDF
     * is SINGLE_PDF, and a release with no pages and no PDFs matches 0 == 0 and is
     * ONE_PDF_PER_PAGE.
     */
    override fun getMode(): ProductRepository.ReleaseMode {
        // One PDF per page
        // Multi PDF per pages
        // Single PDF
        val pages = materialParser.pages.size
        val pdfFiles = materialParser.pages
            .mapNotNull { page -> page.hdPage?.src?.substringBefore(delimiter = "#") }
            .distinct()
        val distinctPdfCount = pdfFiles.size
        return when {
            distinctPdfCount == 1 -> ProductRepository.ReleaseMode.SINGLE_PDF // Single PDF
            distinctPdfCount == pages -> ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE // One PDF per page
            else -> ProductRepository.ReleaseMode.MULTI_PDF_MULTI_PAGE // multi PDF Multi Page
        }
    }

    /**
     * Joins the PDF source and the page index inside it, e.g. src issue.pdf with pageNumber 3
     * gives issue.pdf#3.
     */
    override fun getResourcePDFFileName(pageNumber: Int): String {
        val page = findPage(pageNumber)
        return "${page.hdPage?.src}#${page.hdPage?.pageNumber}"
    }

    override fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (InputStream, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        // This lookup is outside the try, so an unknown page number throws to the caller instead
        // of reaching onErrorListener.
        val page = findPage(pageNumber)

        val pdfFile: String? = page.hdPage?.src
        val pdfPath = "${product.uri.path}/$pdfFile"
        try {
            val file = File(pdfPath)
            
            // Existence is checked on the plain path for both encrypted and unencrypted files.
            if (!file.exists()) {
                throw FileNotFoundException("File not found: $pdfPath")
            }

            // Encrypted PDFs are read through the product entry, others straight from disk; the
            // stream is never closed here, so the listener owns it.
            val stream: InputStream = if (page.hdPage?.isEncrypted == true) {
                product.open(pdfFile)
            } else {
                FileInputStream(file)
            }

            // The second argument is the page index inside the PDF, defaulting to 1 when the page
            // has no hdPage.
            onSuccessListener(stream, page.hdPage?.pageNumber ?: 1)
        } catch (e: Throwable) {
            onErrorListener(ReaderError.IssueError.PagePDFRenderError("Resource PDF not found for page $pageNumber", e))
        }
    }

    /* ******************************************************************************** */
    /* * BOXES ***********************************************************************/
    /* ******************************************************************************** */

    override fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (List<Box>, Int) -> Unit,
        onErrorListener: (ReaderError) -> Unit
    ) {
        try {
            // pageBoxes is keyed by page number; a page with no entry succeeds with an empty list.
            val page = materialParser.pageBoxes[pageNumber]

            val boxes = if (page != null) {
                // migrateBox is passed as the callback that maps each raw box and its payload.
                PageBoxParser(product, page, ::migrateBox).boxes
            } else {
                emptyList()
            }
            onSuccessListener(boxes, pageNumber)
        } catch (e: Throwable) {
            onErrorListener(ReaderError.IssueError.PageEnrichmentRenderError("Boxes not found for page $pageNumber", e))
        }
    }

    /***
     * Migrate PageBox to Evdarix representation
     */
    private fun migrateBox(box: Box, transformer: Any?): Box? {
        // transformer carries the type's payload: a String for most types and a Pair for HTML. A
        // payload of the wrong type returns null, and types not listed below come back unchanged.
        when (box.type) {
            BoxType.ARTICLE -> {
                // The mid is the payload with "../articles/" removed and whatever extensionPattern
                // matches stripped, then matched against the summary entries' mid.
                val xturl = transformer as? String ?: return null
                var articles: List<IArticle>? = null
                // The holder is used here only to read readerSettings back for fromArticles.
                val evdarix = ReaderSettingsHolder(readerSettings, summary)
                // retrieve the articles
                val xtid = ReaderSettingsHolder.extensionPattern.replace(xturl.replace("../articles/", ""), "")
                val evdarixArticle = summary?.pages?.find { it.mid == xtid }
                // An unknown mid keeps the plain box, an advertisement entry removes the box by
                // returning null, and an empty conversion also keeps the plain box.
                if(evdarixArticle == null) {
                    return box
                } else {
                    if(evdarixArticle.isAdvertisement) {
                        return null
                    }
                    // Change evdarix article to interface
                    articles = fromArticles(listOf(evdarixArticle), evdarix.readerSettings)
                    if (!articles.isNullOrEmpty()) {
                        val article = articles.first()
                        return ArticleBox(
                            box.x,
                            box.y,
                            box.width,
                            box.height,
                            box.type,
                            box.icon,
                            article
                        )
                    }
                    return box
                }
            }

            BoxType.INTERNAL_LINK -> {
                val url = transformer as? String ?: return null
                // The payload must be integer text; anything else throws NumberFormatException.
                val pageNumber = url.toInt()
                return InternalLinkBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    pageNumber
                )
            }

            BoxType.MAIL_LINK -> {
                val url = transformer as? String ?: return null
                // The mailto: prefix is removed once, in any letter case.
                val sanitizedUrl = MAIL_SANITIZE_REGEXP.matcher(url).replaceFirst("")
                var to: Array<String>? = null
                var cc: Array<String>? = null
                var bcc: Array<String>? = null
                var subject: String? = null
                var body: String? = null

                val params = sanitizedUrl.split("&").toTypedArray()

                // Example: "a,b?cc=c&subject=Hi%20there" gives to [a, b], cc [c] and subject "Hi
                // there". cc is read only when at least one & parameter follows it.
                if (params.size >= 2) {
                    val dest = params[0].split("?").toTypedArray()
                    
                    // Check if we have recipients at all
                    if (dest.isNotEmpty()) {
                         to = dest[0].split(",").toTypedArray()
                    }

                    if (dest.size > 1) {
                        val ccStr = CC_PATTERN.matcher(dest[1]).replaceFirst("")
                        dest[1] = ccStr
                        cc = ccStr.split(",").toTypedArray()
                    }

                    // Only parameters after the first "&" are read; a part without exactly one "="
                    // is skipped, values are URL-decoded, and keys other than subject, body and
                    // bcc are ignored.
                    for (i in 1 until params.size) {
                        val param = params[i].split("=").toTypedArray()
                        if (param.size == 2) {
                            val value = URLDecoder.decode(param[1], "UTF-8")
                            when (param[0]) {
                                "subject" -> subject = value
                                "body" -> body = value
                                "bcc" ->
                                    bcc = value.split(",").toTypedArray()
                            }
                        }
                    }
                } else {
                    // With no "&", the whole text is split on commas as recipients, so
                    // "a?subject=x" gives the single recipient "a?subject=x".
                    to = sanitizedUrl.split(",").toTypedArray()
                }

                return MailLinkBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    to,
                    cc,
                    bcc,
                    subject,
                    body
                )
            }

            BoxType.LINK -> {
                val url = transformer as? String ?: return null
                // External URLs are passed on unchanged.
                return ExternalLinkBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    url
                )
            }

            BoxType.VIDEO -> {
                val url = transformer as? String ?: return null
                // The first six characters of the payload are dropped before joining with the
                // product directory; a shorter payload throws StringIndexOutOfBoundsException. The
                // same rule applies to audio, HTML, slideshow and icon paths.
                val uri = Uri.parse("${product.uri.path}/${url.substring(6)}")
                return InternalVideoBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    uri
                )
            }

            BoxType.AUDIO -> {
                val url = transformer as? String ?: return null
                val uri = Uri.parse("${product.uri.path}/${url.substring(6)}")

                return AudioBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    uri
                )
            }

            BoxType.HTML -> {
                @Suppress("UNCHECKED_CAST")
                val data = transformer as? Pair<String, String> ?: return null
                // The first element is the content path; the second is passed through to HTMLBox
                // as is.
                val url = "${product.uri.path}/${data.first.substring(6)}"

                return HTMLBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    url,
                    data.second
                )
            }

            BoxType.SLIDESHOW -> {
                val url = transformer as? String ?: return null
                // The file scheme is needed because toFile throws IllegalArgumentException for any
                // other scheme; the loader then reads images, title and description from that
                // file.
                val uri = Uri.parse("file://${product.uri.path}/${url.substring(6)}")
                val plistFile = uri.toFile()
                val loader = SlideShowLoader(plistFile)

                return SlideShowBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    box.icon,
                    loader.images,
                    loader.title,
                    loader.description
                )
            }

            BoxType.ICON -> {
                // A missing payload still yields an IconBox, with a null URI, rather than dropping
                // the box.
                val url = transformer as? String
                return IconBox(
                    box.x,
                    box.y,
                    box.width,
                    box.height,
                    box.type,
                    url?.let {
                        val uri = Uri.parse("${product.uri.path}/${it.substring(6)}")
                        uri
                    }
                )
            }

            else -> return box
        }
    }

    /* ******************************************************************************** */
    /* * UTILS ***********************************************************************/
    /* ******************************************************************************** */
    private fun findPage(pageIndex: Int): IssuePage {
        // Matches the page id, not the list position; throws PageRenderError when no page has that
        // id.
        return materialParser.pages.find { it.id == pageIndex } ?:
        throw ReaderError.IssueError.PageRenderError("Page $pageIndex not found")
    }

    /**
     * Matches when the summary title equals the article's issue title and both first and last page
     * numbers agree; an article with no firstPage never matches. Returns null with no summary.
     */
    fun getEvdarixArticle(article: IArticle) : Article2? {
        return summary?.pages?.find { evdarixArticle ->
            evdarixArticle.title == article.issue?.title &&
            article.firstPage?.let {
                evdarixArticle.firstPageNumber == it &&
                article.lastPage == evdarixArticle.lastPageNumber
            } == true
        }
    }

    /**
     * Returns the first summary entry with this mid, or null when there is no summary or no match.
     */
    fun getEvdarixArticle(mid: String) : Article2? {
        return summary?.pages?.find { evdarixArticle ->
            evdarixArticle.mid == mid
        }
    }

    companion object {
        /**
         * Case-insensitive, so MAILTO: and mailto: are both stripped; CC_PATTERN is case-sensitive
         * and removes only the first "cc=".
         */
        private val MAIL_SANITIZE_REGEXP: Pattern = Pattern.compile("(?i)mailto:")
        private val CC_PATTERN: Pattern = Pattern.compile("cc=")
    }
}
