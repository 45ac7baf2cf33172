package fr.torrolix.midezo.clone.utils

import android.view.Menu

/**
 * Linear scan returning the position of the first item with itemId, or -1 when none matches.
 */
fun Menu.indexOf(itemId: Int): Int {
    for (index in 0 until size()) {
        if (getItem(index).itemId == itemId) {
            return index
        }
    }
    return -1
}
