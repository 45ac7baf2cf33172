package views

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /**
     * Looks for the id among the root's descendants, not the root itself; null when the root is
     * no ViewGroup or nothing matches.
     */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, rootView: View): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<T>(id)?.let { return it }
        }
        return null
    }
}
