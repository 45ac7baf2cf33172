package fr.priralin.kmm.core.utils

/** Sizes in octets and durations in milliseconds. */
object UnitUtils {
    @get:JvmName("ko")
    val Int.ko: Int
        get() = this * 1024

    fun getKo(value: Int): Int = value.ko

    fun getSeconds(value: Int): Long = value * 1000L
}
