/*
 * Handles the result of an activity launched from the reader: on RESULT_OK with an "articleIndex"
 * extra, the ReaderFragment in the container scrolls to that article's first page.
 */
package app.reader2

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import reader.ui.ReaderFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.feature.OneReaderActivity

class ArticleResultListener(
    private val activity: OneReaderActivity
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any other result code leaves the reader where it is.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { intent ->
                val index = intent.getIntExtra("articleIndex", -1)
                // A missing extra reads as -1 and is ignored. An index past the list, missing
                // articles or a null first page scroll to page 0 instead; for example, index 5
                // with 3 articles lands on page 0.
                if (index >= 0) {
                    (activity.supportFragmentManager.findFragmentById(R.id.container) as? ReaderFragment)
                        ?.let {
                            val articles: List<IArticle>? = it.readerViewModel?.articles
                            val firstPage = articles?.getOrNull(index)?.firstPage
                            it.scrollToPage(firstPage ?: 0, false)
                        }
                }
            }
        }
    }
}
