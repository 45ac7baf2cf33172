/*
 * Reports the platform, which is fixed here to ANDROID.
 */
package com.midezo.kmm.utils

private val platform: Platform = Platform.ANDROID

fun getPlatform(): Platform = platform
