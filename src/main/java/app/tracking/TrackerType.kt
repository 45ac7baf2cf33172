package app.tracking

/**
 * The analytics backends a tracker can stand for.
 */
enum class TrackerType {
    NIELSEN,
    COMSCORE,
    ATINTERNET,
    FLUXVISION,
    FLURRY,
    TRACKING,
    PIANO
}
