package app.zipline

/**
 * Base type with a shared empty instance.
 */
abstract class BridgeConstants {
    companion object {
        /**
         * JvmField exposes EMPTY to Java as a static field, with no getter.
         */
        @JvmField
        val EMPTY = object : BridgeConstants() {}
    }
}
