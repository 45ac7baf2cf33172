package midezo.midezo.iaudio.core.car

/**
 * Which neighbour of the current podcast in its playlist a skip asks for.
 */
internal enum class MediaBrowseDirection {
    NEXT, PREVIOUS
}
