/*
 * Pairs a fetched Source with its optional MIME type and DataSource.
 */
package source

import image.DataSource
import image.Source

data class SourceFetchResult(
    val source: Source,
    val mimeType: String?,
    val dataSource: DataSource
) : FetchResult
