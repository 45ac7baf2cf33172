/*
 * Models the kinds of row a menu list can show, each carrying a section layout and a label. Rows
 * that wrap a menu section item read their label from that item through a getter, and link and app
 * rows also read their url from it.
 */
package listeners

import com.midezo.kmm.logic.IconResource
import com.midezo.kmm.logic.menu.MenuSectionEntity
import com.midezo.kmm.logic.menu.MenuSectionItemEntity

sealed class MenuRow {
    abstract val layout: MenuSectionEntity.Layout
    abstract val label: String

    /**
     * Chat is the only row whose fields have defaults: LIGHT layout and an empty label.
     */
    data class Chat(
        override val layout: MenuSectionEntity.Layout = MenuSectionEntity.Layout.LIGHT,
        override val label: String = "",
    ) : MenuRow()

    data class CTA(
        val menuItem: MenuSectionItemEntity.SearchMyCity,
        override val layout: MenuSectionEntity.Layout,
    ) : MenuRow() {
        override val label: String
            get() = menuItem.label
    }

    data class Title(
        override val label: String,
        override val layout: MenuSectionEntity.Layout,
    ) : MenuRow()

    /**
     * LinkRow groups the rows that wrap a link, app, single topic or topic list item.
     */
    sealed class LinkRow : MenuRow() {

        data class Link(
            val menuItem: MenuSectionItemEntity.Link,
            override val layout: MenuSectionEntity.Layout,
        ) : LinkRow() {
            override val label: String
                get() = menuItem.label

            /**
             * url returns the item's icon, not a link address.
             */
            val url: String?
                get() = menuItem.icon
        }

        data class App(
            val menuItem: MenuSectionItemEntity.App,
            override val layout: MenuSectionEntity.Layout,
        ) : LinkRow() {
            override val label: String
                get() = menuItem.label

            val url: String?
                get() = menuItem.icon
        }

        /**
         * collapsed is carried as given; Topic and Topics both take it.
         */
        data class Topic(
            val menuItem: MenuSectionItemEntity.Topic,
            override val layout: MenuSectionEntity.Layout,
            val collapsed: Boolean,
        ) : LinkRow() {
            override val label: String
                get() = menuItem.label

            /**
             * The icon is read from the topic inside the menu item.
             */
            val icon: IconResource?
                get() = menuItem.topic.icon
        }

        data class Topics(
            val menuItem: MenuSectionItemEntity.Topics,
            override val layout: MenuSectionEntity.Layout,
            val collapsed: Boolean,
        ) : LinkRow() {
            override val label: String
                get() = menuItem.label
        }
    }
}
