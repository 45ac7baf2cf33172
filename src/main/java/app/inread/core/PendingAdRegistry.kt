/*
 * A process-wide mutable map of ads waiting for fullscreen display, keyed by string.
 */
package app.inread.core

/** 全局保存待全屏展示的广告 */
object PendingAdRegistry {
    @JvmField
    val entries = mutableMapOf<String, InReadAdForFullscreen>()
}
