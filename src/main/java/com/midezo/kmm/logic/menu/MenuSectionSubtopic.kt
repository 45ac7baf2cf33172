/*
 * Pairs a label with a topic; Topic and Topics menu items hold lists of these.
 */
package com.midezo.kmm.logic.menu

import com.midezo.kmm.logic.topic.TopicEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MenuSectionSubtopic(
    val label: String,
    @SerialName("topic") val topic: TopicEntity,
)
