/*
 * Decoding runs in two steps: TypeSerializer picks the subclass from the "type" field, then get
 * maps it to a MenuSectionItemEntity, throwing DataException for a blank label or another missing
 * required field. Subtopics go through SubtopicDTO.orSkipped, which catches its own failures, so a
 * Topic or Topics item survives bad children.
 */
package com.midezo.kmm.data.menu

import app.errors.DataException
import app.provider.Provider
import com.midezo.kmm.data.topic.TopicDTO
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.menu.MenuSectionSubtopic
import com.midezo.kmm.utils.nullIfBlank
import fr.priralin.kmm.core.log.SharedLogger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One item of a menu section; its "type" field names the kind, as MenuSectionItemEntity's serial
 * names do. A kind this app does not know decodes as Unknown, whose mapping fails, so the item is
 * skipped. Every item needs a label.
 */
@Serializable(with = MenuSectionItemDTO.TypeSerializer::class)
sealed class MenuSectionItemDTO : Provider<MenuSectionItemEntity> {

    /**
     * The chosen serializer decodes the whole object, "type" included, and no subclass declares
     * that property, so the Json instance must ignore unknown keys. Any value not listed, whether
     * in another case or null, gives Unknown.
     */
    object TypeSerializer : JsonContentPolymorphicSerializer<MenuSectionItemDTO>(MenuSectionItemDTO::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<MenuSectionItemDTO> =
            when (element.jsonObject["type"]?.jsonPrimitive?.contentOrNull) {
                "APP" -> App.serializer()
                "LINK" -> Link.serializer()
                "SEARCH_MY_CITY" -> SearchMyCity.serializer()
                "TOPIC" -> Topic.serializer()
                "TOPICS" -> Topics.serializer()
                else -> Unknown.serializer()
            }
    }

    @Serializable
    data class App(val label: String? = null, val icon: String? = null, val storeUrl: String? = null) : MenuSectionItemDTO() {
        /**
         * Both label and storeUrl must be non-blank; a blank icon just becomes null.
         */
        override fun get() = MenuSectionItemEntity.App(
            label.nullIfBlank() ?: throw DataException(this, "missing label"),
            icon.nullIfBlank(),
            storeUrl.nullIfBlank() ?: throw DataException(this, "missing store url"),
        )
    }

    @Serializable
    data class Link(val label: String? = null, val icon: String? = null, val url: String? = null, val openInApp: Boolean? = null) : MenuSectionItemDTO() {
        /**
         * openInApp is true only when the JSON sends true, so null and false both give false.
         */
        override fun get() = MenuSectionItemEntity.Link(
            label.nullIfBlank() ?: throw DataException(this, "missing label"),
            icon.nullIfBlank(),
            url.nullIfBlank() ?: throw DataException(this, "missing url"),
            openInApp == true,
        )
    }

    @Serializable
    data class SearchMyCity(val label: String? = null) : MenuSectionItemDTO() {
        override fun get() = MenuSectionItemEntity.SearchMyCity(label.nullIfBlank() ?: throw DataException(this, "missing label"))
    }

    @Serializable
    data class Topic(val label: String? = null, val topic: TopicDTO? = null, val children: List<SubtopicDTO>? = null) : MenuSectionItemDTO() {
        /**
         * The topic is required, and errors from its own mapping are not caught, so they fail the
         * item. The children may all be skipped, which leaves an empty list.
         */
        override fun get() = MenuSectionItemEntity.Topic(
            label.nullIfBlank() ?: throw DataException(this, "missing label"),
            topic?.get() ?: throw DataException(this, "missing topic"),
            children.orEmpty().mapNotNull { it.orSkipped() },
        )
    }

    @Serializable
    data class Topics(val label: String? = null, val children: List<SubtopicDTO>? = null) : MenuSectionItemDTO() {
        /**
         * Unlike the list blocks of the universe and audio pages, an empty or fully skipped
         * children list is kept, so the item maps with no subtopics.
         */
        override fun get() = MenuSectionItemEntity.Topics(
            label.nullIfBlank() ?: throw DataException(this, "missing label"),
            children.orEmpty().mapNotNull { it.orSkipped() },
        )
    }

    @Serializable
    data object Unknown : MenuSectionItemDTO() {
        /**
         * Always throws; as a data object it keeps none of the unrecognised object's fields, so
         * the error carries none of them.
         */
        override fun get(): MenuSectionItemEntity = throw DataException(this, "unknown item type")
    }

    // A subtopic needs a label and a topic that maps; one that fails is logged and skipped
    @Serializable
    data class SubtopicDTO(val label: String? = null, val topic: TopicDTO? = null) {
        /**
         * Returns null rather than throwing, which lets mapNotNull in Topic and Topics drop the
         * child. A subtopic without a label is dropped even when its topic maps.
         */
        fun orSkipped(): MenuSectionSubtopic? = try {
            MenuSectionSubtopic(
                label.nullIfBlank() ?: throw DataException(this, "missing label"),
                topic?.get() ?: throw DataException(this, "missing topic"),
            )
        } catch (e: Throwable) {
            SharedLogger.warn("Fail to parse ${MenuSectionSubtopic::class.simpleName} (skipped)", e)
            null
        }
    }
}
