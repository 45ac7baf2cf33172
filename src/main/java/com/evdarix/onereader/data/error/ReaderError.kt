/*
 * Defines the reader's failures as one sealed exception hierarchy, so a `when` over ReaderError
 * can cover every case without an else branch. Each error carries a normal exception message and
 * cause, plus Android resource ids for the text and icon shown to the user. Product errors always
 * have a message, an icon and a title. Issue errors have only a message id, which may be null, and
 * no icon.
 */
package com.evdarix.onereader.data.error

import com.evdarix.onereader.R

/**
 * The resource ids are open so that subclasses can narrow them to non-null Int. The icon id
 * defaults to null.
 */
sealed class ReaderError(
    message: String,
    cause: Throwable? = null,
    open val messageStringRes: Int?,
    open val drawableRes: Int? = null,
) : Exception(message, cause) {

    /**
     * The overrides make both ids non-null, so code holding a ProductError can show its message
     * and icon without null checks. titleStringRes is the only title id in the hierarchy.
     */
    sealed class ProductError(
        message: String,
        cause: Throwable? = null,
        override val messageStringRes: Int,
        override val drawableRes: Int,
        // String resource id of the default error title
        open val titleStringRes: Int = R.string.reader_error_title,
    ) : ReaderError(
        message = message,
        cause = cause,
        messageStringRes = messageStringRes,
        drawableRes = drawableRes
    ) {
        /**
         * Fixed resources: the corrupted-product message, the red error icon and the default
         * title.
         */
        class ProductCorruptedError(
            message: String,
            cause: Throwable? = null,
        ) : ProductError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_product_corrupted,
            drawableRes = R.drawable.ic_error_red_24dp,
        )

        /**
         * The caller supplies all three resource ids, and its title replaces the
         * reader_error_title default.
         */
        class ClientProductError(
            message: String,
            cause: Throwable? = null,
            override val titleStringRes: Int,
            messageStringRes: Int,
            drawableRes: Int
        ) : ProductError(
            message = message,
            cause = cause,
            titleStringRes = titleStringRes,
            messageStringRes = messageStringRes,
            drawableRes = drawableRes,
        )
    }

    /**
     * No drawableRes is passed, so every issue error has a null icon; subclasses choose only the
     * message id.
     */
    sealed class IssueError(
        message: String,
        cause: Throwable? = null,
        messageStringRes: Int?,
    ) : ReaderError(
        message = message,
        cause = cause,
        messageStringRes = messageStringRes,
    ) {
        /**
         * The message id is null unless the caller passes one.
         */
        class ClientIssueError(
            message: String,
            cause: Throwable? = null,
            messageStringRes: Int? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = messageStringRes
        )

        /**
         * From here on, each class differs only in the fixed message resource it passes up, so the
         * class alone selects the user-facing text.
         */
        class PageRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_page_render_error
        )

        class ArticlesError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_article_render_error
        )

        class PageImageRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_page_image_render_error
        )

        class PageThumbnailRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_page_thumbnail_render_error
        )

        class PageEnrichmentRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_page_enrichment_render_error
        )

        class ArticleImageRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_article_image_render_error
        )

        class PagePDFRenderError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_page_pdf_render_error
        )

        class ArticleBookmarkError(
            message: String,
            cause: Throwable? = null
        ) : IssueError(
            message = message,
            cause = cause,
            messageStringRes = R.string.error_crashed_app_article_bookmark_error
        )
    }
}
