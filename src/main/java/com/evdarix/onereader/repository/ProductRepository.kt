package com.evdarix.onereader.repository

import android.net.Uri
import com.evdarix.onereader.data.article.IArticle
import com.evdarix.onereader.data.error.ReaderError
import com.evdarix.onereader.data.product.Box
import com.evdarix.onereader.data.product.Product
import java.io.InputStream

/**
 * [ProductRepository] offers all methods to fill your UI.
 */
interface ProductRepository {

    /**
     * Provides the [Product] object
     * @param onSuccessListener callback in case of success for the specific interface giving the [Product] object as parameter
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getProduct(
        onSuccessListener: (product: Product) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Provides all boxes for a given page
     * @param pageNumber the wanted page
     * @param onSuccessListener callback in case of success for the specific interface giving the List<[Box]> and the pageNumber as parameters
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getBoxes(
        pageNumber: Int,
        onSuccessListener: (boxes: List<Box>, pageNumber: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Provides the [IArticle] for a given identifier `mid`
     * @param mid: the article's identifier
     * @return the found [IArticle]
     */
    fun getArticle(mid: String): IArticle?

    /**
     * Provides all articles for the given issue or product
     * @param onSuccessListener callback in case of success for the specific interface giving the List<[IArticle]> as parameter
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getAllArticles(
        onSuccessListener: (articles: List<IArticle>) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Provides the PDF as an [InputStream] for the given page number
     * @param pageNumber the wanted page
     * @param onSuccessListener callback in case of success for the specific interface giving the [InputStream] and the pageNumber as parameters
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getResourcePDF(
        pageNumber: Int,
        onSuccessListener: (data: InputStream, pageNumber: Int) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Provides the PDF as an Uri for the given page number
     * @param pageNumber the wanted page
     * @param onSuccessListener callback in case of success for the specific interface giving the Uri as parameter
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getResourceLDUri(
        pageNumber: Int,
        onSuccessListener: (data: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Provides the thumbnail (Uri) for the given page number
     * @param pageNumber the wanted page
     * @param onSuccessListener callback in case of success for the specific interface giving the Uri as parameter
     * @param onErrorListener callback in case of [ReaderError] giving the [ReaderError] description as parameter
     */
    fun getResourceThumbnailUri(
        pageNumber: Int,
        onSuccessListener: (data: Uri) -> Unit,
        onErrorListener: (error: ReaderError) -> Unit
    )

    /**
     * Generate a PDF file name according to the page number.
     * If the id is not filled up, `{pageNumber}file.pdf#` is returned
     * @param pageNumber the wanted page
     * @return the current pdf file name
     */
    fun getResourcePDFFileName(pageNumber: Int): String {
        // The trailing '#' is added in both branches. With issue ID "abc" and page 3 this gives
        // "abc_3.pdf#"; with a null ID it gives "3file.pdf#".
        return (getIssueID()?.let { "${it}_$pageNumber.pdf#" }) ?: "${pageNumber}file.pdf#"
    }

    /**
     * Configuration method to prepare PDF Resource storing into the application memory.
     *
     * Defaults to ONE_PDF_PER_PAGE.
     */
    fun getMode(): ReleaseMode {
        // This default does not follow isSinglePDF(). An implementation that returns SINGLE_PDF
        // here must also override isSinglePDF(), or that method still returns false.
        return ReleaseMode.ONE_PDF_PER_PAGE
    }

    /**
     * Configuration method to prepare PDF Resource storing into the application memory.
     * When [isSinglePDF] return true the current resource is a single PDF.
     *
     * When false, the current resource could be one PDF per Page or multi PDF for multi pages.
     */
    fun isSinglePDF(): Boolean {
        // The default of false matches the ONE_PDF_PER_PAGE default of getMode(). Keep the two in
        // agreement when overriding either one.
        return false
    }

    /**
     * Equivalent for IssueID. Could be used to identify each resource.
     * Note this method is marked as nullable when retrieving a Product instead of an Issue
     */
    fun getIssueID(): String? {
        // While this returns null, getResourcePDFFileName() builds names from the page number
        // only. Two resources therefore get the same file name for the same page.
        return null
    }

    /**
     * Any code that relies on ordinal() depends on the order of these constants. Append new values
     * instead of reordering them.
     */
    enum class ReleaseMode {
        SINGLE_PDF,
        ONE_PDF_PER_PAGE,
        MULTI_PDF_MULTI_PAGE
    }
}
