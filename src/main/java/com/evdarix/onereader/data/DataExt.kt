/*
 * Returns the local image path when that file exists, otherwise the remote url.
 */
package com.evdarix.onereader.data

import com.evdarix.onereader.data.article.ImageContent

import java.io.File

fun ImageContent.getImageUrl(): String? = localUrl?.let { location ->
	location.takeIf { File(location).exists() }
} ?: url
