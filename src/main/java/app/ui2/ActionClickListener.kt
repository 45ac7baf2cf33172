/*
 * Handles a click by either redrawing a reader spread or starting or stopping text-to-speech for
 * an article. For kind 2 it loads the right and left page bitmaps from the session's assets
 * repository and merges them into one bitmap kept in the reader view model. It then posts a Ready
 * render state and schedules a ReaderRenderTask one second later. For every other kind it reads
 * the fragment's text-to-play state. While playing or loading it sends STOP to
 * TTSForegroundService; otherwise it builds sentences from the current web or native article and
 * sends START with them and the article's metadata.
 */
package app.ui2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import androidx.core.text.HtmlCompat
import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.data.article.ArticleNative
import com.evdarix.onereader.data.article.ArticleNativeContentType
import com.evdarix.onereader.data.article.ArticleWeb
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.feature.article.BaseArticleFragment
import com.evdarix.onereader.feature.article.model.TextToPlayModel
import com.evdarix.onereader.feature.tts.TTSForegroundService
import feature.article.viewmodel.ArticlesViewModel
import reader.ui.ReaderFragment
import reader.viewmodel.ReaderRenderTask
import reader.viewmodel.ReaderViewModel
import java.io.File
import java.nio.charset.Charset
import java.util.Timer

/**
 * Dispatches clicks for several screens. `kind` picks the branch, and `owner` must be the type
 * that branch casts to, or the cast throws ClassCastException. Any kind other than 2 treats
 * owner as a BaseArticleFragment.
 */
class ActionClickListener(
        val owner: Any,
        val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // ReaderFragment
            2 -> {
                val readerFragment = owner as ReaderFragment
                val vm = readerFragment.readerViewModel
                // A null view model makes the click do nothing.
                if (vm != null) {
                    // The earlier composite is recycled just before vm.bitmap is replaced.

                    // When there is no left page, the right page on its own becomes the bitmap.
                    var rightBitmap: Bitmap? = null
                    // rightBitmap is a var outside the lambda so both the left-page branch and the
                    // elvis fallback can read it; it stays null when there is no right page.
                    vm.rightPage?.let { page ->
                        val session = vm.session
                        rightBitmap = session.assetsRepository.getBitmap(page.key, page.variant)
                    }
                    // The lambda ends with Timer.schedule, which returns Unit, so this let yields
                    // non-null whenever leftPage exists. The elvis branch therefore runs only when
                    // leftPage is null. If both pages are null, nothing is drawn or posted.
                    vm.leftPage?.let { page ->
                        val session = vm.session
                        val leftBitmap = session.assetsRepository.getBitmap(page.key, page.variant)
                        val paint = Paint().apply {
                            this.color = Color.WHITE
                        }
                        vm.bitmap?.recycle()
                        // Both pages are drawn side by side into a single bitmap
                        if (rightBitmap != null) {
                            // Width is the sum and height the larger of the two. A 800x1200 left
                            // page and an 820x1100 right page give a 1620x1200 bitmap, with the
                            // right page drawn starting at x = 800.
                            vm.bitmap = Bitmap.createBitmap(leftBitmap.width + rightBitmap!!.width, Math.max(leftBitmap.height, rightBitmap!!.height), Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(vm.bitmap!!)
                            canvas.drawRect(0.0f, 0.0f, leftBitmap.width.toFloat() + rightBitmap!!.width, leftBitmap.height.toFloat(), paint)
                            canvas.drawBitmap(leftBitmap, 0.0f, 0.0f, null)
                            canvas.drawBitmap(rightBitmap!!, leftBitmap.width.toFloat(), 0.0f, null)
                        } else {
                            vm.bitmap = Bitmap.createBitmap(leftBitmap.width, leftBitmap.height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(vm.bitmap!!)
                            canvas.drawRect(0.0f, 0.0f, leftBitmap.width.toFloat(), leftBitmap.height.toFloat(), paint)
                            canvas.drawBitmap(leftBitmap, 0.0f, 0.0f, paint)
                        }
                        // The source bitmaps are recycled once drawn, and only the composite in
                        // vm.bitmap is kept. The second Ready argument tells whether a
                        // right page was included.
                        leftBitmap.recycle()
                        rightBitmap?.recycle()
                        vm.renderStateData.postValue(ReaderViewModel.RenderState.Ready(vm.bitmap!!, rightBitmap != null))

                        // Each click creates a new Timer, which runs ReaderRenderTask once after
                        // 1000 ms on that timer's own background thread.
                        Timer().schedule(ReaderRenderTask(vm), 1000L)
                    } ?: rightBitmap?.let { right ->
                        vm.bitmap?.recycle()
                        // The right bitmap itself becomes vm.bitmap here, so unlike the composite
                        // path it is not recycled.
                        vm.bitmap = right
                        vm.renderStateData.postValue(ReaderViewModel.RenderState.Ready(right, true))
                        Timer().schedule(ReaderRenderTask(vm), 1000L)
                    }
                }
            }
            // BaseArticleFragment
            else -> {
                val fragment = owner as BaseArticleFragment
                val textToPlayState = fragment.textToPlayState
                // The same click toggles playback: STARTED or LOADING sends STOP in the else
                // branch, and any other state starts reading.
                if (textToPlayState != TextToPlayState.STARTED && textToPlayState != TextToPlayState.LOADING) {
                    val articleFragmentViewModel = fragment.viewModel
                    if (articleFragmentViewModel != null) {
                        val iArticle = articleFragmentViewModel.currentArticle
                        // playingArticle is set before any text is built, so it is updated even
                        // when no text is found later.
                        articleFragmentViewModel.playingArticle = iArticle

                        var textToPlayModel: TextToPlayModel? = null
                        if (iArticle is ArticleWeb) {
                            // Only the path component of textToPlayFileUrl is used, and it is
                            // opened as a local file.
                            val path = Uri.parse((articleFragmentViewModel.currentArticle as ArticleWeb).textToPlayFileUrl).path
                            val staticText: List<String> = if (path != null) {
                                // The whole file is read into memory with the platform default
                                // charset.
                                val html = File(path).readText(Charset.defaultCharset())
                                // The <head> section is left out of the text to read
                                val headStart = html.indexOf("<head>")
                                // 7 is the length of "</head>", so `after` starts just past the
                                // closing tag. "<html><head>x</head><body>" becomes
                                // "<html><body>". If "<head>" is absent, the whole html is kept.
                                val headEnd = html.indexOf("</head>") + 7
                                val before = if (headStart >= 0) html.substring(0, headStart) else html
                                val after = if (headStart >= 0) html.substring(headEnd) else ""
                                val content = String.format("%s%s", before, after)
                                // HTML is turned into plain text, and runs of newline, carriage
                                // return and tab characters are deleted outright. The page becomes
                                // a single string in a one-element list.
                                listOf(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().replace(Regex("[\\n\\r\\t]+"), ""))
                            } else {
                                // A URL without a path yields an empty list, so the check below
                                // starts no service.
                                emptyList()
                            }
                            textToPlayModel = TextToPlayModel(iArticle, staticText)
                        } else if (iArticle is ArticleNative) {
                            val article = articleFragmentViewModel.currentArticle as ArticleNative
                            val header = ArrayList<String>()
                            // Only contents of these seven types are gathered by collectTexts.
                            val contentTypes = listOf(
                                    ArticleNativeContentType.HEADING,
                                    ArticleNativeContentType.INTERTITLE,
                                    ArticleNativeContentType.PARAGRAPH,
                                    ArticleNativeContentType.QUESTION,
                                    ArticleNativeContentType.ANSWER,
                                    ArticleNativeContentType.DROP_CAP,
                                    ArticleNativeContentType.SECTION,
                            )
                            // Each header line is added only when present and not blank, after
                            // normalizeSentence.
                            article.title?.takeUnless { it.isBlank() }?.let { ArticlesViewModel.normalizeSentence(it) }?.let { header.add(it) }
                            article.subtitle?.takeUnless { it.isBlank() }?.let { ArticlesViewModel.normalizeSentence(it) }?.let { header.add(it) }
                            article.author?.takeUnless { it.isBlank() }?.let { ArticlesViewModel.normalizeSentence(it) }?.let { header.add(it) }
                            // The header is appended after the body texts, so speech ends with
                            // title, subtitle, then author.
                            textToPlayModel = TextToPlayModel(iArticle, ArticlesViewModel.collectTexts(article.contents, contentTypes) + header)
                        }

                        // No service starts for an article that is neither web nor native, or for
                        // an empty list. A web article with a path always gives one element, so it
                        // passes even if that element is empty.
                        if (textToPlayModel != null && !textToPlayModel.text.isEmpty()) {
                            val context = fragment.requireContext()
                            val readerSettings = articleFragmentViewModel.session.readerSettings
                            val textToPlay = textToPlayModel.text
                            val title = articleFragmentViewModel.currentArticle?.title
                            val preview = articleFragmentViewModel.currentArticle?.preview
                            // Any null link in this chain, such as no DEFAULT image, puts a null
                            // image extra on the intent.
                            val image = articleFragmentViewModel.currentArticle?.images?.get(ArticleImageType.DEFAULT)?.localPath
                            val intent = Intent(context, TTSForegroundService::class.java)
                            intent.action = "START"
                            // The list is copied into an ArrayList because putStringArrayListExtra
                            // takes only that type.
                            intent.putStringArrayListExtra("extra_article_text", ArrayList(textToPlay))
                            intent.putExtra("extra_language", readerSettings.textToSpeechPreferredLanguage)
                            intent.putExtra("extra_article_title", title)
                            intent.putExtra("extra_article_description", preview)
                            intent.putExtra("extra_article_image", image)
                            fragment.requireContext().startService(intent)
                        }
                    }
                } else {
                    val context = fragment.requireContext()
                    val intent = Intent(context, TTSForegroundService::class.java)
                    // The STOP intent carries no extras; only the action is set.
                    intent.action = "STOP"
                    fragment.requireContext().startService(intent)
                }
            }
        }
    }
}
