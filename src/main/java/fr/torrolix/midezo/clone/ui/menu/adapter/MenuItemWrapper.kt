/*
 * Turns menu entities into row models for a menu adapter: section titles, entries backed by a
 * MenuSectionItemEntity, and call-to-action rows. Every row exposes a label and its section
 * layout; entry rows copy their display values out of the entity when built.
 */
package fr.torrolix.midezo.clone.ui.menu.adapter

import com.midezo.kmm.logic.IconResource
import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity
import com.midezo.kmm.logic.topic.TopicEntity

/**
 * Because the class is sealed, a when over rows must cover Title, each Entry subclass and CTA.
 */
sealed class MenuItemWrapper {
    abstract val label: String
    abstract val layout: MenuSectionEntity.Layout

    data class Title(
        override val label: String,
        override val layout: MenuSectionEntity.Layout
    ) : MenuItemWrapper()

    sealed class Entry : MenuItemWrapper() {

        abstract val menuItem: MenuSectionItemEntity

        /**
         * Data class equality uses only constructor values, so label, icon and url are not
         * compared directly; they follow from menuItem.
         */
        data class Link(
            override val menuItem: MenuSectionItemEntity.Link,
            override val layout: MenuSectionEntity.Layout
        ) : Entry() {
            override val label = menuItem.label
            val icon: String? = menuItem.icon
            val url = menuItem.url
            val openInApp = menuItem.openInApp
        }

        data class App(
            override val menuItem: MenuSectionItemEntity.App,
            override val layout: MenuSectionEntity.Layout
        ) : Entry() {
            override val label = menuItem.label
            val icon: String? = menuItem.icon
            val url: String = menuItem.storeUrl
        }

        /**
         * Two Topic rows for the same item but a different collapsed value are not equal.
         */
        data class Topic(
            override val menuItem: MenuSectionItemEntity.Topic,
            override val layout: MenuSectionEntity.Layout,
            val collapsed: Boolean
        ) : Entry() {
            override val label = menuItem.label
            val icon: IconResource? = menuItem.topic.icon
            val topic: TopicEntity = menuItem.topic
        }

        data class Topics(
            override val menuItem: MenuSectionItemEntity.Topics,
            override val layout: MenuSectionEntity.Layout,
            val collapsed: Boolean
        ) : Entry() {
            override val label = menuItem.label
        }
    }

    /**
     * CTA is not an Entry, so it keeps the broad item type and no menuItem override.
     */
    data class CTA(
        val menuItem: MenuSectionItemEntity,
        override val layout: MenuSectionEntity.Layout
    ) : MenuItemWrapper() {
        override val label = menuItem.label
    }
}
