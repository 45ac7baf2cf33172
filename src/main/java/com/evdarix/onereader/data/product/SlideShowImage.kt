/*
 * Carries one slideshow image's caption, size and URL, and lets it be written to and rebuilt from
 * an Android Parcel.
 */
package com.evdarix.onereader.data.product

import android.os.Parcel
import android.os.Parcelable

data class SlideShowImage(var caption: String?, val width: Float?, val height: Float?, var url: String?) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them; width and height go
     * through readValue, so a null size survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(caption)
        writeValue(width)
        writeValue(height)
        writeString(url)
    }

    /**
     * Android looks up this CREATOR field by name to rebuild instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SlideShowImage> {
        override fun createFromParcel(parcel: Parcel): SlideShowImage = SlideShowImage(parcel)
        override fun newArray(size: Int): Array<SlideShowImage?> = arrayOfNulls(size)
    }
}
