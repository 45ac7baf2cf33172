package com.midezo.kmm.data.comment

import kotlinx.serialization.Serializable

/**
 * The comment service's answer to the Logora log-in: the user token that comment requests carry.
 */
@Serializable
data class LogoraTokenResponse(val token: String? = null)
