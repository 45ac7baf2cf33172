/*
 * A view widget that extends SFWebViewWidget and adds a column scroll state getter and a scroll
 * callback that takes an item position and an offset. The constructor passes everything except the
 * scroll state on to the superclass.
 */
package com.fentario.OBSDK.Compose

import android.annotation.SuppressLint
import android.content.Context
import com.fentario.OBSDK.SFWebView.SFWebViewClickListener
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import columnscroll.ColumnScrollState

@SuppressLint("ViewConstructor")
class OBComposeColumnWidget: SFWebViewWidget{

    val scrollState: ColumnScrollState?
        get() {
            return null
        }
    public fun onScroll (itemPosition: Long, itemOffset: Float){
        throw NullPointerException()
    }

    /**
     * widgetIndex has a default but comes before the required installationKey, so callers who skip
     * widgetIndex must name the arguments after it.
     */
    constructor(
        context: Context,
        url: String,
        widgetID: String,
        widgetIndex: Int = 0,
        installationKey: String,
        sfWebViewClickListener: SFWebViewClickListener? = null,
        darkMode: Boolean = false,
        scrollState: ColumnScrollState
    ) : super(context, url, widgetID, widgetIndex, installationKey, sfWebViewClickListener, darkMode)

}
