// Stand-in for the purchase SDK's paywall properties (not served by any registry). The callbacks
// stay in this process: a parcel carries the ids only.
package io.fenteno.ext

import android.os.Parcel
import android.os.Parcelable

data class PLYPresentationProperties(
    val placementId: String? = null,
    val presentationId: String? = null,
    val productId: String? = null,
    val planId: String? = null,
    val contentId: String? = null,
    val isFullscreen: Boolean = false,
    val onLoaded: ((Boolean) -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(placementId, presentationId, productId, planId, contentId).forEach(dest::writeString)
        dest.writeInt(if (isFullscreen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PLYPresentationProperties> {
        override fun createFromParcel(p: Parcel) =
            PLYPresentationProperties(p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<PLYPresentationProperties>(size)
    }
}
