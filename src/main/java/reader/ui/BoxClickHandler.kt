/*
 * Handles a tap on a page enrichment box. It first reports the box to the session's reader
 * listener, then dispatches on the box's runtime type. Article and internal-link boxes act inside
 * the ReaderFragment, while mail, external-link and slideshow boxes start activities. Video, HTML
 * and audio boxes add a fragment to the activity's container and back stack. Icon, column and any
 * other boxes get only the report.
 */
package reader.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.htmlreader.HtmlReaderFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.product.ArticleBox
import com.evdarix.onereader.data.product.AudioBox
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.ColumnBox
import com.evdarix.onereader.data.product.ExternalLinkBox
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.data.product.IconBox
import com.evdarix.onereader.data.product.InternalLinkBox
import com.evdarix.onereader.data.product.InternalVideoBox
import com.evdarix.onereader.data.product.MailLinkBox
import com.evdarix.onereader.data.product.SlideShowBox
import com.evdarix.onereader.feature.image.SlideShowActivity
import media.MediaFragment
import java.util.ArrayList

class BoxClickHandler(private val fragment: ReaderFragment) : Function1<Box, Unit> {

    override fun invoke(box: Box) {
        // The report comes before the dispatch, so every box type reaches the listener, including
        // those with no action.
        fragment.readerViewModel?.session?.readerListener?.onEnrichmentClicked(box)
        when (box) {
            is ArticleBox -> {
                fragment.onArticleClicked(box.article)
            }
            is InternalLinkBox -> {
                fragment.scrollToPage(box.page, false)
            }
            is MailLinkBox -> {
                val act = fragment.requireActivity()
                // Empty values become null, so their extra is left out instead of being added
                // empty.
                val to = box.to?.takeIf { it.isNotEmpty() }
                val cc = box.cc?.takeIf { it.isNotEmpty() }
                val bcc = box.bcc?.takeIf { it.isNotEmpty() }
                val subject = box.subject
                val body = box.body

                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    // A bare mailto: URI with ACTION_SENDTO limits the choice to mail apps, and
                    // the recipients travel as extras.
                    data = Uri.parse("mailto:")
                    to?.let { putExtra(Intent.EXTRA_EMAIL, it) }
                    cc?.let { putExtra(Intent.EXTRA_CC, it) }
                    bcc?.let { putExtra(Intent.EXTRA_BCC, it) }
                    subject?.let { putExtra(Intent.EXTRA_SUBJECT, it) }
                    body?.let { putExtra(Intent.EXTRA_TEXT, it) }
                }
                // With no installed app that handles mailto:, the tap does nothing.
                try {
                    act.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }
            is ExternalLinkBox -> {
                val act = fragment.requireActivity()
                val url = box.url
                val view = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                act.startActivity(view)
            }
            is InternalVideoBox -> {
                val act = fragment.requireActivity()
                val uri = box.videoUri
                val fm = act.supportFragmentManager
                val tx = fm.beginTransaction()
                val media = MediaFragment()
                media.mediaUri = uri
                // This flag is the only difference from the audio branch, which sets it to false.
                media.isVideo = true
                // Video, HTML and audio boxes go through the same transaction into R.id.oneReaderContainer,
                // tagged with the fragment's class name.
                tx.add(R.id.oneReaderContainer, media, MediaFragment::class.java.name)
                // Back navigation pops this fragment off and returns to the reader underneath.
                tx.addToBackStack(MediaFragment::class.java.name)
                // The commit goes through even after the activity's state has been saved, and the
                // change may then be lost on restore.
                tx.commitAllowingStateLoss()
            }
            is HTMLBox -> {
                val act = fragment.requireActivity()
                val fm = act.supportFragmentManager
                val tx = fm.beginTransaction()
                val frag = HtmlReaderFragment()
                // The HTML fragment receives the whole box, not only a URI.
                frag.htmlBox = box
                tx.add(R.id.oneReaderContainer, frag, HtmlReaderFragment::class.java.name)
                tx.addToBackStack(HtmlReaderFragment::class.java.name)
                tx.commitAllowingStateLoss()
            }
            is SlideShowBox -> {
                val act = fragment.requireActivity()
                // The image list is copied into an ArrayList because putParcelableArrayListExtra
                // accepts only that type.
                val images = ArrayList(box.imageList)
                val title = box.title
                val desc = box.description
                val i = Intent(act, SlideShowActivity::class.java)
                // Images, title and description go to the slideshow screen as extras under fixed
                // string keys.
                i.putParcelableArrayListExtra("slideShowImageListKey", images)
                i.putExtra("titleKey", title)
                i.putExtra("descriptionKey", desc)
                act.startActivity(i)
            }
            is AudioBox -> {
                val act = fragment.requireActivity()
                val uri = box.audioUri
                val fm = act.supportFragmentManager
                val tx = fm.beginTransaction()
                val media = MediaFragment()
                media.mediaUri = uri
                media.isVideo = false
                tx.add(R.id.oneReaderContainer, media, MediaFragment::class.java.name)
                tx.addToBackStack(MediaFragment::class.java.name)
                tx.commitAllowingStateLoss()
            }
            is IconBox -> {
            }
            is ColumnBox -> {
            }
            else -> {
            }
        }
    }
}
