/*
 * Hosts the article view opened at a chosen position. newIntent wraps a ReaderSession and the
 * starting index into an Intent. onCreate reads that index and, on first creation, adds an
 * ArticlesFragment set to it. The index is written to and read back from the saved-state bundle
 * under the same key the intent uses, and the tile renderer pool is released only when the
 * activity finishes.
 */
package com.evdarix.onereader.feature

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.article.view2.ArticlesFragment
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.databinding.OneReaderActivityBinding
import com.evdarix.onereader.repository.ProductRepository
import androidx.activity.enableEdgeToEdge
import reader.ReaderActivity
import statusbar.StatusBarStyle
import pdf.tiles.PdfTileRenderer

open class OneReaderArticlesActivity : ReaderActivity() {

    lateinit var binding: OneReaderActivityBinding
    /**
     * Starts at 0, takes the index from the launch intent, then from saved state after recreation.
     */
    private var articlePosition = 0

    companion object {
        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            currentPosition: Int
        ): Intent {
            // The named argument skips pageAdRepository and searchProvider is left out, so
            // ReaderSession's defaults apply to both and this screen gets no page ads or search.
            val session = ReaderSession(
                context,
                productRepository,
                readerSettings,
                readerListener = readerListener
            )

            return Intent(context, OneReaderArticlesActivity::class.java).apply {
                putExtras(ReaderSessionBinder.from(session))
                // The key "currentArticlePosition" must match the reads in onCreate and
                // onRestoreInstanceState and the write in onSaveInstanceState.
                putExtra("currentArticlePosition", currentPosition)
            }
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StatusBarStyle.apply(window)
        }
        binding = OneReaderActivityBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)

        // getInt yields 0 when the key is missing and ?: 0 covers an intent with no extras, so a
        // bare launch opens index 0, while currentPosition 4 opens index 4.
        articlePosition = intent.extras?.getInt("currentArticlePosition") ?: 0

        // On recreation the FragmentManager brings back the existing ArticlesFragment, so a second
        // one is not added.
        if (savedInstanceState == null) {
            val articleFragment =
                ArticlesFragment()
                    .apply { articleIndex = articlePosition }

            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.container,
                    articleFragment,
                    ArticlesFragment::class.java.name
                )
                commit()
            }
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the current position in case the activity is recreated
        outState.putInt("currentArticlePosition", articlePosition)
    }

    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onCreate, so on recreation the saved value replaces the one just read from
        // the intent.
        articlePosition = savedInstanceState.getInt("currentArticlePosition", 0)
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Release Renderer when, and only when, activity is finishing.
        if (isFinishing) {
            // isFinishing is false during configuration changes, so renderers survive a rotation
            // and the pool is reset only when the activity really exits.
            PdfTileRenderer.poolHolder.resetPool(this)
        }
    }
}
