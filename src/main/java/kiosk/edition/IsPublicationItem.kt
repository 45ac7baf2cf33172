/*
 * Predicate that is true only for Publication list items, and false for Loader and Empty.
 */
package kiosk.edition

import kiosk.edition.PublicationsAdapter.ListItem

class IsPublicationItem : (ListItem) -> Boolean {
    override fun invoke(listItem: ListItem): Boolean = listItem is ListItem.Publication

}
