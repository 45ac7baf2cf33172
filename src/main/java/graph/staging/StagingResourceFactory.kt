/*
 * Builds a Graph API POST request to "me/staging_resources" that uploads one local resource as the
 * "file" parameter. A file Uri is opened as a read-only descriptor, a content Uri is wrapped as
 * is, and any other scheme throws a FacebookException.
 */
package graph.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException
import login.Callback

object StagingResourceFactory {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun createStagingRequest(
        accessToken: AccessToken?,
        uri: Uri,
        callback: Callback?,
    ): GraphRequest {
        val path = uri.path
        val file: File
        return when {
            "file".equals(uri.scheme, ignoreCase = true) && path != null -> {
                file = File(path)
                // Opening fails with FileNotFoundException when the path does not exist, and that
                // exception leaves this method as declared by @Throws.
                val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                val parcelable = GraphRequest.ParcelableResourceWithMimeType<ParcelFileDescriptor?>(pfd)
                val requestParameters = Bundle(1)
                requestParameters.putParcelable("file", parcelable)
                GraphRequest(accessToken, "me/staging_resources", requestParameters, HttpMethod.POST, callback)
            }
            "content".equals(uri.scheme, ignoreCase = true) -> {
                // No file is opened here; the Uri itself is placed in the bundle under the same
                // "file" key.
                val parcelable = GraphRequest.ParcelableResourceWithMimeType<Uri?>(uri)
                val requestParameters = Bundle(1)
                requestParameters.putParcelable("file", parcelable)
                GraphRequest(accessToken, "me/staging_resources", requestParameters, HttpMethod.POST, callback)
            }
            else -> {
                throw FacebookException("The image Uri must be either a file:// or content:// Uri")
            }
        }
    }
}
