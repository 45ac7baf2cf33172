package tile.render

/**
 * A zoom view or renderer that lets go of its pages' bitmaps and renders when its page leaves the
 * screen.
 */
interface Destroyable {
    fun destroy()
}
