/*
 * Serializable payload enabling or disabling one newsletter by key, with optional date.
 */
package com.midezo.kmm.data.profile

import kotlinx.serialization.Serializable

@Serializable
data class NewsletterEditParam(
    val key: String,
    val enabled: Boolean,
    val date: String? = null,
)
