/*
 * A view widget that extends SFWebViewWidget for one list item. It keeps an item index fixed at
 * construction and passes the web view settings on to the superclass.
 */
package com.fentario.OBSDK.Compose

import android.annotation.SuppressLint
import android.content.Context
import com.fentario.OBSDK.SFWebView.SFWebViewClickListener
import com.fentario.OBSDK.SFWebView.SFWebViewWidget
import listscroll.ListScrollState

@SuppressLint("ViewConstructor")
class OBComposeWidget: SFWebViewWidget{

    private var listState: ListScrollState? = null
    /**
     * This val has no initializer, so every constructor must assign it, as the constructor below
     * does.
     */
    private val itemIndex: Int

    public fun onScroll (){
        throw NullPointerException()
    }
    constructor(
        context: Context,
        url: String,
        widgetID: String,
        widgetIndex: Int = 0,
        installationKey: String,
        sfWebViewClickListener: SFWebViewClickListener? = null,
        darkMode: Boolean = false,
        listState: ListScrollState,
        itemIndex: Int
    ) : super(context, url, widgetID, widgetIndex, installationKey, sfWebViewClickListener, darkMode) {
        this.itemIndex = itemIndex
    }

}
