package com.evdarix.onereader.feature.zoom.view

/**
 * The zoomable view that the reader's touch handlers (zoom.touch.PanTouchHandler, PinchZoomHandler)
 * move: a drag, a fling and a pinch, in view pixels.
 */
interface ViewMargins {

    fun onDrag(dx: Float, dy: Float)

    /** velocityX and velocityY (pixels a second) come negated: a positive value moves the content left or up, as a finger flung that way does. */
    fun onFling(startX: Float, startY: Float, velocityX: Float, velocityY: Float)

    fun onScale(scaleFactor: Float, focusX: Float, focusY: Float)
}
