/*
 * Keeps at most one loader item in the adapter. On true, the loader is appended at the end unless
 * present. On false, the loader is removed. Because the add branch places it last, items.size
 * after removal equals its former index. A list left empty then gets the empty placeholder and a
 * full refresh.
 */
package kiosk.edition

import kiosk.edition.PublicationsAdapter.ListItem
import kotlinx.coroutines.flow.FlowCollector
import logger.AppLogger

internal class LoadingStateCollector(private val fragment: EditionFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.publicationAdapter.run {
            AppLogger.debug("[PublicationAdapter] Update publication list: setLoader $value")
            if (value) {
                if (!items.contains(ListItem.LoaderItem.instance)) {
                    items.add(ListItem.LoaderItem.instance)
                    notifyItemInserted(items.size - 1)
                }
            } else if (items.contains(ListItem.LoaderItem.instance)) {
                items.remove(ListItem.LoaderItem.instance)
                notifyItemRemoved(items.size)
                if (items.isEmpty()) {
                    items.add(ListItem.EmptyItem.instance)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
