package app.logging

/**
 * Implementations receive plain message strings only; no throwable or tag is passed.
 */
interface Logger2 {
    fun debug(message: String)
    fun error(message: String)
}
