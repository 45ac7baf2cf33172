/*
 * Makes each publication cell take one grid column, while loader and empty rows span all spanCount
 * columns, for example 3 of 3.
 */
package kiosk.edition

import androidx.recyclerview.widget.GridLayoutManager

class PublicationSpanSizeLookup(private val adapter: PublicationsAdapter, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int = if (adapter.getItemViewType(position) == PublicationsAdapter.PUBLICATION_VIEW_TYPE) 1 else spanCount

}
