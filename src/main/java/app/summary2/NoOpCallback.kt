package app.summary2

/** No-op bookmark callback. */
internal object NoOpCallback : () -> Unit {
    /**
     * Bookmark taps from an item have no effect here.
     */
    override fun invoke() {}
}
