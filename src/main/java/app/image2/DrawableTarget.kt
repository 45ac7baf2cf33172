package app.image2

import android.graphics.drawable.Drawable

/**
 * Receives the drawables of an image request.
 */
interface DrawableTarget {
    fun onSuccess(result: Drawable)
    fun onError(drawable: Drawable?)
    /**
     * onStart and onError may get null; onSuccess always gets a drawable.
     */
    fun onStart(drawable: Drawable?)
}
