/*
 * Owns the repositories, settings and optional listener and search provider used by a single
 * reader session. It builds the assets repository on first use, choosing a page loader from the
 * product's release mode. Construction scales every ArticleImageType to the screen density, and
 * close notifies the listener before closing the assets repository.
 */
package com.evdarix.onereader.data.session

import android.content.Context
import android.graphics.Bitmap

import com.evdarix.onereader.data.article.ArticleImageType
import com.evdarix.onereader.feature.search.SearchProvider
import com.evdarix.onereader.repository.PageAdRepository
import com.evdarix.onereader.repository.ProductRepository

import app.reader.PdfPageCache
import app.reader.PdfPageLoader
import app.reader.PageLoaderQueue

import assets.AssetsRepository
import assets.AssetsRepositoryImpl

class ReaderSession(
  context: Context,
  val productRepository: ProductRepository,
  val readerSettings: ReaderSettings = ReaderSettings(),
  val pageAdRepository: PageAdRepository? = null,
  val readerListener: ReaderListener? = null,
  val searchProvider: SearchProvider? = null
) {

  internal val assetsRepository: AssetsRepository by lazy {
    // The `when` is used as an expression, so it must cover every ReleaseMode value, and a new
    // mode will not compile without a branch here.
    val pageLoader = when (productRepository.getMode()) {
      ProductRepository.ReleaseMode.SINGLE_PDF -> PdfPageLoader()
      ProductRepository.ReleaseMode.ONE_PDF_PER_PAGE -> PageLoaderQueue()
      ProductRepository.ReleaseMode.MULTI_PDF_MULTI_PAGE -> PdfPageCache()
    }
    AssetsRepositoryImpl(context, readerSettings, productRepository, pageLoader)
  }

  /**
   * The page advert's picture, shown full screen by AdvertFragment.
   */
  var advertBitmap: Bitmap? = null

  init {
    val density = context.resources.displayMetrics.density
    // ArticleImageType values are enum constants shared by the whole process, so each new session
    // applies its own density to them again.
    ArticleImageType.values().forEach { it.applyDensity(density) }
  }

  fun close() {
    readerListener?.onCloseButtonClickListener()
    // Reading the lazy property here creates the assets repository if nothing has used it yet,
    // just so that it can be closed.
    assetsRepository.close()
  }
}
