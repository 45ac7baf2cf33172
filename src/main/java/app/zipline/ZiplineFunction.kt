package app.zipline

/**
 * A function of a [ZiplineService].
 */
interface ZiplineFunction<T : ZiplineService> {
    val name: String
    /**
     * Separate from name; ZiplineCall.toString prints only the name.
     */
    val id: String
    val isSuspend: Boolean
}
