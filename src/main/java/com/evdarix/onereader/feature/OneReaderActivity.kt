/*
 * Launches and hosts the reader screen. newIntent packs a ReaderSession with an optional
 * shared-element image URL and aspect ratio into an Intent. onCreate sets up the window and
 * layout, checks the license, and on first creation adds a ReaderFragment fed with that image
 * data. Back presses are routed by whichever fragment sits in the container, and the tile renderer
 * pool is released only when the activity finishes.
 */
package com.evdarix.onereader.feature

import reader.advert.AdvertFragment
import reader.advert.GsonReaderAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.evdarix.onereader.R
import com.evdarix.onereader.data.session.ReaderListener
import com.evdarix.onereader.data.session.ReaderSession
import com.evdarix.onereader.data.session.ReaderSessionBinder
import com.evdarix.onereader.data.session.ReaderSettings
import com.evdarix.onereader.databinding.OneReaderActivityBinding
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.repository.ProductRepository
import kotlinx.coroutines.launch
import license.LicenseValidator
import app.reader2.ArticleResultListener
import app.reader2.FinishClickListener
import reader.ReaderActivity
import statusbar.StatusBarStyle
import summary.ArticleSummaryFragment
import pdf.tiles.PdfTileRenderer
import app.tutorial.TutorialFragment
import reader.ui.ReaderFragment

open class OneReaderActivity : ReaderActivity() {

    companion object {
        const val READER_SHARED_IMAGE_URL_KEY = "readerSharedBitmapKey"
        const val READER_SHARED_IMAGE_RATIO = "readerSharedBitmapRatio"
        const val ARTICLE_INDEX = "articleIndex"
        const val SHARED_ELEMENT_TRANSITION_NAME = "oneReaderImageTransition"

        @JvmStatic
        fun newIntent(
            context: Context,
            readerSettings: ReaderSettings,
            productRepository: ProductRepository,
            readerListener: ReaderListener?,
            pageAdRepository: PageAdRepository? = null,
            searchProvider: SearchProvider? = null,
            sharedElementImageUrl: String? = null,
            sharedElementRatio: Float? = null
        ): Intent {
            // The session gathers the repositories, settings, listener and search provider;
            // ReaderSessionBinder.from turns it into extras carried by the returned intent.
            val session = ReaderSession(context, productRepository, readerSettings, pageAdRepository, readerListener, searchProvider)

            return Intent(context, OneReaderActivity::class.java).apply {
                putExtras(ReaderSessionBinder.from(session))
                // Both shared-element extras may be null, meaning no image was handed over.
                putExtra(READER_SHARED_IMAGE_URL_KEY, sharedElementImageUrl)
                putExtra(READER_SHARED_IMAGE_RATIO, sharedElementRatio)
            }
        }
    }

    lateinit var binding: OneReaderActivityBinding

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires; results go to
     * ArticleResultListener.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ArticleResultListener(this))

    final override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // StatusBarStyle is applied only on API 29 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StatusBarStyle.apply(window)
        }
        binding = OneReaderActivityBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)

        // A license failure stops setup: the dialog can't be cancelled, so the user must press OK,
        // which is handled by FinishClickListener, and the early return means no ReaderFragment is
        // ever added.
        try {
            LicenseValidator.validate(this)
        } catch (licenseException: LicenseValidator.LicenseException) {
            AlertDialog.Builder(this)
                .setTitle("evdaRix PDFReader SDK")
                .setMessage(licenseException.message)
                .setPositiveButton(android.R.string.ok, FinishClickListener(this))
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show()
            return
        }

        val sharedElementImageUrl = intent.extras?.getString(READER_SHARED_IMAGE_URL_KEY)
        // Bundle.getFloat returns 0f when the ratio is absent or was stored as null, so the
        // fragment receives null only if the intent carries no extras at all.
        val sharedElementRatio = intent.extras?.getFloat(READER_SHARED_IMAGE_RATIO)

        // On recreation the FragmentManager restores the existing fragment itself; adding another
        // here would stack a duplicate in the container.
        if (savedInstanceState == null) {
            // The enter transition stays on hold until startPostponedEnterTransition is called.
            postponeEnterTransition()

            val readerFragment = ReaderFragment().also {
                it.imageUrl = sharedElementImageUrl
                it.imageAspectRatio = sharedElementRatio
            }

            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.container,
                    readerFragment,
                    ReaderFragment::class.java.name
                )
                commit()
            }
        }
    }

    override fun onBackPressed() {

        // Checked in order: advert, tutorial, summary, then default handling.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is AdvertFragment) {
            // An advert is dismissed by popping the back stack instead of running the default back
            // handling.
            supportFragmentManager.popBackStack()
        } else if (fragment is TutorialFragment) {
            // The tutorial is flagged as seen before the default back handling runs. A
            // lifecycle-bound coroutine then asks GsonReaderAdapter whether an advert should
            // follow, and nothing happens when readerSession is null.
            fragment.markTutorialDisplayed()
            super.onBackPressed()

            lifecycleScope.launch {
                readerSession?.run {
                    GsonReaderAdapter(this).showAdvertIfNeeded(supportFragmentManager)
                }
            }

        } else if (fragment is ArticleSummaryFragment && fragment.animateDismiss()) {
            // Do nothing, fragment was dismissed
        } else {
            // Also reached for a summary fragment whose animateDismiss returns false, because the
            // && only consumes the press when it returns true.
            super.onBackPressed()
        }
    }

    final override fun onDestroy() {
        super.onDestroy()

        // Release Renderer when, and only when, activity is finishing.
        if (isFinishing) {
            // A configuration change leaves isFinishing false, so a rotated activity keeps its
            // pooled renderers.
            PdfTileRenderer.poolHolder.resetPool(this)
        }
    }
}
