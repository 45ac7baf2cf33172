/*
 * Hosts reader pages in a WebView that runs JavaScript, reads files and content URIs, and restyles
 * the loaded document by injecting style elements for theme colors and line height. The theme
 * comes from setDisplayMode, which resolves isDarkMode and then injects CSS. Line spacing and text
 * size arrive either through direct setters or through LiveData sources that this view observes as
 * its own LifecycleOwner. Scroll changes reach scrollListener as a direction flag, and touches are
 * fed to a GestureDetector through an OnTouchListener.
 */
package com.evdarix.onereader.feature.base.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.evdarix.onereader.data.DisplayMode
import app.tasks3.MainThreadRunnable
import app.reader.web.GestureTouchListener
import web.OrWebViewClient
import app.reader.web.TapGestureListener
import app.reader.web.TextSizeCallback

class OrWebView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet?
) : WebView( context, attrs, DEFAULT_FLAGS ) , LifecycleOwner {

    companion object {

        const val DEFAULT_FLAGS = 0

        /**
         * Exposed to Java callers as a static method, so code outside the view can trigger the
         * private measurement request.
         */
        @JvmStatic
        fun requestInnerWidthAndHeight( view: OrWebView ) {
            view.getInnerWidthAndHeight()
        }

    }

    /**
     * Receives true when the vertical offset grew since the last scroll event and false otherwise;
     * while null, no one is notified.
     */
    var scrollListener : ( ( Boolean ) -> Unit )? = null

    /**
     * Both start at 0 and nothing in this class assigns them, so they read 0 until they are set
     * from outside.
     */
    var innerWidth : Float = 0f
    var innerHeight : Float = 0f

    /**
     * Captured once at construction, after the WebView superclass has built its settings, so
     * setTextSizeMultiplier scales from this base rather than compounding earlier zooms.
     */
    private val initialTextZoom = settings.textZoom

    /**
     * The getter reads lifecycleRegistry only when called, so declaring the registry below it is
     * fine; being the owner lets LiveData deliver values only while this view's lifecycle is
     * active.
     */
    override val lifecycle : Lifecycle get() = lifecycleRegistry
    private val lifecycleRegistry = LifecycleRegistry( this )

    private val gestureDetector = GestureDetector( context, TapGestureListener( this ) )

    var isDarkMode : Boolean = false
    var lineSpacingMultiplier : Double? = null

    /**
     * Runs after the property initializers above, so the gesture detector already exists for the
     * touch listener; it ends by resolving the theme from the system night mode.
     */
    init {
        settings.javaScriptEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        webViewClient = OrWebViewClient( this )
        setOnTouchListener( GestureTouchListener( gestureDetector ) )
        setDisplayMode( DisplayMode.AUTO )
    }

    private fun getInnerWidthAndHeight() {
        // Posts the work to the view's message queue, so it runs later on the UI thread rather
        // than inside the caller's stack.
        post( MainThreadRunnable( this , 4 ) )
    }

    fun applyThemeStyle() {
        // Each call appends another style element; both variants use !important, so the newest
        // appended rules override earlier ones for the same selectors.
        val css = if ( this.isDarkMode ) {
            "body { color:#FFF !important; background:#1F1F1F !important }" +
                    "   html { background:#1F1F1F !important }  aside " +
                    "{ background:#222 !important }"
        } else {
            "body { color:#1F1F1F !important; background:#F9F9F9 !important }" +
                    "html { background:#F9F9F9 !important } aside " +
                    "{ background:#F7F7F7 !important }"
        }
        // The CSS is placed inside single quotes in the script, so it must not contain a single
        // quote itself.
        val javascript = "var style = document.createElement('style'); " +
                "style.innerHTML = '$css'; " +
                "document.head.appendChild(style);"
        evaluateJavascript( javascript, null  )
    }

    fun applyLineSpacing( ) {
        // Does nothing until a multiplier has been set; for 1.5 the injected rule is "*
        // {line-height: 1.5em ;}", which applies to every element.
        lineSpacingMultiplier?.let { multiplier ->
            val css = "* {line-height: ${multiplier}em ;}"
            val javascript = "var style = document.createElement('style'); " +
                    "style.innerHTML = '$css'; " +
                    "document.head.appendChild(style);"
            this.evaluateJavascript( javascript, null  )
        }
    }

    // Always reports that it can scroll vertically
    override fun canScrollVertically( direction : Int ) = true

    // Can scroll
    override fun isScrollContainer(): Boolean = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.h( Lifecycle.State.RESUMED )
        // Registration happens on every attach, with this view as owner, for whichever LiveData
        // sources are already set at that point.
        lineSpacingLiveData?.observe( this , Observer<Double> { this.applyLineSpacing() } )
        textSizeLiveData?.observe( this , Observer<Double>( TextSizeCallback( this ) ) )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.h( Lifecycle.State.DESTROYED )
    }

    /**
     * For t=120 and oldt=100 the listener gets true; an equal t, as in a purely horizontal scroll,
     * gives false.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke(t > oldt) // true while scrolling down
    }

    fun setDisplayMode( displayMode : DisplayMode ) {
        when( displayMode ) {
            DisplayMode.AUTO -> {
                // Only the night bits of uiMode are compared; UNDEFINED and NO both give light,
                // and any other value leaves isDarkMode as it was.
                when( resources.configuration.uiMode.and( Configuration.UI_MODE_NIGHT_MASK ) ){
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> isDarkMode = false // Default: Light
                    Configuration.UI_MODE_NIGHT_NO ->  isDarkMode = false
                    Configuration.UI_MODE_NIGHT_YES -> isDarkMode = true
                }
            }
            DisplayMode.LIGHT -> isDarkMode = false
            DisplayMode.DARK -> isDarkMode = true
            else -> Unit
        }
        // Theme CSS is injected on every call, including the AUTO call made from init.
        applyThemeStyle()
    }

    fun setLineSpacingMuliplier( multiplier : Double ) {
        this.lineSpacingMultiplier = multiplier
        applyLineSpacing()
    }

    var textSizeLiveData : LiveData<Double>? = null
        set(value) {
            field = value
            value?.observe(
                this ,
                Observer<Double>( TextSizeCallback( this ) )
            )
        }

    var lineSpacingLiveData : LiveData<Double>? = null
        set(value) {
            field = value
            value?.observe(
                this ,
                Observer<Double> { this.applyLineSpacing() }
            )
        }

    fun setTextSizeMultiplier( multiplier : Double ) {
        // Scales the zoom captured at construction: with a base of 100 and a multiplier of 1.25,
        // textZoom becomes 125, and toInt truncates, so 1.333 gives 133.
        settings.textZoom = ( multiplier * initialTextZoom  ).toInt()
    }

}
