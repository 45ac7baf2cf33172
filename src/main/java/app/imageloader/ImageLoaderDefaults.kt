/*
 * Memberless interface; DEFAULT is its shared anonymous instance.
 */
package app.imageloader

interface ImageLoaderDefaults {

    companion object {
        @JvmField
        val DEFAULT = object : ImageLoaderDefaults {}
    }
}
