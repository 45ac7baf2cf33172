package app.tasks4

/**
 * Where a page's PDF stands in a page loader.
 */
enum class PageLoadState {
    IDLE,
    STARTED,
    READY,
    ERROR
}
